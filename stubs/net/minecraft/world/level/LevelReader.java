// Stand-in for the host (Minecraft 1.20.1), not the real interface.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter {
	boolean m_46805_(BlockPos pos);

	boolean m_5776_();

	int m_6924_(Heightmap.Types type, int x, int z);

	int m_141937_();

	int m_151558_();
}
