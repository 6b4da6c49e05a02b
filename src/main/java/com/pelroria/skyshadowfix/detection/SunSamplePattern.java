/*
 * Gives horizontal sample positions around an origin, taken from a fixed set of 16 x/z offsets
 * scaled to a requested radius.
 */
package com.pelroria.skyshadowfix.detection;

import net.minecraft.core.BlockPos;

public final class SunSamplePattern {
    private static final int[][] OFFSETS = {
            {12, 0}, {-12, 0}, {0, 12}, {0, -12},
            {8, 8}, {-8, 8}, {8, -8}, {-8, -8},
            {12, 6}, {-12, 6}, {12, -6}, {-12, -6},
            {6, 12}, {-6, 12}, {6, -12}, {-6, -12}
    };

    private SunSamplePattern() {
    }

    public static BlockPos offset(BlockPos origin, int index, int radius) {
        int[] pair = OFFSETS[index % OFFSETS.length];
        // Offsets are written for radius 12. With radius 6, the pair {12, 6} becomes (6, 3), and
        // an index of 17 wraps to the second pair.
        int x = Math.round(pair[0] * (radius / 12.0F));
        int z = Math.round(pair[1] * (radius / 12.0F));
        return origin.m_7918_(x, 0, z);
    }
}
