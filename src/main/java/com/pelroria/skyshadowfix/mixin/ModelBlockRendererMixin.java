/*
 * Intercepts quad emission at its start for blocks that ClientLightHooks.shouldForceFullBlockLight
 * accepts. For those blocks it writes the quad directly, with brightness 1.0 at all four corners
 * and the LightTexture.m_109885_(15, 15) value as every vertex's light. It then cancels the
 * original method, so the brightness and light arguments passed in are ignored. Blocks the hook
 * rejects fall through to the unchanged original path.
 */
package com.pelroria.skyshadowfix.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pelroria.skyshadowfix.client.ClientLightHooks;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ModelBlockRenderer.class)
public abstract class ModelBlockRendererMixin {
    /**
     * One shared array is reused for every forced quad and is passed to the consumer as the four
     * corner brightness values.
     */
    private static final float[] SKY_SHADOW_FIX_FULL_BRIGHTNESS = {1.0F, 1.0F, 1.0F, 1.0F};

    @Shadow
    @Final
    private BlockColors f_110995_;

    @Inject(method = "putQuadData", at = @At("HEAD"), cancellable = true)
    private void skyShadowFix$putFullBrightQuad(BlockAndTintGetter level, BlockState state, BlockPos pos,
                                                VertexConsumer consumer, PoseStack.Pose pose, BakedQuad quad,
                                                float brightness0, float brightness1, float brightness2,
                                                float brightness3, int light0, int light1, int light2, int light3,
                                                int overlay, CallbackInfo ci) {
        if (!ClientLightHooks.shouldForceFullBlockLight(level, state, pos)) {
            return;
        }

        // White is the default, so the vertex color multiplier has no effect unless the
        // quad.m_111304_() branch supplies a color from the shadowed BlockColors.
        float red = 1.0F;
        float green = 1.0F;
        float blue = 1.0F;
        if (quad.m_111304_()) {
            int color = f_110995_.m_92577_(state, level, pos, quad.m_111305_());
            // Unpacks an 0xRRGGBB int into 0..1 floats. For example, 0x80FF00 gives red 128/255 ≈
            // 0.502, green 1.0 and blue 0.0.
            red = (color >> 16 & 0xFF) / 255.0F;
            green = (color >> 8 & 0xFF) / 255.0F;
            blue = (color & 0xFF) / 255.0F;
        }

        int fullLight = LightTexture.m_109885_(15, 15);
        int[] lightmap = {fullLight, fullLight, fullLight, fullLight};
        consumer.m_85995_(pose, quad, SKY_SHADOW_FIX_FULL_BRIGHTNESS, red, green, blue, lightmap, overlay, true);
        // The cancel is required: without it the original method would still run and put data for
        // the same quad a second time.
        ci.cancel();
    }
}
