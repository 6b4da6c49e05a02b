/*
 * Mixin accessor that exposes RenderChunkRegion's private `level` field through a generated
 * getter.
 */
package com.pelroria.skyshadowfix.mixin;

import net.minecraft.client.renderer.chunk.RenderChunkRegion;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RenderChunkRegion.class)
public interface RenderChunkRegionAccessor {
    @Accessor("level")
    Level skyShadowFix$getLevel();
}
