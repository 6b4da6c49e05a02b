/*
 * Runs after the ambient-occlusion face calculation in the block model renderer. When
 * ClientLightHooks.shouldForceFullBlockLight accepts the block, it overwrites both arrays the
 * calculation produced. Every float becomes 1.0F, and every int becomes the value
 * LightTexture.m_109885_(15, 15) returns. Blocks the hook rejects keep the computed values
 * untouched.
 */
package com.pelroria.skyshadowfix.mixin;

import com.pelroria.skyshadowfix.client.ClientLightHooks;

import java.util.Arrays;
import java.util.BitSet;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.renderer.block.ModelBlockRenderer$AmbientOcclusionFace")
public abstract class AmbientOcclusionFaceMixin {
    /**
     * Shadowed arrays from the target class. They are refilled in place, so whoever reads them
     * after calculate sees the replaced values.
     */
    @Shadow
    @Final
    private float[] f_111149_;

    @Shadow
    @Final
    private int[] f_111150_;

    /**
     * Injecting at RETURN lets the original computation finish first, so this override replaces
     * its results instead of being overwritten by them.
     */
    @Inject(method = "calculate", at = @At("RETURN"))
    private void skyShadowFix$forceFullLightInMatchedShadow(BlockAndTintGetter level, BlockState state, BlockPos pos,
                                                            Direction direction, float[] shape, BitSet bitSet,
                                                            boolean shade, CallbackInfo ci) {
        if (ClientLightHooks.shouldForceFullBlockLight(level, state, pos)) {
            Arrays.fill(f_111149_, 1.0F);
            Arrays.fill(f_111150_, LightTexture.m_109885_(15, 15));
        }
    }
}
