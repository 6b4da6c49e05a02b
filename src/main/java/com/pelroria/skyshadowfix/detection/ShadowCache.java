/*
 * Per-position cache of one state byte per BlockPos, with expiry based on the tick each entry was
 * stored. Keys are the packed long form of a BlockPos, `values` holds the state and `ages` holds
 * the tick of the last put. get removes an entry that is older than the configured lifetime and
 * reports it as UNKNOWN. get and put do nothing while caching is disabled in config. Every method
 * is synchronized, so both maps are changed together under one lock.
 */
package com.pelroria.skyshadowfix.detection;

import com.pelroria.skyshadowfix.config.SSFCommonConfig;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public final class ShadowCache {
    /**
     * UNKNOWN is also the map's default return value, so storing it cannot be told apart from a
     * missing entry.
     */
    public static final byte UNKNOWN = 0;
    public static final byte FIXED = 1;
    public static final byte NORMAL = 2;
    public static final byte INVALID = 3;

    private final Long2ByteOpenHashMap values = new Long2ByteOpenHashMap();
    private final Long2LongOpenHashMap ages = new Long2LongOpenHashMap();

    public ShadowCache() {
        this.values.defaultReturnValue(UNKNOWN);
        this.ages.defaultReturnValue(Long.MIN_VALUE);
    }

    public synchronized byte get(BlockPos pos, long tick) {
        if (!SSFCommonConfig.CACHE_ENABLED.get()) {
            return UNKNOWN;
        }
        long key = pos.m_121878_();
        byte value = values.get(key);
        if (value == UNKNOWN) {
            return UNKNOWN;
        }
        // Entries older than the configured lifetime are dropped
        if (tick - ages.get(key) > SSFCommonConfig.CACHE_EXPIRE_TICKS.get()) {
            // The comparison is strict: with a 200-tick lifetime, an entry stored at tick 100 is
            // still returned at tick 300 and removed at tick 301.
            values.remove(key);
            ages.remove(key);
            return UNKNOWN;
        }
        return value;
    }

    public synchronized void put(BlockPos pos, byte value, long tick) {
        if (!SSFCommonConfig.CACHE_ENABLED.get()) {
            return;
        }
        long key = pos.m_121878_();
        values.put(key, value);
        ages.put(key, tick);
    }

    public synchronized void clear() {
        values.clear();
        ages.clear();
    }

    public synchronized void invalidateChunk(ChunkPos chunkPos) {
        LongArrayList toRemove = new LongArrayList();
        // Matching keys are collected first and removed afterwards, so the maps are never changed
        // while their key set is being iterated.
        values.keySet().forEach(key -> {
            BlockPos pos = BlockPos.m_122022_(key);
            // Shifting right by 4 gives the chunk coordinate, and the arithmetic shift floors
            // negatives, so x = -1 falls in chunk -1 rather than 0.
            if ((pos.m_123341_() >> 4) == chunkPos.f_45578_ && (pos.m_123343_() >> 4) == chunkPos.f_45579_) {
                toRemove.add(key);
            }
        });
        for (int i = 0; i < toRemove.size(); i++) {
            long key = toRemove.getLong(i);
            values.remove(key);
            ages.remove(key);
        }
    }
}
