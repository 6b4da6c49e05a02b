package com.pelroria.skyshadowfix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ModLoadTest extends ModHost {
	@Test
	void loadsAsTheHostLoadsIt() throws Exception {
		assertEquals(List.of("COMMON sky-shadow-fix-common.toml", "SERVER sky-shadow-fix-server.toml", "CLIENT sky-shadow-fix-client.toml"),
				CONTEXT.getConfigs().stream().map(config -> config.getType() + " " + config.getFileName()).toList());

		ServerLevel level = islandWorld();
		ServerPlayer player = place(level, new ServerPlayer(level), 0.5, 65, 0.5);
		List<Component> sent = new ArrayList<>();
		assertEquals(1, DISPATCHER.execute("ssf debug feet", new CommandSourceStack(level, player, sent::add)));
		assertEquals("[SSF] Debug mode=feet", sent.get(0).getString());
	}
}
