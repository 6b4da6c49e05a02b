package com.pelroria.skyshadowfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelroria.skyshadowfix.config.SSFCommonConfig;
import com.pelroria.skyshadowfix.detection.ShadowDetector;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.Test;

class ClientJobsTest extends ModHost {
	private static final Minecraft MINECRAFT = Minecraft.m_91087_();

	@Test
	void frameStartResetsTheClientCheckBudget() {
		set(SSFCommonConfig.MAX_CLIENT_CHECKS_PER_FRAME, 3);
		ClientLevel level = new ClientLevel(islandWorld());
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
		for (int x = 0; x < 3; x++) {
			assertTrue(ShadowDetector.isFloatingShadowZone(level, new BlockPos(x, 65, 0)));
		}
		assertFalse(ShadowDetector.isFloatingShadowZone(level, new BlockPos(3, 65, 0)), "over budget");
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
		assertFalse(ShadowDetector.isFloatingShadowZone(level, new BlockPos(3, 65, 0)), "only a frame's start resets");
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
		assertTrue(ShadowDetector.isFloatingShadowZone(level, new BlockPos(3, 65, 0)));
	}

	@Test
	void configReloadRebuildsChunksThreeTimesTwentyTicksApart() {
		CONTEXT.getModEventBus().post(new ModConfigEvent.Reloading(CONTEXT.getConfigs().get(2)));
		int before = MINECRAFT.f_91060_.allChangedCalls;
		clientTicks(5);
		assertEquals(before, MINECRAFT.f_91060_.allChangedCalls, "no level yet");

		MINECRAFT.f_91073_ = new ClientLevel(islandWorld());
		MINECRAFT.f_91074_ = new LocalPlayer(MINECRAFT.f_91073_);
		int[] expected = {1, 1, 2, 2, 3, 3};
		int[] ticks = {1, 20, 1, 20, 1, 100};
		for (int i = 0; i < ticks.length; i++) {
			clientTicks(ticks[i]);
			assertEquals(before + expected[i], MINECRAFT.f_91060_.allChangedCalls, "after step " + i);
		}
	}

	private static void clientTicks(int count) {
		for (int i = 0; i < count; i++) {
			MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
			MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
		}
	}
}
