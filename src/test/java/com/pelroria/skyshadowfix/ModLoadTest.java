/*
 * Exercises the mod's start-up inside the host from ModHost: the configs it registers, the ssf
 * command tree, and the clearing of cached shadow-zone verdicts when a config event is posted on
 * the mod event bus.
 */
package com.pelroria.skyshadowfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelroria.skyshadowfix.detection.ShadowDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.Test;

class ModLoadTest extends ModHost {
	@Test
	void loadsAsTheHostLoadsIt() throws Exception {
		// The lists are compared in order, so the configs must be registered as COMMON, then
		// SERVER, then CLIENT, each with its own file name.
		assertEquals(List.of("COMMON sky-shadow-fix-common.toml", "SERVER sky-shadow-fix-server.toml", "CLIENT sky-shadow-fix-client.toml"),
				CONTEXT.getConfigs().stream().map(config -> config.getType() + " " + config.getFileName()).toList());

		ServerLevel level = islandWorld();
		ServerPlayer player = place(level, new ServerPlayer(level), 0.5, 65, 0.5);
		List<Component> sent = new ArrayList<>();
		// execute returns the command's own int, which must be 1; replies reach the test only
		// through the output consumer given to the source.
		assertEquals(1, DISPATCHER.execute("ssf debug feet", new CommandSourceStack(level, player, sent::add)));
		assertEquals("[SSF] Debug mode=feet", sent.get(0).getString());
	}

	@Test
	void configLoadAndReloadOnTheModBusDropCachedVerdicts() {
		List<Function<ModConfig, Event>> events = List.of(ModConfigEvent.Reloading::new, ModConfigEvent.Loading::new);
		for (Function<ModConfig, Event> event : events) {
			ServerLevel level = islandWorld();
			assertTrue(ShadowDetector.isFloatingShadowZone(level, UNDER_ISLAND));
			// After this fill a fresh check under the island gives false, so the next assertion
			// sees true only because the verdict computed just above was cached.
			fill(level, -8, 170, -8, 8, 173, 8, Blocks.f_50016_);
			assertTrue(ShadowDetector.isFloatingShadowZone(level, UNDER_ISLAND), "cached");
			// Index 0 is the COMMON config, by the order checked in the first test; either event
			// must drop the cached verdict.
			CONTEXT.getModEventBus().post(event.apply(CONTEXT.getConfigs().get(0)));
			assertFalse(ShadowDetector.isFloatingShadowZone(level, UNDER_ISLAND));
		}
	}
}
