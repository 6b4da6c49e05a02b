// Stand-in for the host (Minecraft 1.20.1), not the real class: the view of a level that a chunk build
// reads blocks and light from, with the level field that the accessor mixin exposes. Nothing here weaves
// mixins.
package net.minecraft.client.renderer.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

public class RenderChunkRegion implements BlockAndTintGetter {
	protected final Level level;

	public RenderChunkRegion(Level level) {
		this.level = level;
	}

	@Override
	public BlockState m_8055_(BlockPos pos) {
		return level.m_8055_(pos);
	}

	@Override
	public int m_45517_(LightLayer layer, BlockPos pos) {
		return level.m_45517_(layer, pos);
	}

	@Override
	public boolean m_45527_(BlockPos pos) {
		return level.m_45527_(pos);
	}
}
