/*
 * Stops mob spawns at block positions that ShadowDetector reports as floating shadow zones, and on
 * a timer removes hostile mobs already standing in such zones. Both spawn hooks run the same
 * filter, shouldCheck (master switch, spawn-type switch and category switch from SSFServerConfig),
 * then DimensionRules, before asking the detector. onLevelTick reuses the detector on mobs near
 * each player, with one removal limit for the whole run. Denials and removals are logged only when
 * LOG_DENIED_SPAWNS is on.
 */
package com.pelroria.skyshadowfix.server;

import com.pelroria.skyshadowfix.SkyShadowFix;
import com.pelroria.skyshadowfix.config.SSFCommonConfig;
import com.pelroria.skyshadowfix.config.SSFServerConfig;
import com.pelroria.skyshadowfix.detection.ShadowDetector;
import com.pelroria.skyshadowfix.util.DimensionRules;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class SpawnFixEvents {
    private SpawnFixEvents() {
    }

    @SubscribeEvent
    public static void onPositionCheck(MobSpawnEvent.PositionCheck event) {
        // Config filters run first, so the detector is only asked about spawns the config wants to
        // deny.
        if (!shouldCheck(event.getEntity().m_6095_(), event.getSpawnType())) {
            return;
        }
        if (!DimensionRules.isAllowed(event.getLevel())) {
            return;
        }

        BlockPos pos = BlockPos.m_274561_(event.getX(), event.getY(), event.getZ());
        if (ShadowDetector.isFloatingShadowZone(event.getLevel(), pos)) {
            // A DENY result makes the position check fail for this candidate position.
            event.setResult(Event.Result.DENY);
            logDenied(event.getEntity().m_6095_(), event.getSpawnType(), pos);
        }
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (!shouldCheck(event.getEntity().m_6095_(), event.getSpawnType())) {
            return;
        }
        if (!DimensionRules.isAllowed(event.getLevel())) {
            return;
        }

        BlockPos pos = BlockPos.m_274561_(event.getX(), event.getY(), event.getZ());
        if (ShadowDetector.isFloatingShadowZone(event.getLevel(), pos)) {
            // Cancels the spawn at the finalization stage using the same test as the position
            // check.
            event.setSpawnCancelled(true);
            logDenied(event.getEntity().m_6095_(), event.getSpawnType(), pos);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs once per tick, in the END phase, and not when m_5776_ reports true.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) {
            return;
        }
        if (!(event.level instanceof ServerLevel level) || !DimensionRules.isAllowed(level)) {
            return;
        }
        // Cleanup needs both the master spawn-fix switch and the removal switch.
        if (!SSFServerConfig.ENABLE_SPAWN_FIX.get() || !SSFServerConfig.REMOVE_EXISTING_HOSTILES_IN_SHADOWS.get()) {
            return;
        }

        int interval = SSFServerConfig.CLEANUP_INTERVAL_TICKS.get();
        // Runs only on ticks whose counter is a multiple of interval, e.g. 200 runs at 0, 200,
        // 400; the interval must be nonzero or the remainder throws.
        if (level.m_46467_() % interval != 0) {
            return;
        }

        // removed counts across all players of this level, so limit caps the whole run, not each
        // player.
        int removed = 0;
        int limit = SSFServerConfig.CLEANUP_LIMIT_PER_TICK.get();
        double range = SSFServerConfig.CLEANUP_RANGE.get();

        for (ServerPlayer player : level.m_6907_()) {
            // The box spans range blocks either side of the player on x and z and the level's full
            // height between its two bounds, e.g. range 64 gives a 128 by 128 column.
            AABB area = new AABB(
                    player.m_20185_() - range,
                    level.m_141937_(),
                    player.m_20189_() - range,
                    player.m_20185_() + range,
                    level.m_151558_(),
                    player.m_20189_() + range
            );

            List<Mob> mobs = level.m_6443_(Mob.class, area, SpawnFixEvents::isCleanupCandidate);
            for (Mob mob : mobs) {
                // Returning instead of breaking also skips the remaining players once limit is
                // reached; a limit of 0 removes nothing.
                if (removed >= limit) {
                    return;
                }
                // Mobs in the box are still tested one by one; only those in a floating shadow
                // zone are removed.
                if (ShadowDetector.isFloatingShadowZone(level, mob.m_20183_())) {
                    mob.m_146870_();
                    removed++;
                    logRemoved(mob.m_6095_(), mob.m_20183_());
                }
            }
        }
    }

    /**
     * True only when the spawn should be tested: master switch on, this spawn type deniable, and
     * the switch for the entity's category on.
     */
    private static boolean shouldCheck(EntityType<?> entityType, MobSpawnType spawnType) {
        if (!SSFServerConfig.ENABLE_SPAWN_FIX.get()) {
            return false;
        }
        if (!isSpawnTypeDenied(spawnType)) {
            return false;
        }

        MobCategory category = entityType.m_20674_();
        // f_20526_ is skipped unless DENY_SLIMES is on; even then it still needs its category
        // switch below, so DENY_SLIMES alone denies nothing.
        if (entityType == EntityType.f_20526_ && !SSFServerConfig.DENY_SLIMES.get()) {
            return false;
        }
        if (category == MobCategory.MONSTER) {
            return SSFServerConfig.DENY_HOSTILE_NATURAL_SPAWNS.get();
        }
        if (category == MobCategory.CREATURE || category == MobCategory.WATER_CREATURE || category == MobCategory.WATER_AMBIENT) {
            return SSFServerConfig.DENY_ANIMALS.get();
        }
        if (category == MobCategory.AMBIENT || category == MobCategory.AXOLOTLS || category == MobCategory.UNDERGROUND_WATER_CREATURE) {
            return SSFServerConfig.DENY_AMBIENT.get();
        }
        // Any other category is never checked.
        return false;
    }

    /**
     * Some spawn types share a switch: EVENT and TRIGGERED use DENY_RAID, COMMAND and MOB_SUMMONED
     * use DENY_COMMAND, SPAWN_EGG and DISPENSER use DENY_SPAWN_EGG; types not listed are never
     * denied.
     */
    private static boolean isSpawnTypeDenied(MobSpawnType spawnType) {
        return switch (spawnType) {
            case NATURAL -> SSFServerConfig.DENY_NATURAL.get();
            case CHUNK_GENERATION -> SSFServerConfig.DENY_CHUNK_GENERATION.get();
            case SPAWNER -> SSFServerConfig.DENY_SPAWNER.get();
            case STRUCTURE -> SSFServerConfig.DENY_STRUCTURE.get();
            case PATROL -> SSFServerConfig.DENY_PATROL.get();
            case EVENT, TRIGGERED -> SSFServerConfig.DENY_RAID.get();
            case REINFORCEMENT -> SSFServerConfig.DENY_REINFORCEMENT.get();
            case COMMAND, MOB_SUMMONED -> SSFServerConfig.DENY_COMMAND.get();
            case SPAWN_EGG, DISPENSER -> SSFServerConfig.DENY_SPAWN_EGG.get();
            default -> false;
        };
    }

    /**
     * Cleanup only takes MONSTER-category mobs, and only when DENY_HOSTILE_NATURAL_SPAWNS is on;
     * mobs failing m_6084_ or reporting m_21532_ or m_8077_ are kept, as is f_20526_ unless
     * DENY_SLIMES is on.
     */
    private static boolean isCleanupCandidate(Mob mob) {
        if (!mob.m_6084_() || mob.m_21532_() || mob.m_8077_()) {
            return false;
        }
        EntityType<?> entityType = mob.m_6095_();
        if (entityType == EntityType.f_20526_ && !SSFServerConfig.DENY_SLIMES.get()) {
            return false;
        }
        return entityType.m_20674_() == MobCategory.MONSTER && SSFServerConfig.DENY_HOSTILE_NATURAL_SPAWNS.get();
    }

    /**
     * The common config's flag gates this log and logRemoved alike.
     */
    private static void logDenied(EntityType<?> entityType, MobSpawnType spawnType, BlockPos pos) {
        if (SSFCommonConfig.LOG_DENIED_SPAWNS.get()) {
            SkyShadowFix.LOGGER.info("Denied {} {} spawn in floating shadow zone at {}", spawnType, entityType, pos);
        }
    }

    private static void logRemoved(EntityType<?> entityType, BlockPos pos) {
        if (SSFCommonConfig.LOG_DENIED_SPAWNS.get()) {
            SkyShadowFix.LOGGER.info("Removed existing {} in floating shadow zone at {}", entityType, pos);
        }
    }
}
