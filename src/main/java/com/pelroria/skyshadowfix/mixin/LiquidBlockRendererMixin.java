/*
 * After the liquid renderer computes a packed light value for a position, the result is replaced
 * with whatever ClientLightHooks.fixPackedLight returns for that level, position and original
 * value.
 */
package com.pelroria.skyshadowfix.mixin;

import com.pelroria.skyshadowfix.client.ClientLightHooks;

import net.minecraft.client.renderer.block.LiquidBlockRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LiquidBlockRenderer.class)
public abstract class LiquidBlockRendererMixin {
    @Inject(method = "getLightColor", at = @At("RETURN"), cancellable = true)
    private void skyShadowFix$getLiquidLightColor(BlockAndTintGetter level, BlockPos pos,
                                                  CallbackInfoReturnable<Integer> cir) {
        // This runs on every call. getReturnValueI reads the original int result unboxed, and the
        // hook receives it and decides the final value.
        cir.setReturnValue(ClientLightHooks.fixPackedLight(level, pos, cir.getReturnValueI()));
    }
}
