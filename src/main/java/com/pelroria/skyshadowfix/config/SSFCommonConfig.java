/*
 * Declares the settings shared by both sides, grouped into detection, performance and debug tables
 * and registered as the common config. Values are read through get() when used. SkyShadowFix
 * clears ShadowCaches whenever this file loads or reloads, so cached results from earlier values
 * are discarded. The three list settings hold namespace or dimension names, and isString checks
 * them element by element.
 */
package com.pelroria.skyshadowfix.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public final class SSFCommonConfig {
	public static final ForgeConfigSpec SPEC;

	public static final ForgeConfigSpec.IntValue MIN_CASTER_Y;
	public static final ForgeConfigSpec.IntValue MIN_CASTER_DISTANCE;
	public static final ForgeConfigSpec.IntValue MAX_CASTER_SEARCH_DISTANCE;
	public static final ForgeConfigSpec.IntValue SHADOW_SKY_LIGHT_THRESHOLD;
	public static final ForgeConfigSpec.IntValue NEARBY_SUN_RADIUS;
	public static final ForgeConfigSpec.IntValue NEARBY_SUN_SAMPLES;
	public static final ForgeConfigSpec.IntValue REQUIRED_SUNLIT_SAMPLES;
	public static final ForgeConfigSpec.DoubleValue MIN_AIR_GAP_RATIO;
	public static final ForgeConfigSpec.BooleanValue REQUIRE_OPEN_SURFACE;
	public static final ForgeConfigSpec.BooleanValue REQUIRE_SOLID_GROUND_BELOW;
	public static final ForgeConfigSpec.IntValue MAX_RECEIVER_DEPTH_BELOW_SURFACE;
	public static final ForgeConfigSpec.IntValue SURFACE_SHADOW_MAX_DEPTH;
	public static final ForgeConfigSpec.IntValue NEARBY_CASTER_SEARCH_RADIUS;
	public static final ForgeConfigSpec.IntValue NEARBY_CASTER_SAMPLES;
	public static final ForgeConfigSpec.BooleanValue ONLY_NATURAL_TERRAIN_CASTERS;
	public static final ForgeConfigSpec.BooleanValue ALLOW_PLAYER_BUILT_PLATFORMS;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CASTER_NAMESPACE_ALLOWLIST;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DIMENSION_ALLOWLIST;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DIMENSION_DENYLIST;
	public static final ForgeConfigSpec.BooleanValue EXPERIMENTAL_REAL_LIGHT_MODE;
	public static final ForgeConfigSpec.BooleanValue CACHE_ENABLED;
	public static final ForgeConfigSpec.IntValue CACHE_EXPIRE_TICKS;
	public static final ForgeConfigSpec.IntValue MAX_VERTICAL_SCAN_PER_CHECK;
	public static final ForgeConfigSpec.IntValue MAX_SERVER_CHECKS_PER_TICK;
	public static final ForgeConfigSpec.IntValue MAX_CLIENT_CHECKS_PER_FRAME;
	public static final ForgeConfigSpec.IntValue VISUAL_FIX_DISTANCE;
	public static final ForgeConfigSpec.BooleanValue ENABLE_DEBUG_OVERLAY;
	public static final ForgeConfigSpec.BooleanValue SHOW_FIXED_POSITIONS;
	public static final ForgeConfigSpec.BooleanValue LOG_DENIED_SPAWNS;
	public static final ForgeConfigSpec.BooleanValue LOG_DETECTION_FAILURES;

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

		builder.push("detection");
		MIN_CASTER_Y = builder.defineInRange("minCasterY", 100, -64, 320);
		MIN_CASTER_DISTANCE = builder.defineInRange("minCasterDistance", 67, 1, 384);
		MAX_CASTER_SEARCH_DISTANCE = builder.defineInRange("maxCasterSearchDistance", 192, 1, 384);
		// ClientLightHooks treats a Distant Horizons sky light at or below this value as shadowed.
		// With the default of 14, stored values 0 through 14 become 15 and only 15 is kept.
		SHADOW_SKY_LIGHT_THRESHOLD = builder.defineInRange("shadowSkyLightThreshold", 14, 0, 15);
		NEARBY_SUN_RADIUS = builder.defineInRange("nearbySunRadius", 12, 1, 64);
		NEARBY_SUN_SAMPLES = builder.defineInRange("nearbySunSamples", 16, 1, 64);
		REQUIRED_SUNLIT_SAMPLES = builder.defineInRange("requiredSunlitSamples", 4, 1, 64);
		MIN_AIR_GAP_RATIO = builder.defineInRange("minAirGapRatio", 0.90, 0.0, 1.0);
		REQUIRE_OPEN_SURFACE = builder.define("requireOpenSurface", false);
		REQUIRE_SOLID_GROUND_BELOW = builder.define("requireSolidGroundBelow", false);
		MAX_RECEIVER_DEPTH_BELOW_SURFACE = builder.defineInRange("maxReceiverDepthBelowSurface", 3, 0, 32);
		SURFACE_SHADOW_MAX_DEPTH = builder.comment("When onlyNaturalTerrainCasters is false, low-skylight receivers within this many blocks of the terrain surface are fixed without an expensive vertical caster scan.")
			.defineInRange("surfaceShadowMaxDepth", 16, 0, 384);
		NEARBY_CASTER_SEARCH_RADIUS = builder.comment("Radius for heightmap-based nearby caster detection. This catches sky-island shadows whose blocker is not directly above the receiver column.")
			.defineInRange("nearbyCasterSearchRadius", 128, 0, 512);
		NEARBY_CASTER_SAMPLES = builder.comment("Number of sampled columns used by nearby caster detection. Higher catches more irregular islands; lower is faster.")
			.defineInRange("nearbyCasterSamples", 64, 0, 512);
		ONLY_NATURAL_TERRAIN_CASTERS = builder.define("onlyNaturalTerrainCasters", false);
		ALLOW_PLAYER_BUILT_PLATFORMS = builder.define("allowPlayerBuiltPlatforms", true);
		CASTER_NAMESPACE_ALLOWLIST = builder.comment("Modded block namespaces that count as natural terrain casters when onlyNaturalTerrainCasters is true.")
			.defineListAllowEmpty("casterNamespaceAllowlist", List.of("flying_stuff"), SSFCommonConfig::isString);
		// Both dimension lists default to vanilla ids: the overworld is allowed, and the nether
		// and end are denied.
		DIMENSION_ALLOWLIST = builder.defineListAllowEmpty("dimensionAllowlist", List.of("minecraft:overworld"), SSFCommonConfig::isString);
		DIMENSION_DENYLIST = builder.defineListAllowEmpty("dimensionDenylist", List.of("minecraft:the_nether", "minecraft:the_end"), SSFCommonConfig::isString);
		EXPERIMENTAL_REAL_LIGHT_MODE = builder.comment("Stub only. No real chunk light data is modified by this mod.")
			.define("experimentalRealLightMode", false);
		builder.pop();

		builder.push("performance");
		CACHE_ENABLED = builder.define("cacheEnabled", true);
		// At the usual 20 ticks per second, the default of 600 is 30 seconds and the cap of 12000
		// is ten minutes.
		CACHE_EXPIRE_TICKS = builder.defineInRange("cacheExpireTicks", 600, 1, 12000);
		MAX_VERTICAL_SCAN_PER_CHECK = builder.defineInRange("maxVerticalScanPerCheck", 192, 1, 384);
		// The range tops out at the default, so this budget and the client one below can be
		// lowered but never raised past 100000.
		MAX_SERVER_CHECKS_PER_TICK = builder.defineInRange("maxServerChecksPerTick", 100000, 1, 100000);
		MAX_CLIENT_CHECKS_PER_FRAME = builder.defineInRange("maxClientChecksPerFrame", 100000, 1, 100000);
		// Uses the same name and range as the client setting. ClientLightHooks takes whichever is
		// smaller, so this common value caps every client.
		VISUAL_FIX_DISTANCE = builder.defineInRange("visualFixDistance", 1024, 1, 1024);
		builder.pop();

		builder.push("debug");
		ENABLE_DEBUG_OVERLAY = builder.define("enableDebugOverlay", false);
		SHOW_FIXED_POSITIONS = builder.define("showFixedPositions", false);
		LOG_DENIED_SPAWNS = builder.define("logDeniedSpawns", false);
		LOG_DETECTION_FAILURES = builder.define("logDetectionFailures", false);
		builder.pop();

		SPEC = builder.build();
	}

	/**
	 * Element validator for the list settings: anything that is not a String fails, and that
	 * includes null.
	 */
	private static boolean isString(Object value) {
		return value instanceof String;
	}
}
