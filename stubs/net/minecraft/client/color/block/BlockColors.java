// Stand-in for the host (Minecraft 1.20.1), not the real class: a tint colour per block, -1 where none.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
	private final Map<Block, Integer> colors = new HashMap<>();

	public void register(int color, Block block) {
		colors.put(block, color);
	}

	public int m_92577_(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
		return colors.getOrDefault(state.m_60734_(), -1);
	}
}
