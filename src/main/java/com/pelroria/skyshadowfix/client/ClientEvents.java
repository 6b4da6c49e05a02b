package com.pelroria.skyshadowfix.client;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Client-only handlers that start the frame budget and the chunk rebuilds. They are registered only on
 * the client, since a dedicated server has no client classes.
 */
public final class ClientEvents {
	private ClientEvents() {
	}

	@SubscribeEvent
	public static void onRenderTick(TickEvent.RenderTickEvent event) {
		// Each frame's start resets the per-frame check budget.
		if (event.phase == TickEvent.Phase.START) {
			ClientLightHooks.beginFrame();
		}
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			ClientLightHooks.clientTick();
		}
	}

	/**
	 * Config events reach only the mod bus, so this handler is registered there.
	 */
	public static final class ModBusEvents {
		private ModBusEvents() {
		}

		@SubscribeEvent
		public static void onConfigReload(ModConfigEvent.Reloading event) {
			// Chunks already built are rebuilt with the new settings.
			ClientLightHooks.scheduleChunkRebuild();
		}
	}
}
