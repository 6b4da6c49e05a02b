// Stand-in for the host (Minecraft 1.20.1), not the real renderer: only the field and the quad emission
// that the block mixin targets. Nothing here weaves mixins.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;
import java.util.BitSet;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
	private final BlockColors f_110995_;

	public ModelBlockRenderer(BlockColors blockColors) {
		this.f_110995_ = blockColors;
	}

	public void putQuadData(BlockAndTintGetter level, BlockState state, BlockPos pos, VertexConsumer consumer,
			PoseStack.Pose pose, BakedQuad quad, float brightness0, float brightness1, float brightness2,
			float brightness3, int light0, int light1, int light2, int light3, int overlay) {
		consumer.m_85995_(pose, quad, new float[] {brightness0, brightness1, brightness2, brightness3}, 1.0F, 1.0F, 1.0F,
				new int[] {light0, light1, light2, light3}, overlay, true);
	}

	/** The plain rule: each corner takes the light of the block's own position, unshaded. */
	static class AmbientOcclusionFace {
		final float[] f_111149_ = new float[4];
		final int[] f_111150_ = new int[4];

		void calculate(BlockAndTintGetter level, BlockState state, BlockPos pos, Direction direction, float[] shape,
				BitSet shapeFlags, boolean shade) {
			Arrays.fill(f_111149_, 1.0F);
			Arrays.fill(f_111150_, LightTexture.m_109885_(level.m_45517_(LightLayer.BLOCK, pos), level.m_45517_(LightLayer.SKY, pos)));
		}
	}
}
