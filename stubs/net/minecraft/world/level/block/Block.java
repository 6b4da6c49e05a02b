// Stand-in for the host (Minecraft 1.20.1), not the real class: a block with the few properties the mod reads.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
	public final int lightBlock;
	/** A full solid cube: it occludes, its faces are sturdy and it blocks motion. */
	public final boolean occludes;
	public final boolean blocksMotion;
	public final boolean fluid;
	public final Set<TagKey<Block>> tags;
	private final BlockState defaultState = new BlockState(this);

	@SafeVarargs
	public Block(int lightBlock, boolean occludes, boolean blocksMotion, boolean fluid, TagKey<Block>... tags) {
		this.lightBlock = lightBlock;
		this.occludes = occludes;
		this.blocksMotion = blocksMotion;
		this.fluid = fluid;
		this.tags = Set.of(tags);
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}
}
