// Stand-in for the host (Minecraft 1.20.1), not the real interface.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
	int m_45517_(LightLayer layer, BlockPos pos);

	boolean m_45527_(BlockPos pos);
}
