/*
 * Static registry that keeps one ShadowCache per level key, together with per-tick and per-frame
 * budgets on how many checks may run. tick() supplies the timestamp that cache entries are aged
 * with. It uses the Level's own time when one is available, and otherwise a counter that only
 * beginServerTick advances. The budgets are reset only by beginServerTick and beginClientFrame.
 * Between resets, allowServerCheck and allowClientCheck count calls against their config limits.
 */
package com.pelroria.skyshadowfix.detection;

import com.pelroria.skyshadowfix.SkyShadowFix;
import com.pelroria.skyshadowfix.config.SSFCommonConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public final class ShadowCaches {
    private static final Map<ResourceLocation, ShadowCache> CACHES = new ConcurrentHashMap<>();
    /**
     * Fallback clock for accessors that are not a Level. Nothing but beginServerTick changes it.
     */
    private static long serverTick;
    private static int serverChecksThisTick;
    private static final AtomicInteger CLIENT_CHECKS_THIS_FRAME = new AtomicInteger();

    private ShadowCaches() {
    }

    public static ShadowCache cacheFor(LevelAccessor level) {
        if (level instanceof Level realLevel) {
            // computeIfAbsent on a ConcurrentHashMap creates at most one cache per key. Every
            // Level that yields the same resource location therefore shares that cache.
            return CACHES.computeIfAbsent(realLevel.m_46472_().m_135782_(), ignored -> new ShadowCache());
        }
        // All accessors that are not a Level share a single cache under this mod's "unknown" key.
        return CACHES.computeIfAbsent(ResourceLocation.fromNamespaceAndPath(SkyShadowFix.MODID, "unknown"), ignored -> new ShadowCache());
    }

    public static long tick(LevelAccessor level) {
        if (level instanceof Level realLevel) {
            return realLevel.m_46467_();
        }
        return serverTick;
    }

    public static boolean allowServerCheck() {
        int limit = SSFCommonConfig.MAX_SERVER_CHECKS_PER_TICK.get();
        // Limits of 100000 or more are treated as unlimited
        if (limit >= 100000) {
            return true;
        }
        // Only granted checks are counted. Once the limit is reached, further calls return false
        // without incrementing.
        if (serverChecksThisTick >= limit) {
            return false;
        }
        serverChecksThisTick++;
        return true;
    }

    public static boolean allowClientCheck() {
        int limit = SSFCommonConfig.MAX_CLIENT_CHECKS_PER_FRAME.get();
        if (limit >= 100000) {
            return true;
        }
        // The counter increments even when a check is denied. With a limit of 3, the fourth and
        // every later call return false until beginClientFrame resets it.
        return CLIENT_CHECKS_THIS_FRAME.incrementAndGet() <= limit;
    }

    public static void beginServerTick() {
        serverTick++;
        serverChecksThisTick = 0;
    }

    public static void beginClientFrame() {
        CLIENT_CHECKS_THIS_FRAME.set(0);
    }

    public static void clearAll() {
        // Empties each cache but keeps the cache objects in the map, so later cacheFor calls
        // return the same instances.
        CACHES.values().forEach(ShadowCache::clear);
    }

    public static void invalidateChunk(LevelAccessor level, ChunkPos chunkPos) {
        cacheFor(level).invalidateChunk(chunkPos);
    }
}
