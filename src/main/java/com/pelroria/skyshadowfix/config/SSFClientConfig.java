/*
 * Declares the client-only settings for the visual fix under the client.visual table of the client
 * config file. ClientLightHooks reads several of them through get() at each light query rather
 * than holding copies.
 */
package com.pelroria.skyshadowfix.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class SSFClientConfig {
	public static final ForgeConfigSpec SPEC;

	public static final ForgeConfigSpec.BooleanValue ENABLE_VISUAL_FIX;
	public static final ForgeConfigSpec.BooleanValue REMOVE_MATCHED_SHADOWS_COMPLETELY;
	public static final ForgeConfigSpec.IntValue TARGET_SKY_LIGHT;
	public static final ForgeConfigSpec.DoubleValue BLEND_STRENGTH;
	public static final ForgeConfigSpec.BooleanValue SMOOTH_EDGES;
	public static final ForgeConfigSpec.IntValue EDGE_BLEND_RADIUS;
	public static final ForgeConfigSpec.BooleanValue ONLY_FIX_TOP_FACES;
	public static final ForgeConfigSpec.IntValue VISUAL_FIX_DISTANCE;
	public static final ForgeConfigSpec.BooleanValue ENABLE_DISTANT_HORIZONS_LOD_FIX;
	public static final ForgeConfigSpec.BooleanValue DISABLE_WHEN_SHADER_PACK_ACTIVE;
	public static final ForgeConfigSpec.IntValue MAX_CLIENT_CHECKS_PER_FRAME;

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

		builder.push("client").push("visual");
		ENABLE_VISUAL_FIX = builder.define("enableVisualFix", true);
		// When true, matched spots get full light and TARGET_SKY_LIGHT and BLEND_STRENGTH are
		// bypassed, so the blend settings only matter once this is turned off.
		REMOVE_MATCHED_SHADOWS_COMPLETELY = builder.define("removeMatchedShadowsCompletely", true);
		TARGET_SKY_LIGHT = builder.defineInRange("targetSkyLight", 15, 0, 15);
		BLEND_STRENGTH = builder.defineInRange("blendStrength", 1.0, 0.0, 1.0);
		SMOOTH_EDGES = builder.define("smoothEdges", true);
		EDGE_BLEND_RADIUS = builder.defineInRange("edgeBlendRadius", 3, 0, 16);
		ONLY_FIX_TOP_FACES = builder.define("onlyFixTopFaces", false);
		// ClientLightHooks combines this with the common visualFixDistance by taking the smaller
		// value, so lowering either one shrinks the fix radius.
		VISUAL_FIX_DISTANCE = builder.defineInRange("visualFixDistance", 1024, 1, 1024);
		ENABLE_DISTANT_HORIZONS_LOD_FIX = builder.comment("When Distant Horizons is installed, force low-skylight LOD quads in allowed dimensions back to full skylight. This removes baked sky-island shadows from far LOD without changing Distant Horizons' global visual settings.")
			.define("enableDistantHorizonsLodFix", true);
		DISABLE_WHEN_SHADER_PACK_ACTIVE = builder.define("disableWhenShaderPackActive", false);
		MAX_CLIENT_CHECKS_PER_FRAME = builder.defineInRange("maxClientChecksPerFrame", 100000, 1, 100000);
		// Both pops are needed to close the client and visual tables opened above before the spec
		// is built.
		builder.pop().pop();

		SPEC = builder.build();
	}
}
