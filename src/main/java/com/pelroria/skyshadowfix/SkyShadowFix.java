/*
 * Mod entry point that wires configuration and event handlers together at load time. The
 * constructor registers the common, server and client config specs under fixed file names. It then
 * subscribes the static handler classes: the spawn, command and common handlers go on the Forge
 * game bus, and ConfigEvents goes on the mod bus. Client handlers are added only on the client
 * distribution. The shared state lives in ShadowCaches, which these handlers reset on config load
 * or reload, advance once per level tick and trim when a chunk unloads.
 */
package com.pelroria.skyshadowfix;

import com.mojang.logging.LogUtils;
import com.pelroria.skyshadowfix.client.ClientEvents;
import com.pelroria.skyshadowfix.config.SSFClientConfig;
import com.pelroria.skyshadowfix.config.SSFCommonConfig;
import com.pelroria.skyshadowfix.config.SSFServerConfig;
import com.pelroria.skyshadowfix.detection.ShadowCaches;
import com.pelroria.skyshadowfix.server.DebugCommands;
import com.pelroria.skyshadowfix.server.SpawnFixEvents;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(SkyShadowFix.MODID)
public final class SkyShadowFix {
	public static final String MODID = "sky_shadow_fix";
	public static final Logger LOGGER = LogUtils.getLogger();

	public SkyShadowFix(FMLJavaModLoadingContext context) {
		context.registerConfig(ModConfig.Type.COMMON, SSFCommonConfig.SPEC, "sky-shadow-fix-common.toml");
		context.registerConfig(ModConfig.Type.SERVER, SSFServerConfig.SPEC, "sky-shadow-fix-server.toml");
		context.registerConfig(ModConfig.Type.CLIENT, SSFClientConfig.SPEC, "sky-shadow-fix-client.toml");

		MinecraftForge.EVENT_BUS.register(SpawnFixEvents.class);
		MinecraftForge.EVENT_BUS.register(DebugCommands.class);
		MinecraftForge.EVENT_BUS.register(CommonEvents.class);
		// Forge posts config events on the mod's own bus only.
		context.getModEventBus().register(ConfigEvents.class);
		// Guarding by distribution keeps client-only classes from being loaded on a dedicated
		// server, where they are absent.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			MinecraftForge.EVENT_BUS.register(ClientEvents.class);
			context.getModEventBus().register(ClientEvents.ModBusEvents.class);
		}
	}

	/**
	 * Clearing on both Loading and Reloading discards detection results computed under earlier
	 * config values whenever a file is first read or changes.
	 */
	public static final class ConfigEvents {
		@SubscribeEvent
		public static void onConfigReload(ModConfigEvent.Reloading event) {
			ShadowCaches.clearAll();
		}

		@SubscribeEvent
		public static void onConfigLoad(ModConfigEvent.Loading event) {
			ShadowCaches.clearAll();
		}
	}

	public static final class CommonEvents {
		@SubscribeEvent
		public static void onLevelTick(TickEvent.LevelTickEvent event) {
			// Forge posts this event in both START and END phases, so returning on END makes
			// beginServerTick run at most once per level tick.
			if (event.phase != TickEvent.Phase.START) {
				return;
			}

			// The m_5776_ check keeps levels for which it returns true from starting a server tick
			// in ShadowCaches.
			if (!event.level.m_5776_()) {
				ShadowCaches.beginServerTick();
			}
		}

		@SubscribeEvent
		public static void onChunkUnload(ChunkEvent.Unload event) {
			ShadowCaches.invalidateChunk(event.getLevel(), event.getChunk().m_7697_());
		}
	}
}
