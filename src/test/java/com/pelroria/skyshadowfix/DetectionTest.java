/*
 * Checks ShadowDetector against worlds built from ModHost's grass and island layouts, changing one
 * config value at a time to flip a verdict. Verdicts are read three ways: from detect's result,
 * from the boolean zone check, and from the last line of the debug report, which names the first
 * check that failed. Tests also cover how the dimension lists and the verdict cache interact,
 * using game time to expire cached entries.
 */
package com.pelroria.skyshadowfix;

import static com.pelroria.skyshadowfix.detection.ShadowDetector.isFloatingShadowZone;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelroria.skyshadowfix.config.SSFCommonConfig;
import com.pelroria.skyshadowfix.detection.DetectionResult;
import com.pelroria.skyshadowfix.detection.ShadowDetector;
import com.pelroria.skyshadowfix.util.BlockPredicates;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class DetectionTest extends ModHost {
	@Test
	void computeMatchesByColumnCasterSurfaceUpwardScanAndNearbyCaster() {
		// The island spans y 170 to 173, so the caster is its top at 173.
		assertEquals(173, detect(islandWorld(), UNDER_ISLAND).casterY(), "the island's heightmap top");

		ServerLevel roofed = world(Level.f_46428_);
		fill(roofed, -2, 68, -2, 2, 68, 2, Blocks.f_50069_);
		// A low stone roof at y 68 still yields a zone, but casterY is Integer.MIN_VALUE.
		DetectionResult casterless = detect(roofed, UNDER_ISLAND);
		assertTrue(casterless.floatingShadowZone());
		assertEquals(Integer.MIN_VALUE, casterless.casterY(), "casterless surface mode");

		set(SSFCommonConfig.NEARBY_CASTER_SEARCH_RADIUS, 0);
		DetectionResult scanned = detect(islandUnderGlass(), UNDER_ISLAND);
		assertTrue(scanned.floatingShadowZone());
		// A radius of 0 turns off the nearby search, and the glass makes the heightmap top
		// useless, so only the upward scan from y 65 finds the island, at its underside y 170.
		assertEquals(170, scanned.casterY(), "the upward scan meets the island's underside");

		set(SSFCommonConfig.NEARBY_CASTER_SEARCH_RADIUS, 32);
		set(SSFCommonConfig.ONLY_NATURAL_TERRAIN_CASTERS, true);
		ServerLevel beside = world(Level.f_46428_);
		fill(beside, 10, 170, -10, 30, 173, 10, Blocks.f_50069_);
		fill(beside, 0, 100, 0, 0, 100, 0, Blocks.f_50050_);
		// The column above the position holds only the single block at y 100, so the match comes
		// from the stone block 10 blocks away, inside radius 32, with its top at 173.
		DetectionResult nearby = detect(beside, UNDER_ISLAND);
		assertTrue(nearby.floatingShadowZone());
		assertEquals(173, nearby.casterY(), "a nearby column's top");
	}

	@Test
	void upwardScanRefusesLowCloseGaplessAndSunlessCasters() {
		set(SSFCommonConfig.NEARBY_CASTER_SEARCH_RADIUS, 0);
		ServerLevel level = islandUnderGlass();
		assertEquals("result=FIXED reason=matched", verdict(level, UNDER_ISLAND));
		set(SSFCommonConfig.MIN_CASTER_Y, 171);
		// The caster found at 170 sits below the 171 minimum.
		assertEquals("result=NORMAL reason=caster is below minCasterY", verdict(level, UNDER_ISLAND));
		set(SSFCommonConfig.MIN_CASTER_Y, 100);
		set(SSFCommonConfig.MIN_CASTER_DISTANCE, 106);
		// The caster is 105 blocks above y 65, so a minimum of 106 rejects it and 67 lets it
		// through.
		assertEquals("result=NORMAL reason=caster distance is below minCasterDistance", verdict(level, UNDER_ISLAND));
		set(SSFCommonConfig.MIN_CASTER_DISTANCE, 67);
		set(SSFCommonConfig.REQUIRE_OPEN_SURFACE, true);
		set(SSFCommonConfig.NEARBY_SUN_RADIUS, 4);
		// A sun radius of 4 samples only ground under the island (x and z -8 to 8); a radius of 12
		// reaches sunlit grass.
		assertEquals("result=NORMAL reason=not enough nearby sunlit samples", verdict(level, UNDER_ISLAND));
		set(SSFCommonConfig.NEARBY_SUN_RADIUS, 12);
		assertEquals("result=FIXED reason=matched", verdict(level, UNDER_ISLAND));

		BlockPos underside = new BlockPos(0, 169, 0);
		set(SSFCommonConfig.REQUIRE_OPEN_SURFACE, false);
		set(SSFCommonConfig.MIN_CASTER_DISTANCE, 1);
		// Just under the island, at y 169, the gap of air is too small a share of the distance to
		// the caster, until the minimum ratio is 0.
		assertEquals("result=NORMAL reason=air gap ratio is below minAirGapRatio", verdict(level, underside));
		set(SSFCommonConfig.MIN_AIR_GAP_RATIO, 0.0);
		assertEquals("result=FIXED reason=matched", verdict(level, underside));
	}

	@Test
	void naturalTerrainModeJudgesCastersByTagsThenAllowlist() {
		set(SSFCommonConfig.ONLY_NATURAL_TERRAIN_CASTERS, true);
		set(SSFCommonConfig.ALLOW_PLAYER_BUILT_PLATFORMS, false);
		BlockState planks = Blocks.f_50705_.defaultBlockState();
		ServerLevel planksIsland = world(Level.f_46428_);
		fill(planksIsland, -8, 170, -8, 8, 173, 8, Blocks.f_50705_);
		// The planks island fails the natural-terrain rule while the stone island passes, and a
		// wildcard allowlist does not rescue the planks while player-built platforms are off.
		assertFalse(isFloatingShadowZone(planksIsland, UNDER_ISLAND));
		assertTrue(isFloatingShadowZone(islandWorld(), UNDER_ISLAND));
		assertEquals("accepted: vanilla natural terrain", BlockPredicates.describeCasterValidity(Blocks.f_50069_.defaultBlockState()));
		set(SSFCommonConfig.CASTER_NAMESPACE_ALLOWLIST, List.of("*"));
		assertFalse(BlockPredicates.isValidCaster(planks));
		assertEquals("rejected: artificial or vegetation", BlockPredicates.describeCasterValidity(planks));

		set(SSFCommonConfig.ALLOW_PLAYER_BUILT_PLATFORMS, true);
		// Once platforms are allowed, the planks pass through "*", through their namespace or
		// through their exact id; a list naming neither is rejected.
		Map<List<String>, Boolean> allowlists = Map.of(List.of("*"), true, List.of("minecraft"), true,
				List.of("minecraft:oak_planks"), true, List.of("minecraft:stone", "flying_stuff"), false);
		allowlists.forEach((allowlist, accepted) -> {
			set(SSFCommonConfig.CASTER_NAMESPACE_ALLOWLIST, allowlist);
			assertEquals(accepted, BlockPredicates.isValidCaster(planks), allowlist::toString);
			assertEquals(accepted ? "accepted: namespace allowlist" : "rejected: not vanilla natural terrain and namespace is not allowlisted",
					BlockPredicates.describeCasterValidity(planks));
		});
	}

	@Test
	void dimensionDenylistWinsAndDeniedDimensionsAreNotCached() {
		ServerLevel nether = islandWorld(Level.f_46429_);
		set(SSFCommonConfig.DIMENSION_ALLOWLIST, List.of("minecraft:the_nether"));
		// The nether is allowlisted, but the default denylist still excludes it.
		assertFalse(isFloatingShadowZone(nether, UNDER_ISLAND), "the denylist wins");
		set(SSFCommonConfig.DIMENSION_DENYLIST, List.of());
		// Clearing the denylist flips the verdict at once, which shows the denied check stored
		// nothing.
		assertTrue(isFloatingShadowZone(nether, UNDER_ISLAND), "nothing was cached while denied");

		ServerLevel sky = islandWorld(new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("flying_stuff", "sky")));
		assertFalse(isFloatingShadowZone(sky, UNDER_ISLAND), "not in the allowlist");
		set(SSFCommonConfig.DIMENSION_ALLOWLIST, List.of());
		// An empty allowlist allows every dimension that is not denied.
		assertTrue(isFloatingShadowZone(sky, UNDER_ISLAND), "an empty allowlist allows every dimension not denied");
	}

	@Test
	void cachedVerdictsLastTheirLifetimeUnlessTheCacheIsOff() {
		set(SSFCommonConfig.CACHE_EXPIRE_TICKS, 200);
		ServerLevel level = islandWorld();
		level.setGameTime(100);
		assertTrue(isFloatingShadowZone(level, UNDER_ISLAND));
		fill(level, -8, 170, -8, 8, 173, 8, Blocks.f_50016_);
		level.setGameTime(300);
		// Stored at game time 100 with a 200-tick lifetime, the verdict still holds at 300 even
		// though the island has been overwritten, and expires at 301.
		assertTrue(isFloatingShadowZone(level, UNDER_ISLAND), "still cached");
		level.setGameTime(301);
		assertFalse(isFloatingShadowZone(level, UNDER_ISLAND), "expired");

		set(SSFCommonConfig.CACHE_ENABLED, false);
		level = islandWorld();
		assertTrue(isFloatingShadowZone(level, UNDER_ISLAND));
		fill(level, -8, 170, -8, 8, 173, 8, Blocks.f_50016_);
		// With the cache off, overwriting the island shows at once.
		assertFalse(isFloatingShadowZone(level, UNDER_ISLAND), "nothing was stored");
	}

	/** The island with glass high above it, so the heightmap's top holds no caster. */
	private static ServerLevel islandUnderGlass() {
		ServerLevel level = islandWorld();
		// The glass makes the heightmap's top a non-caster, so detection has to find the island
		// some other way.
		fill(level, -8, 300, -8, 8, 300, 8, Blocks.f_50058_);
		return level;
	}

	private static DetectionResult detect(ServerLevel level, BlockPos pos) {
		return ShadowDetector.detect(level, pos, false);
	}

	/** The debug report's verdict line: compute's result and the first check that failed. */
	private static String verdict(ServerLevel level, BlockPos pos) {
		List<String> lines = ShadowDetector.debugReport(level, pos);
		// The verdict is always the last line of the report.
		return lines.get(lines.size() - 1);
	}
}
