// Stand-in for Forge 47, not the real class: the block registry, filled by the host's blocks.
package net.minecraftforge.registries;

import java.lang.invoke.MethodHandles;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class ForgeRegistries {
	public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>();

	static {
		// The host's blocks are registered before anything looks one up.
		try {
			MethodHandles.lookup().ensureInitialized(Blocks.class);
		} catch (IllegalAccessException exception) {
			throw new IllegalStateException(exception);
		}
	}

	private ForgeRegistries() {
	}
}
