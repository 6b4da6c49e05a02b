// Stand-in for the host (Minecraft 1.20.1), not the real renderer: only the light lookup that the liquid
// mixin targets. Nothing here weaves mixins.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;

public class LiquidBlockRenderer {
	public int getLightColor(BlockAndTintGetter level, BlockPos pos) {
		return LightTexture.m_109885_(level.m_45517_(LightLayer.BLOCK, pos), level.m_45517_(LightLayer.SKY, pos));
	}
}
