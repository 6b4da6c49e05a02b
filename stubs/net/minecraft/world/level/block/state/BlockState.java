// Stand-in for the host (Minecraft 1.20.1), not the real class: a block's one state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

/**
 * Each block has one state, whose properties come straight from its Block, ignoring any level,
 * position or direction argument.
 */
public class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block m_60734_() {
		return block;
	}

	public boolean m_60713_(Block other) {
		return block == other;
	}

	public boolean m_204336_(TagKey<Block> tag) {
		return block.tags.contains(tag);
	}

	public boolean m_60795_() {
		return block == Blocks.f_50016_;
	}

	public boolean m_60815_() {
		return block.occludes;
	}

	/** The plain rule: only full solid cubes have sturdy faces. */
	public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction) {
		return block.occludes;
	}

	public int m_60739_(BlockGetter level, BlockPos pos) {
		return block.lightBlock;
	}

	public boolean blocksMotion() {
		return block.blocksMotion;
	}

	public FluidState m_60819_() {
		return block.fluid ? FluidState.WATER : FluidState.EMPTY;
	}
}
