// Stand-in for Forge 47, not the real interface: ids to values and back.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
	private final Map<ResourceLocation, V> values = new HashMap<>();
	private final Map<V, ResourceLocation> keys = new HashMap<>();

	public void register(ResourceLocation key, V value) {
		values.put(key, value);
		keys.put(value, key);
	}

	public ResourceLocation getKey(V value) {
		return keys.get(value);
	}

	public V getValue(ResourceLocation key) {
		return values.get(key);
	}
}
