// Stand-in for the host (Minecraft 1.20.1), not the real class: the render region's level field, which
// the accessor mixin exposes. Nothing here weaves mixins.
package net.minecraft.client.renderer.chunk;

import net.minecraft.world.level.Level;

public class RenderChunkRegion {
	protected final Level level;

	public RenderChunkRegion(Level level) {
		this.level = level;
	}
}
