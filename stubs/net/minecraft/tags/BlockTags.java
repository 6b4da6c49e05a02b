// Stand-in for the host (Minecraft 1.20.1), not the real class: the block tags the mod names.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
	public static final TagKey<Block> f_13029_ = create("sand");
	public static final TagKey<Block> f_13030_ = create("stairs");
	public static final TagKey<Block> f_13031_ = create("slabs");
	public static final TagKey<Block> f_13035_ = create("leaves");
	public static final TagKey<Block> f_13036_ = create("trapdoors");
	public static final TagKey<Block> f_13039_ = create("fences");
	public static final TagKey<Block> f_13047_ = create("ice");
	public static final TagKey<Block> f_13055_ = create("fence_gates");
	public static final TagKey<Block> f_13061_ = create("base_stone_overworld");
	public static final TagKey<Block> f_13089_ = create("wool");
	public static final TagKey<Block> f_13090_ = create("planks");
	public static final TagKey<Block> f_13103_ = create("doors");
	public static final TagKey<Block> f_13106_ = create("logs");
	public static final TagKey<Block> f_144274_ = create("dirt");
	public static final TagKey<Block> f_144279_ = create("snow");
	public static final TagKey<Block> f_198156_ = create("terracotta");

	private BlockTags() {
	}

	/**
	 * The key carries no registry here, unlike the host's TagKey, which pairs the block registry
	 * with the id.
	 */
	private static TagKey<Block> create(String name) {
		return new TagKey<>(new ResourceLocation(name));
	}
}
