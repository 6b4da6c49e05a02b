/*
 * Passes one byte argument of three quad-adding methods in the Distant Horizons LOD quad builder
 * through ClientLightHooks.fixDistantHorizonsLodSkyLight before each method body runs. @Pseudo and
 * require = 0 let the mixin load without failing when that class or a target method is absent.
 * remap = false keeps the target and method names exactly as written.
 */
package com.pelroria.skyshadowfix.mixin;

import com.pelroria.skyshadowfix.client.ClientLightHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Pseudo
@Mixin(targets = "com.seibel.distanthorizons.core.dataObjects.render.bufferBuilding.LodQuadBuilder", remap = false)
public abstract class DistantHorizonsLodQuadBuilderMixin {
    /**
     * Parameters are counted by type, so ordinal = 1 selects the second of the three trailing byte
     * (B) parameters in the descriptor.
     */
    @ModifyVariable(
            method = "addQuadAdj(Lcom/seibel/distanthorizons/core/enums/EDhDirection;SSSSSIBBB)V",
            at = @At("HEAD"),
            ordinal = 1,
            argsOnly = true,
            require = 0,
            remap = false
    )
    private byte skyShadowFix$forceAdjacentLodSkyLight(byte skyLight) {
        return ClientLightHooks.fixDistantHorizonsLodSkyLight(skyLight);
    }

    /**
     * Same second-byte rewrite for addQuadUp, whose descriptor has four shorts and no direction
     * argument.
     */
    @ModifyVariable(
            method = "addQuadUp(SSSSIBBB)V",
            at = @At("HEAD"),
            ordinal = 1,
            argsOnly = true,
            require = 0,
            remap = false
    )
    private byte skyShadowFix$forceUpLodSkyLight(byte skyLight) {
        return ClientLightHooks.fixDistantHorizonsLodSkyLight(skyLight);
    }

    /**
     * Same rewrite again for addQuadDown, which has the same parameter layout as addQuadUp.
     */
    @ModifyVariable(
            method = "addQuadDown(SSSSIBBB)V",
            at = @At("HEAD"),
            ordinal = 1,
            argsOnly = true,
            require = 0,
            remap = false
    )
    private byte skyShadowFix$forceDownLodSkyLight(byte skyLight) {
        return ClientLightHooks.fixDistantHorizonsLodSkyLight(skyLight);
    }
}
