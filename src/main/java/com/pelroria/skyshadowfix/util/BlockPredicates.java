/*
 * Classifies block states for shadow tests: isOpenGap and isSkyBlockingCaster judge one position
 * from its state, while isValidCaster filters casters by the SSFCommonConfig terrain rules, using
 * fixed tag and block lists plus a configurable namespace allowlist. describeCasterValidity walks
 * the same decision order as isValidCaster and names the branch taken, and registryName gives a
 * printable block id for reports.
 */
package com.pelroria.skyshadowfix.util;

import com.pelroria.skyshadowfix.config.SSFCommonConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class BlockPredicates {
    private BlockPredicates() {
    }

    /**
     * True if any of three holds: m_60795_, not m_60815_, or m_60739_ equal to 0. This is not the
     * exact negation of isSkyBlockingCaster: a non-m_60795_ state with an m_76178_ fluid state,
     * m_60739_ above 0 and m_60815_ false passes both.
     */
    public static boolean isOpenGap(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60795_()
                || !state.m_60815_()
                || state.m_60739_(level, pos) == 0;
    }

    /**
     * Needs all three: not m_60795_, a fluid state passing m_76178_, and m_60739_ above 0 at this
     * position.
     */
    public static boolean isSkyBlockingCaster(BlockState state, BlockGetter level, BlockPos pos) {
        return !state.m_60795_()
                && state.m_60819_().m_76178_()
                && state.m_60739_(level, pos) > 0;
    }

    /**
     * Order matters: with ALLOW_PLAYER_BUILT_PLATFORMS off, the artificial or vegetation rejection
     * wins even over an allowlisted namespace; with it on, such blocks still pass only through the
     * natural-terrain lists or the allowlist.
     */
    public static boolean isValidCaster(BlockState state) {
        if (!SSFCommonConfig.ONLY_NATURAL_TERRAIN_CASTERS.get()) {
            return true;
        }
        if (!SSFCommonConfig.ALLOW_PLAYER_BUILT_PLATFORMS.get() && isArtificialOrVegetation(state)) {
            return false;
        }
        return isNaturalTerrain(state) || isAllowedCasterNamespace(state);
    }

    /**
     * Follows isValidCaster branch by branch, so a change to one must be copied to the other or
     * reports will disagree with the real decisions.
     */
    public static String describeCasterValidity(BlockState state) {
        if (!SSFCommonConfig.ONLY_NATURAL_TERRAIN_CASTERS.get()) {
            return "accepted: all casters mode";
        }
        if (!SSFCommonConfig.ALLOW_PLAYER_BUILT_PLATFORMS.get() && isArtificialOrVegetation(state)) {
            return "rejected: artificial or vegetation";
        }
        if (isNaturalTerrain(state)) {
            return "accepted: vanilla natural terrain";
        }
        if (isAllowedCasterNamespace(state)) {
            return "accepted: namespace allowlist";
        }
        return "rejected: not vanilla natural terrain and namespace is not allowlisted";
    }

    /**
     * A block without a registry key prints as unknown.
     */
    public static String registryName(BlockState state) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return key == null ? "unknown" : key.toString();
    }

    /**
     * Ten block tags plus five single blocks; a match on any one counts.
     */
    private static boolean isArtificialOrVegetation(BlockState state) {
        return state.m_204336_(BlockTags.f_13035_)
                || state.m_204336_(BlockTags.f_13106_)
                || state.m_204336_(BlockTags.f_13090_)
                || state.m_204336_(BlockTags.f_13031_)
                || state.m_204336_(BlockTags.f_13030_)
                || state.m_204336_(BlockTags.f_13039_)
                || state.m_204336_(BlockTags.f_13055_)
                || state.m_204336_(BlockTags.f_13103_)
                || state.m_204336_(BlockTags.f_13036_)
                || state.m_204336_(BlockTags.f_13089_)
                || state.m_60713_(Blocks.f_50058_)
                || state.m_60713_(Blocks.f_50185_)
                || state.m_60713_(Blocks.f_152498_)
                || state.m_60713_(Blocks.f_50166_)
                || state.m_60713_(Blocks.f_50376_);
    }

    /**
     * Six block tags plus ten single blocks; a match on any one accepts the state.
     */
    private static boolean isNaturalTerrain(BlockState state) {
        return state.m_204336_(BlockTags.f_13061_)
                || state.m_204336_(BlockTags.f_144274_)
                || state.m_204336_(BlockTags.f_13029_)
                || state.m_204336_(BlockTags.f_198156_)
                || state.m_204336_(BlockTags.f_144279_)
                || state.m_204336_(BlockTags.f_13047_)
                || state.m_60713_(Blocks.f_152550_)
                || state.m_60713_(Blocks.f_50440_)
                || state.m_60713_(Blocks.f_49994_)
                || state.m_60713_(Blocks.f_50129_)
                || state.m_60713_(Blocks.f_49993_)
                || state.m_60713_(Blocks.f_220864_)
                || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_152549_)
                || state.m_60713_(Blocks.f_50354_)
                || state.m_60713_(Blocks.f_50568_);
    }

    /**
     * Unregistered blocks never match. Entries match exactly and case-sensitively: for id
     * examplemod:rock the entries *, examplemod and examplemod:rock match, but examplemod:stone or
     * ExampleMod do not.
     */
    private static boolean isAllowedCasterNamespace(BlockState state) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (key == null) {
            return false;
        }

        String namespace = key.m_135827_();
        String fullName = key.toString();
        return SSFCommonConfig.CASTER_NAMESPACE_ALLOWLIST.get().stream()
                .anyMatch(entry -> "*".equals(entry) || namespace.equals(entry) || fullName.equals(entry));
    }
}
