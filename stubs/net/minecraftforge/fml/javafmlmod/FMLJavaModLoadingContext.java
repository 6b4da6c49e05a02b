// Stand-in for Forge 47, not the real class: what the loader hands the mod's constructor. It records the
// configs the mod registers, for the host to load, and owns the mod's own event bus.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.IModBusEvent;

public class FMLJavaModLoadingContext {
	private final IEventBus modEventBus = new EventBus(IModBusEvent.class);
	private final List<ModConfig> configs = new ArrayList<>();

	public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
		configs.add(new ModConfig(type, spec, fileName));
	}

	public IEventBus getModEventBus() {
		return modEventBus;
	}

	public List<ModConfig> getConfigs() {
		return configs;
	}
}
