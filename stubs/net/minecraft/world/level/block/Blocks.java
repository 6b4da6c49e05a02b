// Stand-in for the host (Minecraft 1.20.1), not the real class: the blocks the mod names, plus those an
// example world is built of, registered by id in ForgeRegistries.BLOCKS.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each block here has one fixed set of properties and only the tags passed to register, where the
 * game has many more blocks and tags, and properties that vary with the block's state.
 */
public final class Blocks {
	public static final Block f_50016_ = register("air", 0, false, false, false);
	public static final Block f_50069_ = register("stone", 15, true, true, false, BlockTags.f_13061_);
	public static final Block f_152550_ = register("deepslate", 15, true, true, false, BlockTags.f_13061_);
	public static final Block f_50493_ = register("dirt", 15, true, true, false, BlockTags.f_144274_);
	public static final Block f_50440_ = register("grass_block", 15, true, true, false, BlockTags.f_144274_);
	public static final Block f_50546_ = register("coarse_dirt", 15, true, true, false, BlockTags.f_144274_);
	public static final Block f_152549_ = register("rooted_dirt", 15, true, true, false, BlockTags.f_144274_);
	public static final Block f_220864_ = register("mud", 15, true, true, false, BlockTags.f_144274_);
	public static final Block f_49994_ = register("gravel", 15, true, true, false);
	public static final Block f_50129_ = register("clay", 15, true, true, false);
	public static final Block f_49993_ = register("red_sand", 15, true, true, false, BlockTags.f_13029_);
	public static final Block f_50354_ = register("packed_ice", 15, true, true, false, BlockTags.f_13047_);
	public static final Block f_50568_ = register("blue_ice", 15, true, true, false, BlockTags.f_13047_);
	public static final Block f_50705_ = register("oak_planks", 15, true, true, false, BlockTags.f_13090_);
	public static final Block f_50050_ = register("oak_leaves", 1, false, true, false, BlockTags.f_13035_);
	public static final Block f_49990_ = register("water", 1, false, false, true);
	public static final Block f_50058_ = register("glass", 0, false, true, false);
	public static final Block f_152498_ = register("tinted_glass", 15, false, true, false);
	public static final Block f_50185_ = register("glass_pane", 0, false, true, false);
	public static final Block f_50166_ = register("iron_door", 0, false, true, false, BlockTags.f_13103_);
	public static final Block f_50376_ = register("iron_trapdoor", 0, false, true, false, BlockTags.f_13036_);

	private Blocks() {
	}

	@SafeVarargs
	private static Block register(String id, int lightBlock, boolean occludes, boolean blocksMotion, boolean fluid, TagKey<Block>... tags) {
		Block block = new Block(lightBlock, occludes, blocksMotion, fluid, tags);
		ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
		return block;
	}
}
