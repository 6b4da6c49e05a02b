// Stand-in for the host (Minecraft 1.20.1), not the real interface: the one call the quad mixin makes.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

public interface VertexConsumer {
	void m_85995_(PoseStack.Pose pose, BakedQuad quad, float[] brightness, float red, float green, float blue,
			int[] lightmap, int packedOverlay, boolean readExistingColor);
}
