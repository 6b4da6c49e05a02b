/*
 * Decides whether a position sits in a shadow cast by terrain high above it, and explains that
 * decision as text. detect is the entry point. It applies the dimension gate and looks up a
 * per-level ShadowCache using the level's tick. It then honours the client or server check
 * allowance from ShadowCaches, runs compute, and stores the FIXED or NORMAL outcome. compute tries
 * its tests in a fixed order: the receiver's sky light and plausibility, a heightmap caster in the
 * receiver's own column, a casterless surface match, an upward block scan, and finally heightmap
 * samples spread around the receiver. debugReport reruns the same helpers one by one and pairs
 * compute's verdict with a text reason.
 */
package com.pelroria.skyshadowfix.detection;

import com.pelroria.skyshadowfix.SkyShadowFix;
import com.pelroria.skyshadowfix.config.SSFCommonConfig;
import com.pelroria.skyshadowfix.util.BlockPredicates;
import com.pelroria.skyshadowfix.util.DimensionRules;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class ShadowDetector {
    /**
     * Golden angle in radians, about 2.39996 (roughly 137.5 degrees). Turning each sample by it in
     * findNearbyCaster keeps successive samples from lining up along a few rays.
     */
    private static final double GOLDEN_ANGLE = Math.PI * (3.0D - Math.sqrt(5.0D));

    private ShadowDetector() {
    }

    /**
     * Goes through the same dimension gate, cache and check allowance as detect.
     */
    public static boolean isFloatingShadowZone(LevelAccessor level, BlockPos receiverPos) {
        return detect(level, receiverPos, false).floatingShadowZone();
    }

    public static DetectionResult detect(LevelAccessor level, BlockPos receiverPos, boolean debug) {
        if (!DimensionRules.isAllowed(level)) {
            // Denied dimensions bypass the cache and are never stored. The result carries 15 in
            // the slot where compute puts the measured sky light.
            return DetectionResult.normal(receiverPos.m_123342_(), 15);
        }

        // The same tick value is passed to both get and put, so the lookup and the later store
        // refer to one moment.
        long tick = ShadowCaches.tick(level);
        ShadowCache cache = ShadowCaches.cacheFor(level);
        byte cached = cache.get(receiverPos, tick);
        // A FIXED entry is a shadow zone; NORMAL and INVALID are both treated as normal.
        if (cached == ShadowCache.FIXED) {
            // A cached zone keeps no caster height, so Integer.MIN_VALUE fills that slot, as in
            // compute's casterless surface match.
            return new DetectionResult(true, receiverPos.m_123342_(), Integer.MIN_VALUE, 0, 0, 0, 0.0D);
        }
        if (cached == ShadowCache.NORMAL || cached == ShadowCache.INVALID) {
            return DetectionResult.normal(receiverPos.m_123342_(), 0);
        }

        // Each side has its own allowance. When it is refused, the method returns normal without
        // writing to the cache, so a later call can still compute this position.
        if (level.m_5776_()) {
            if (!ShadowCaches.allowClientCheck()) {
                return DetectionResult.normal(receiverPos.m_123342_(), 0);
            }
        } else if (!ShadowCaches.allowServerCheck()) {
            return DetectionResult.normal(receiverPos.m_123342_(), 0);
        }

        DetectionResult result;
        try {
            result = compute(level, receiverPos);
        } catch (RuntimeException exception) {
            if (SSFCommonConfig.LOG_DETECTION_FAILURES.get()) {
                SkyShadowFix.LOGGER.debug("Floating shadow detection failed at {}", receiverPos, exception);
            }
            result = DetectionResult.normal(receiverPos.m_123342_(), 0);
        }
        cache.put(receiverPos, result.floatingShadowZone() ? ShadowCache.FIXED : ShadowCache.NORMAL, tick);
        return result;
    }

    /**
     * Builds readable diagnostics for one position. It skips the cache and the client/server
     * allowance and recomputes each intermediate value separately for display. It then calls
     * compute for the final verdict, so the listed values and the verdict come from separate
     * evaluations.
     */
    public static List<String> debugReport(LevelAccessor level, BlockPos receiverPos) {
        List<String> lines = new ArrayList<>();
        lines.add("Sky Shadow Fix debug");
        lines.add("dimension=" + dimensionName(level) + " pos=" + formatPos(receiverPos));
        // maxSearch shows the effective upward scan limit: the smaller of the two configured
        // limits, as used by findCaster and findFirstSkyBlocker.
        lines.add("config minDistance=" + SSFCommonConfig.MIN_CASTER_DISTANCE.get()
                + " maxSearch=" + Math.min(SSFCommonConfig.MAX_CASTER_SEARCH_DISTANCE.get(), SSFCommonConfig.MAX_VERTICAL_SCAN_PER_CHECK.get())
                + " minCasterY=" + SSFCommonConfig.MIN_CASTER_Y.get()
                + " skyThreshold=" + SSFCommonConfig.SHADOW_SKY_LIGHT_THRESHOLD.get()
                + " requireOpenSurface=" + SSFCommonConfig.REQUIRE_OPEN_SURFACE.get()
                + " onlyNaturalTerrainCasters=" + SSFCommonConfig.ONLY_NATURAL_TERRAIN_CASTERS.get()
                + " surfaceShadowMaxDepth=" + SSFCommonConfig.SURFACE_SHADOW_MAX_DEPTH.get()
                + " nearbyCasterRadius=" + SSFCommonConfig.NEARBY_CASTER_SEARCH_RADIUS.get()
                + " nearbyCasterSamples=" + SSFCommonConfig.NEARBY_CASTER_SAMPLES.get()
                + " casterNamespaces=" + SSFCommonConfig.CASTER_NAMESPACE_ALLOWLIST.get());

        boolean dimensionAllowed = DimensionRules.isAllowed(level);
        lines.add("dimensionAllowed=" + dimensionAllowed);
        if (!dimensionAllowed) {
            lines.add("result=NORMAL reason=dimension denied");
            return lines;
        }
        // An unloaded receiver chunk ends the report early; compute would reject it through
        // isPlausibleReceiver anyway.
        if (!level.m_46805_(receiverPos)) {
            lines.add("result=NORMAL reason=receiver chunk is not loaded");
            return lines;
        }

        int skyLight = level.m_45517_(LightLayer.SKY, receiverPos);
        BlockState receiverState = level.m_8055_(receiverPos);
        BlockPos belowPos = receiverPos.m_7495_();
        BlockState belowState = level.m_8055_(belowPos);
        // open means the block passes m_60795_ or fails m_60815_; isPlausibleReceiver rejects
        // exactly the opposite case.
        boolean receiverOpen = receiverState.m_60795_() || !receiverState.m_60815_();
        boolean solidBelow = belowState.m_60783_(level, belowPos, Direction.UP);
        boolean plausibleReceiver = isPlausibleReceiver(level, receiverPos);
        SurfaceInfo surfaceInfo = surfaceInfo(level, receiverPos);
        lines.add("receiver block=" + BlockPredicates.registryName(receiverState) + " open=" + receiverOpen + " skyLight=" + skyLight);
        lines.add("below block=" + BlockPredicates.registryName(belowState) + " solidTop=" + solidBelow + " plausibleReceiver=" + plausibleReceiver);
        lines.add("surface noLeavesY=" + surfaceInfo.noLeavesY() + " oceanFloorY=" + surfaceInfo.oceanFloorY()
                + " depth=" + surfaceInfo.depth()
                + " casterlessSurfaceMatch=" + isCasterlessSurfaceMatch(surfaceInfo));

        SkyBlocker columnCaster = findColumnCaster(level, receiverPos);
        if (columnCaster == null) {
            lines.add("columnCaster=none from heightmap");
        } else {
            int distance = columnCaster.pos().m_123342_() - receiverPos.m_123342_();
            lines.add("columnCaster block=" + BlockPredicates.registryName(columnCaster.state())
                    + " pos=" + formatPos(columnCaster.pos())
                    + " verticalDistance=" + distance
                    + " reason=" + BlockPredicates.describeCasterValidity(columnCaster.state()));
        }

        SkyBlocker firstBlocker = findFirstSkyBlocker(level, receiverPos);
        if (firstBlocker == null) {
            lines.add("firstBlocker=none within scan");
        } else {
            int distance = firstBlocker.pos().m_123342_() - receiverPos.m_123342_();
            // Computed against the first blocker even when it is not a valid caster, so the ratio
            // is shown for whatever block stopped the scan.
            double airGapRatio = airGapRatio(level, receiverPos, firstBlocker.pos());
            boolean validCaster = BlockPredicates.isValidCaster(firstBlocker.state());
            lines.add("firstBlocker block=" + BlockPredicates.registryName(firstBlocker.state())
                    + " pos=" + formatPos(firstBlocker.pos())
                    + " distance=" + distance
                    + " valid=" + validCaster);
            lines.add("casterReason=" + BlockPredicates.describeCasterValidity(firstBlocker.state()));
            lines.add("airGapRatio=" + String.format(Locale.ROOT, "%.3f", airGapRatio)
                    + " minRequired=" + SSFCommonConfig.MIN_AIR_GAP_RATIO.get());
        }

        SkyBlocker nearbyCaster = findNearbyCaster(level, receiverPos);
        if (nearbyCaster == null) {
            lines.add("nearbyCaster=none from heightmap samples");
        } else {
            int distance = nearbyCaster.pos().m_123342_() - receiverPos.m_123342_();
            int horizontalDistance = horizontalDistance(receiverPos, nearbyCaster.pos());
            lines.add("nearbyCaster block=" + BlockPredicates.registryName(nearbyCaster.state())
                    + " pos=" + formatPos(nearbyCaster.pos())
                    + " verticalDistance=" + distance
                    + " horizontalDistance=" + horizontalDistance
                    + " reason=" + BlockPredicates.describeCasterValidity(nearbyCaster.state()));
        }

        // Counting stops once the required number is reached, so the printed figure is capped at
        // the required value even if more samples would pass.
        int sunlitSamples = countNearbySunlitSamples(level, receiverPos);
        lines.add("sunlitSamples=" + sunlitSamples + "/" + SSFCommonConfig.NEARBY_SUN_SAMPLES.get()
                + " required=" + SSFCommonConfig.REQUIRED_SUNLIT_SAMPLES.get());

        // The reason text is derived from the values gathered above, while the FIXED/NORMAL label
        // on the last line comes from compute.
        String reason = firstFailureReason(level, receiverPos, skyLight, plausibleReceiver, surfaceInfo, columnCaster, firstBlocker, nearbyCaster, sunlitSamples);
        DetectionResult result;
        try {
            result = compute(level, receiverPos);
        } catch (RuntimeException exception) {
            // On exception the report ends here, and the reason worked out above is not printed.
            lines.add("result=NORMAL reason=exception " + exception.getClass().getSimpleName());
            return lines;
        }
        lines.add("result=" + (result.floatingShadowZone() ? "FIXED" : "NORMAL") + " reason=" + reason);
        return lines;
    }

    /**
     * Runs the tests in order and returns on the first decisive one. Example: with a threshold of
     * 7, a receiver at sky light 10 is normal at once, while one at sky light 4 goes on to the
     * receiver and caster tests. Column-caster, casterless and nearby-caster matches report an air
     * gap ratio of 1.0 and zero sunlit samples without measuring either.
     */
    private static DetectionResult compute(LevelAccessor level, BlockPos receiverPos) {
        int skyLight = level.m_45517_(LightLayer.SKY, receiverPos);
        if (skyLight > SSFCommonConfig.SHADOW_SKY_LIGHT_THRESHOLD.get()) {
            return DetectionResult.normal(receiverPos.m_123342_(), skyLight);
        }
        if (!isPlausibleReceiver(level, receiverPos)) {
            return DetectionResult.normal(receiverPos.m_123342_(), skyLight);
        }

        SurfaceInfo surfaceInfo = surfaceInfo(level, receiverPos);
        // The heightmap column caster is checked before the block scan. When one is found it
        // decides the result, and the air gap and sunlit sample checks are skipped.
        SkyBlocker columnCaster = findColumnCaster(level, receiverPos);
        if (columnCaster != null) {
            int columnDistance = columnCaster.pos().m_123342_() - receiverPos.m_123342_();
            return new DetectionResult(true, receiverPos.m_123342_(), columnCaster.pos().m_123342_(), columnDistance, skyLight, 0, 1.0D);
        }

        // Only reached with no column caster. This path accepts without any caster, so the caster
        // height is Integer.MIN_VALUE.
        if (isCasterlessSurfaceMatch(surfaceInfo)) {
            return new DetectionResult(true, receiverPos.m_123342_(), Integer.MIN_VALUE, 0, skyLight, 0, 1.0D);
        }

        // findCaster returns null both when nothing blocks the sky within the scan and when the
        // first blocker is not a valid caster. In either case the sampled neighbourhood gets a
        // chance to supply a caster.
        BlockPos casterPos = findCaster(level, receiverPos);
        if (casterPos == null) {
            SkyBlocker nearbyCaster = findNearbyCaster(level, receiverPos);
            if (nearbyCaster != null) {
                int nearbyDistance = nearbyCaster.pos().m_123342_() - receiverPos.m_123342_();
                return new DetectionResult(true, receiverPos.m_123342_(), nearbyCaster.pos().m_123342_(), nearbyDistance, skyLight, 0, 1.0D);
            }
            return DetectionResult.normal(receiverPos.m_123342_(), skyLight);
        }
        int distance = casterPos.m_123342_() - receiverPos.m_123342_();
        // findCaster applies no height or distance limits itself, unlike topCasterInColumn, so
        // they are enforced here. Example: with a minimum distance of 8, a receiver at 64 and a
        // caster at 70 give a distance of 6, so the result is normal.
        if (casterPos.m_123342_() < SSFCommonConfig.MIN_CASTER_Y.get() || distance < SSFCommonConfig.MIN_CASTER_DISTANCE.get()) {
            return DetectionResult.normal(receiverPos.m_123342_(), skyLight);
        }
        double airGapRatio = airGapRatio(level, receiverPos, casterPos);
        if (airGapRatio < SSFCommonConfig.MIN_AIR_GAP_RATIO.get()) {
            return DetectionResult.normal(receiverPos.m_123342_(), skyLight);
        }

        int sunlitSamples = countNearbySunlitSamples(level, receiverPos);
        // The sunlit neighbour test applies only when the open-surface option is on. Otherwise
        // sunlitSamples is still counted and stored in the result.
        if (SSFCommonConfig.REQUIRE_OPEN_SURFACE.get() && sunlitSamples < SSFCommonConfig.REQUIRED_SUNLIT_SAMPLES.get()) {
            return DetectionResult.normal(receiverPos.m_123342_(), skyLight);
        }

        return new DetectionResult(true, receiverPos.m_123342_(), casterPos.m_123342_(), distance, skyLight, sunlitSamples, airGapRatio);
    }

    /**
     * Accepts a loaded, open position, optionally standing on a block whose upward face passes
     * m_60783_. It then looks for sky at the receiver or at the offsets reached through m_6630_,
     * using m_45527_ or a sky light of at least 14.
     */
    private static boolean isPlausibleReceiver(LevelAccessor level, BlockPos receiverPos) {
        if (!level.m_46805_(receiverPos)) {
            return false;
        }
        BlockState receiverState = level.m_8055_(receiverPos);
        BlockPos belowPos = receiverPos.m_7495_();
        BlockState below = level.m_8055_(belowPos);
        if (SSFCommonConfig.REQUIRE_SOLID_GROUND_BELOW.get() && !below.m_60783_(level, belowPos, Direction.UP)) {
            return false;
        }
        if (!receiverState.m_60795_() && receiverState.m_60815_()) {
            return false;
        }
        int maxDepth = SSFCommonConfig.MAX_RECEIVER_DEPTH_BELOW_SURFACE.get();
        // Example: maxDepth 3 probes offsets 0, 1, 2 and 3 and stops at the first one with sky.
        for (int y = 0; y <= maxDepth; y++) {
            BlockPos probe = receiverPos.m_6630_(y);
            if (level.m_45527_(probe) || level.m_45517_(LightLayer.SKY, probe) >= 14) {
                return true;
            }
        }
        // No sky found in the probed column; still accepted whenever a depth budget is configured.
        return maxDepth > 0;
    }

    /**
     * Reads two heightmaps in the receiver's column and keeps the smaller of the receiver's depths
     * below those two surfaces.
     */
    private static SurfaceInfo surfaceInfo(LevelAccessor level, BlockPos receiverPos) {
        int x = receiverPos.m_123341_();
        int z = receiverPos.m_123343_();
        int noLeavesY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        int oceanFloorY = level.m_6924_(Heightmap.Types.OCEAN_FLOOR, x, z);
        int depth = Math.min(surfaceDepth(noLeavesY, receiverPos.m_123342_()), surfaceDepth(oceanFloorY, receiverPos.m_123342_()));
        return new SurfaceInfo(noLeavesY, oceanFloorY, depth);
    }

    /**
     * Example: with a maximum depth of 2, a receiver whose nearer surface is 1 block above it
     * matches. Requiring natural-terrain casters turns this mode off entirely.
     */
    private static boolean isCasterlessSurfaceMatch(SurfaceInfo surfaceInfo) {
        return !SSFCommonConfig.ONLY_NATURAL_TERRAIN_CASTERS.get()
                && surfaceInfo.depth() <= SSFCommonConfig.SURFACE_SHADOW_MAX_DEPTH.get();
    }

    /**
     * Positions up to two blocks above the surface count as depth 0. Anything higher becomes
     * Integer.MAX_VALUE, so it can never pass a depth limit. Example: surface 70 and receiver 65
     * give 5; surface 64 gives -1, clamped to 0; surface 62 gives -3, hence MAX_VALUE.
     */
    private static int surfaceDepth(int surfaceY, int receiverY) {
        int depth = surfaceY - receiverY;
        if (depth < -2) {
            return Integer.MAX_VALUE;
        }
        return Math.max(0, depth);
    }

    /**
     * Scans upward from the block just above the receiver, up to the smaller configured scan limit
     * and no higher than one below m_151558_. Only the first sky-blocking block counts: if it is
     * not a valid caster, the scan ends with null instead of looking higher.
     */
    private static BlockPos findCaster(LevelAccessor level, BlockPos receiverPos) {
        int maxScan = Math.min(SSFCommonConfig.MAX_CASTER_SEARCH_DISTANCE.get(), SSFCommonConfig.MAX_VERTICAL_SCAN_PER_CHECK.get());
        int topY = Math.min(level.m_151558_() - 1, receiverPos.m_123342_() + maxScan);
        BlockPos.MutableBlockPos mutable = receiverPos.m_122032_();
        for (int y = receiverPos.m_123342_() + 1; y <= topY; y++) {
            mutable.m_122178_(receiverPos.m_123341_(), y, receiverPos.m_123343_());
            BlockState state = level.m_8055_(mutable);
            if (BlockPredicates.isSkyBlockingCaster(state, level, mutable)) {
                return BlockPredicates.isValidCaster(state) ? mutable.m_7949_() : null;
            }
        }
        return null;
    }

    /**
     * Same scan as findCaster, but it returns the first blocker whether or not it is valid, so the
     * debug report can name what stopped the scan.
     */
    private static SkyBlocker findFirstSkyBlocker(LevelAccessor level, BlockPos receiverPos) {
        int maxScan = Math.min(SSFCommonConfig.MAX_CASTER_SEARCH_DISTANCE.get(), SSFCommonConfig.MAX_VERTICAL_SCAN_PER_CHECK.get());
        int topY = Math.min(level.m_151558_() - 1, receiverPos.m_123342_() + maxScan);
        BlockPos.MutableBlockPos mutable = receiverPos.m_122032_();
        for (int y = receiverPos.m_123342_() + 1; y <= topY; y++) {
            mutable.m_122178_(receiverPos.m_123341_(), y, receiverPos.m_123343_());
            BlockState state = level.m_8055_(mutable);
            if (BlockPredicates.isSkyBlockingCaster(state, level, mutable)) {
                return new SkyBlocker(mutable.m_7949_(), state);
            }
        }
        return null;
    }

    private static SkyBlocker findColumnCaster(LevelAccessor level, BlockPos receiverPos) {
        return topCasterInColumn(level, receiverPos.m_123341_(), receiverPos.m_123343_(), receiverPos.m_123342_());
    }

    /**
     * Samples points on a spiral over a disc of the configured radius and returns the heightmap
     * caster that is closest horizontally; ties keep the earlier sample. Unloaded sample columns
     * are skipped, and a zero or negative radius or sample count turns the search off.
     */
    private static SkyBlocker findNearbyCaster(LevelAccessor level, BlockPos receiverPos) {
        int radius = SSFCommonConfig.NEARBY_CASTER_SEARCH_RADIUS.get();
        int samples = SSFCommonConfig.NEARBY_CASTER_SAMPLES.get();
        if (radius <= 0 || samples <= 0) {
            return null;
        }

        SkyBlocker best = null;
        int bestHorizontalDistance = Integer.MAX_VALUE;
        BlockPos.MutableBlockPos mutable = receiverPos.m_122032_();
        for (int i = 0; i < samples; i++) {
            // Square-root spacing gives each sample an equal share of the disc's area. Example:
            // radius 8 with 16 samples puts sample 0 at 8*sqrt(0.5/16), about 1.41 blocks, which
            // rounds to offset (1, 0); sample 15 lands at about 7.87 blocks.
            double sampleDistance = radius * Math.sqrt((i + 0.5D) / samples);
            double angle = i * GOLDEN_ANGLE;
            int x = receiverPos.m_123341_() + (int) Math.round(Math.cos(angle) * sampleDistance);
            int z = receiverPos.m_123343_() + (int) Math.round(Math.sin(angle) * sampleDistance);
            // Only the loaded check uses this position; topCasterInColumn reads the heightmap at x
            // and z directly.
            mutable.m_122178_(x, receiverPos.m_123342_(), z);
            if (!level.m_46805_(mutable)) {
                continue;
            }
            SkyBlocker candidate = topCasterInColumn(level, x, z, receiverPos.m_123342_());
            if (candidate == null) {
                continue;
            }
            // The candidate shares the sample's x and z, so this is the rounded length of the
            // sample's offset.
            int horizontalDistance = horizontalDistance(receiverPos, candidate.pos());
            if (horizontalDistance < bestHorizontalDistance) {
                best = candidate;
                bestHorizontalDistance = horizontalDistance;
            }
        }
        return best;
    }

    /**
     * Checks only five blocks, from one below the heightmap value downward. Blocks that fail a
     * check are skipped, and the highest block passing the sky-blocking, minimum height, minimum
     * distance and validity checks is returned. Example: a heightmap value of 120 scans 119 down
     * to 115; with receiverY 64 and a minimum distance of 16, a valid caster at 119 has distance
     * 55 and is returned.
     */
    private static SkyBlocker topCasterInColumn(LevelAccessor level, int x, int z, int receiverY) {
        int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        int maxCandidateY = Math.min(level.m_151558_() - 1, height - 1);
        int minCandidateY = Math.max(level.m_141937_(), maxCandidateY - 4);
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos(x, maxCandidateY, z);
        for (int y = maxCandidateY; y >= minCandidateY; y--) {
            mutable.m_122178_(x, y, z);
            BlockState state = level.m_8055_(mutable);
            if (!BlockPredicates.isSkyBlockingCaster(state, level, mutable)) {
                continue;
            }
            int distance = y - receiverY;
            if (y >= SSFCommonConfig.MIN_CASTER_Y.get()
                    && distance >= SSFCommonConfig.MIN_CASTER_DISTANCE.get()
                    && BlockPredicates.isValidCaster(state)) {
                return new SkyBlocker(mutable.m_7949_(), state);
            }
        }
        return null;
    }

    /**
     * Distance in x and z, rounded to the nearest block. Example: dx 3 and dz 4 give 5.
     */
    private static int horizontalDistance(BlockPos a, BlockPos b) {
        int dx = a.m_123341_() - b.m_123341_();
        int dz = a.m_123343_() - b.m_123343_();
        return (int) Math.round(Math.sqrt(dx * dx + dz * dz));
    }

    /**
     * Fraction of the blocks strictly between receiver and caster that count as open gaps.
     * Example: receiver 64 and caster 74 leave 9 blocks, 65 through 73, and 6 open ones give
     * 0.667. A caster directly above leaves no gap, so 0.0 is returned instead of dividing by
     * zero.
     */
    private static double airGapRatio(LevelAccessor level, BlockPos receiverPos, BlockPos casterPos) {
        int total = Math.max(0, casterPos.m_123342_() - receiverPos.m_123342_() - 1);
        if (total == 0) {
            return 0.0D;
        }
        int open = 0;
        BlockPos.MutableBlockPos mutable = receiverPos.m_122032_();
        for (int y = receiverPos.m_123342_() + 1; y < casterPos.m_123342_(); y++) {
            mutable.m_122178_(receiverPos.m_123341_(), y, receiverPos.m_123343_());
            if (BlockPredicates.isOpenGap(level.m_8055_(mutable), level, mutable)) {
                open++;
            }
        }
        return open / (double) total;
    }

    /**
     * Probes the SunSamplePattern offsets around the receiver and returns as soon as the required
     * count is met. The result is below that count only when too few samples pass.
     */
    private static int countNearbySunlitSamples(LevelAccessor level, BlockPos receiverPos) {
        int samples = SSFCommonConfig.NEARBY_SUN_SAMPLES.get();
        int radius = SSFCommonConfig.NEARBY_SUN_RADIUS.get();
        int found = 0;
        for (int i = 0; i < samples; i++) {
            BlockPos sample = SunSamplePattern.offset(receiverPos, i, radius);
            if (isNearbySurfaceSunlit(level, sample, receiverPos.m_123342_())) {
                found++;
                if (found >= SSFCommonConfig.REQUIRED_SUNLIT_SAMPLES.get()) {
                    return found;
                }
            }
        }
        return found;
    }

    /**
     * Searches one sample column from receiverY + maxDepth + 2 down to receiverY - maxDepth,
     * clamped to the level's limits. It looks for an open block on an upward face passing
     * m_60783_, with m_45527_ true or sky light of at least 14. Example: maxDepth 3 and receiverY
     * 64 scan 69 down to 61. An unloaded position ends the sample as not sunlit.
     */
    private static boolean isNearbySurfaceSunlit(LevelAccessor level, BlockPos sample, int receiverY) {
        int maxDepth = SSFCommonConfig.MAX_RECEIVER_DEPTH_BELOW_SURFACE.get();
        int minY = Math.max(level.m_141937_(), receiverY - maxDepth);
        int maxY = Math.min(level.m_151558_() - 1, receiverY + maxDepth + 2);
        BlockPos.MutableBlockPos mutable = sample.m_122032_();
        for (int y = maxY; y >= minY; y--) {
            mutable.m_122178_(sample.m_123341_(), y, sample.m_123343_());
            if (!level.m_46805_(mutable)) {
                return false;
            }
            BlockState state = level.m_8055_(mutable);
            BlockPos belowPos = mutable.m_7495_();
            BlockState below = level.m_8055_(belowPos);
            // Same open and standable tests that isPlausibleReceiver applies to the receiver.
            boolean standableOpen = (state.m_60795_() || !state.m_60815_()) && below.m_60783_(level, belowPos, Direction.UP);
            if (standableOpen && (level.m_45527_(mutable) || level.m_45517_(LightLayer.SKY, mutable) >= 14)) {
                return true;
            }
        }
        return false;
    }

    private static DetectionResult cacheAndReturn(ShadowCache cache, BlockPos pos, long tick, DetectionResult result, byte value) {
        cache.put(pos, value, tick);
        return result;
    }

    /**
     * Turns values already gathered by debugReport into one message, checking conditions in
     * sequence and returning the first that applies. Messages starting with matched describe an
     * accepted zone; the rest name the test that rejected it.
     */
    private static String firstFailureReason(
            LevelAccessor level,
            BlockPos receiverPos,
            int skyLight,
            boolean plausibleReceiver,
            SurfaceInfo surfaceInfo,
            SkyBlocker columnCaster,
            SkyBlocker firstBlocker,
            SkyBlocker nearbyCaster,
            int sunlitSamples) {
        if (skyLight > SSFCommonConfig.SHADOW_SKY_LIGHT_THRESHOLD.get()) {
            return "sky light is above threshold";
        }
        if (!plausibleReceiver) {
            return "receiver is not a valid open surface";
        }
        if (columnCaster != null) {
            return "matched vertical sky-island caster from heightmap";
        }
        if (nearbyCaster != null && isCasterlessSurfaceMatch(surfaceInfo)) {
            return "matched nearby sky-island caster and casterless surface mode";
        }
        if (isCasterlessSurfaceMatch(surfaceInfo)) {
            return "matched casterless surface shadow mode";
        }
        // A nearby caster is reported as the match only when the upward scan has no valid first
        // blocker. This mirrors compute, which falls back to nearby casters only when findCaster
        // returns null.
        if (nearbyCaster != null && (firstBlocker == null || !BlockPredicates.isValidCaster(firstBlocker.state()))) {
            return "matched nearby sky-island caster";
        }
        if (firstBlocker == null) {
            return "no sky-blocking caster found";
        }
        if (!BlockPredicates.isValidCaster(firstBlocker.state())) {
            return "first sky-blocking caster is not valid";
        }
        // From here the first blocker is valid, so these checks follow compute's checks on
        // findCaster's result in the same order.
        int distance = firstBlocker.pos().m_123342_() - receiverPos.m_123342_();
        if (firstBlocker.pos().m_123342_() < SSFCommonConfig.MIN_CASTER_Y.get()) {
            return "caster is below minCasterY";
        }
        if (distance < SSFCommonConfig.MIN_CASTER_DISTANCE.get()) {
            return "caster distance is below minCasterDistance";
        }
        double airGapRatio = airGapRatio(level, receiverPos, firstBlocker.pos());
        if (airGapRatio < SSFCommonConfig.MIN_AIR_GAP_RATIO.get()) {
            return "air gap ratio is below minAirGapRatio";
        }
        if (SSFCommonConfig.REQUIRE_OPEN_SURFACE.get() && sunlitSamples < SSFCommonConfig.REQUIRED_SUNLIT_SAMPLES.get()) {
            return "not enough nearby sunlit samples";
        }
        return "matched";
    }

    private static String dimensionName(LevelAccessor level) {
        // Only a full Level exposes a dimension key; other accessors are reported as unknown.
        if (level instanceof Level realLevel) {
            return realLevel.m_46472_().m_135782_().toString();
        }
        return "unknown";
    }

    private static String formatPos(BlockPos pos) {
        return pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_();
    }

    /**
     * Pairs a found block position with its state, so callers can report or validate it without
     * reading the level again.
     */
    private record SkyBlocker(BlockPos pos, BlockState state) {
    }

    /**
     * Heightmap values for the receiver's column and the smaller of the two depths from
     * surfaceDepth.
     */
    private record SurfaceInfo(int noLeavesY, int oceanFloorY, int depth) {
    }
}
