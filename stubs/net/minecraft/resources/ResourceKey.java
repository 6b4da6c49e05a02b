// Stand-in for the host (Minecraft 1.20.1), not the real class: a typed id, such as a dimension's.
package net.minecraft.resources;

public class ResourceKey<T> {
	private final ResourceLocation location;

	public ResourceKey(ResourceLocation location) {
		this.location = location;
	}

	public ResourceLocation m_135782_() {
		return location;
	}
}
