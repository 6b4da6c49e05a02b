// Stand-in for the host (Minecraft 1.20.1), not the real class: the two heightmap types the mod reads.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
	public enum Types {
		MOTION_BLOCKING_NO_LEAVES(state -> (state.blocksMotion() || !state.m_60819_().m_76178_()) && !state.m_204336_(BlockTags.f_13035_)),
		OCEAN_FLOOR(BlockState::blocksMotion);

		private final Predicate<BlockState> counts;

		Types(Predicate<BlockState> counts) {
			this.counts = counts;
		}

		public boolean counts(BlockState state) {
			return counts.test(state);
		}
	}
}
