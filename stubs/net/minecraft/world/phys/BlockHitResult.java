// Stand-in for the host (Minecraft 1.20.1), not the real class: a ray's hit on a block, or its miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
	private final boolean miss;
	private final BlockPos pos;

	public BlockHitResult(boolean miss, BlockPos pos) {
		this.miss = miss;
		this.pos = pos;
	}

	@Override
	public Type m_6662_() {
		return miss ? Type.MISS : Type.BLOCK;
	}

	public BlockPos m_82425_() {
		return pos;
	}
}
