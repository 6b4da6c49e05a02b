/*
 * Decides whether a level's dimension id passes the common config's dimension denylist and
 * allowlist, comparing the id's string form with each list entry.
 */
package com.pelroria.skyshadowfix.util;

import com.pelroria.skyshadowfix.config.SSFCommonConfig;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

public final class DimensionRules {
    private DimensionRules() {
    }

    /**
     * Readers that are not a Level are rejected; the denylist wins over the allowlist, and an
     * empty allowlist admits every dimension that is not denied.
     */
    public static boolean isAllowed(LevelReader level) {
        if (level instanceof Level realLevel) {
            ResourceLocation dimension = realLevel.m_46472_().m_135782_();
            if (contains(SSFCommonConfig.DIMENSION_DENYLIST.get(), dimension)) {
                return false;
            }

            List<? extends String> allowlist = SSFCommonConfig.DIMENSION_ALLOWLIST.get();
            return allowlist.isEmpty() || contains(allowlist, dimension);
        }
        return false;
    }

    private static boolean contains(List<? extends String> list, ResourceLocation dimension) {
        // Exact match on the full namespace:path string, so minecraft:the_nether matches only that
        // entry, not a bare the_nether.
        String raw = dimension.toString();
        for (String entry : list) {
            if (raw.equals(entry)) {
                return true;
            }
        }
        return false;
    }
}
