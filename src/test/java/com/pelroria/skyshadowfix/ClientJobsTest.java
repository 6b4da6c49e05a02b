/*
 * Checks the client-side hooks by calling the mixin handlers directly, as the woven renderers
 * would. Each mixin is instantiated as an anonymous subclass, its shadowed fields are set through
 * ModHost.shadow, and its private handler is called through ModHost.invoke with Mixin callback
 * objects. Results are read back from those callbacks or from the arrays the handler writes. Tests
 * share the Minecraft instance's level and player fields and the config values, which ModHost puts
 * back after each test.
 */
package com.pelroria.skyshadowfix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pelroria.skyshadowfix.client.ClientLightHooks;
import com.pelroria.skyshadowfix.config.SSFClientConfig;
import com.pelroria.skyshadowfix.config.SSFCommonConfig;
import com.pelroria.skyshadowfix.detection.ShadowDetector;
import com.pelroria.skyshadowfix.mixin.AmbientOcclusionFaceMixin;
import com.pelroria.skyshadowfix.mixin.DistantHorizonsLodQuadBuilderMixin;
import com.pelroria.skyshadowfix.mixin.LiquidBlockRendererMixin;
import com.pelroria.skyshadowfix.mixin.ModelBlockRendererMixin;
import com.pelroria.skyshadowfix.mixin.RenderChunkRegionAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.chunk.RenderChunkRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class ClientJobsTest extends ModHost {
	private static final Minecraft MINECRAFT = Minecraft.m_91087_();
	/**
	 * The light value both checked corners must carry once matched; m_109885_ packs the block part
	 * and the sky part.
	 */
	private static final int FULL_LIGHT = LightTexture.m_109885_(15, 15);
	private static final BlockState GRASS = Blocks.f_50440_.defaultBlockState();
	/**
	 * The grass block under the island, which spans x and z -8 to 8, while OPEN_GROUND at x 30
	 * lies outside it.
	 */
	private static final BlockPos GROUND_UNDER_ISLAND = new BlockPos(0, 64, 0);
	private static final BlockPos OPEN_GROUND = new BlockPos(30, 64, 0);

	/** A chunk build's region over the client level, standing for the one Mixin weaves the accessor into. */
	private static final class WovenRegion extends RenderChunkRegion implements RenderChunkRegionAccessor {
		WovenRegion() {
			// Each region builds a fresh island world, and world() clears the cached verdicts as
			// it does.
			super(new ClientLevel(islandWorld()));
		}

		@Override
		public Level skyShadowFix$getLevel() {
			return level;
		}
	}

	@Test
	void liquidLightReturnedByTheRendererIsReplaced() throws Exception {
		BlockAndTintGetter level = new WovenRegion();
		LiquidBlockRendererMixin renderer = new LiquidBlockRendererMixin() {
		};
		// With the default config, matched liquid light is replaced by full light. With full
		// removal off and a blend of 0.5, the block part 7 is kept and the sky part rises from 4
		// to 10, part of the way to 15.
		assertEquals(FULL_LIGHT, liquidLight(renderer, level, UNDER_ISLAND, LightTexture.m_109885_(7, 4)));
		set(SSFClientConfig.REMOVE_MATCHED_SHADOWS_COMPLETELY, false);
		set(SSFClientConfig.BLEND_STRENGTH, 0.5);
		assertEquals(LightTexture.m_109885_(7, 10), liquidLight(renderer, level, UNDER_ISLAND, LightTexture.m_109885_(7, 4)));
	}

	@Test
	void ambientOcclusionOfMatchedBlocksIsFullLight() throws Exception {
		BlockAndTintGetter level = new WovenRegion();
		for (BlockPos pos : List.of(GROUND_UNDER_ISLAND, OPEN_GROUND)) {
			AmbientOcclusionFaceMixin face = new AmbientOcclusionFaceMixin() {
			};
			float[] brightness = new float[4];
			int[] lightmap = new int[4];
			// The arrays stand where the woven AO face keeps its own brightness and lightmap, so
			// the handler's writes land in them.
			shadow(face, "f_111149_", brightness);
			shadow(face, "f_111150_", lightmap);
			// The arguments follow the handler's parameters, and the callback is not cancellable.
			invoke(face, "skyShadowFix$forceFullLightInMatchedShadow", level, GRASS, pos, Direction.UP, new float[12], new BitSet(), true,
					new CallbackInfo("calculate", false));
			// Comparing by reference works because pos is one of the two constants from the list.
			boolean matched = pos == GROUND_UNDER_ISLAND;
			// A matched block gets brightness 1 and FULL_LIGHT at all four corners; open ground
			// keeps the zeroed arrays, so the handler left it untouched.
			assertArrayEquals(matched ? new float[] {1, 1, 1, 1} : new float[4], brightness);
			assertArrayEquals(matched ? new int[] {FULL_LIGHT, FULL_LIGHT, FULL_LIGHT, FULL_LIGHT} : new int[4], lightmap);
		}
	}

	@Test
	void matchedQuadsAreEmittedOnceAtFullLightInsteadOfVanillas() throws Exception {
		BlockAndTintGetter level = new WovenRegion();
		BlockColors colors = new BlockColors();
		// This tint gives red 0x80/255, green 1.0 and blue 0.0 in the tinted quad's emitted line.
		colors.register(0x80FF00, Blocks.f_50440_);
		ModelBlockRendererMixin renderer = new ModelBlockRendererMixin() {
		};
		shadow(renderer, "f_110995_", colors);
		List<String> emitted = new ArrayList<>();
		// The consumer records each emitted quad's brightness, colour and lightmap as one string.
		VertexConsumer consumer = (pose, quad, brightness, red, green, blue, lightmap, overlay, readExistingColor) ->
				emitted.add(Arrays.toString(brightness) + " " + red + " " + green + " " + blue + " " + Arrays.toString(lightmap));

		// Both matched quads cancel vanilla's putQuadData, and the open-ground quad does not. The
		// expected list holds exactly two entries, so the open-ground call emits nothing.
		assertTrue(putQuad(renderer, level, GROUND_UNDER_ISLAND, consumer, new BakedQuad(0)).isCancelled());
		assertTrue(putQuad(renderer, level, GROUND_UNDER_ISLAND, consumer, new BakedQuad(-1)).isCancelled());
		assertFalse(putQuad(renderer, level, OPEN_GROUND, consumer, new BakedQuad(0)).isCancelled());
		String fullLight = Arrays.toString(new int[] {FULL_LIGHT, FULL_LIGHT, FULL_LIGHT, FULL_LIGHT});
		// The first quad is tinted by the registered colour; the second, built with -1, is emitted
		// white.
		assertEquals(List.of("[1.0, 1.0, 1.0, 1.0] " + 0x80 / 255.0F + " 1.0 0.0 " + fullLight,
				"[1.0, 1.0, 1.0, 1.0] 1.0 1.0 1.0 " + fullLight), emitted);
	}

	@Test
	void distantHorizonsLodSkyLightAtOrBelowTheThresholdBecomesFull() throws Exception {
		set(SSFCommonConfig.SHADOW_SKY_LIGHT_THRESHOLD, 10);
		DistantHorizonsLodQuadBuilderMixin builder = new DistantHorizonsLodQuadBuilderMixin() {
		};
		// The hooks read the client level's dimension, so one must be in place before they are
		// called.
		MINECRAFT.f_91073_ = new ClientLevel(world(Level.f_46428_));
		for (String hook : List.of("skyShadowFix$forceAdjacentLodSkyLight", "skyShadowFix$forceUpLodSkyLight", "skyShadowFix$forceDownLodSkyLight")) {
			// With a threshold of 10, sky light 10 becomes 15 and 11 is kept, for each of the
			// three hooks.
			assertEquals((byte) 15, invoke(builder, hook, (byte) 10), hook);
			assertEquals((byte) 11, invoke(builder, hook, (byte) 11), hook);
		}
		set(SSFClientConfig.ENABLE_DISTANT_HORIZONS_LOD_FIX, false);
		assertEquals((byte) 4, invoke(builder, "skyShadowFix$forceUpLodSkyLight", (byte) 4), "fix off");
		set(SSFClientConfig.ENABLE_DISTANT_HORIZONS_LOD_FIX, true);
		// In this dimension the config denies the fix, so the byte 4 comes back unchanged.
		MINECRAFT.f_91073_ = new ClientLevel(world(Level.f_46429_));
		assertEquals((byte) 4, invoke(builder, "skyShadowFix$forceUpLodSkyLight", (byte) 4), "denied dimension");
	}

	@Test
	void lightIsKeptBeyondTheSmallerVisualDistanceOrWithTheFixOff() {
		ClientLevel level = new ClientLevel(islandWorld());
		int light = LightTexture.m_109885_(0, 0);
		MINECRAFT.f_91074_ = new LocalPlayer(level);
		// The player stands about 20 blocks from UNDER_ISLAND, so a limit of 16 skips the fix and
		// 24 allows it.
		MINECRAFT.f_91074_.setPos(0.5, 65, 20.5);
		set(SSFCommonConfig.VISUAL_FIX_DISTANCE, 16);
		// The smaller of the common and client distances applies: each 16 here, with the other one
		// larger, keeps the light unchanged.
		assertEquals(light, ClientLightHooks.fixPackedLight(level, UNDER_ISLAND, light), "common distance");
		set(SSFCommonConfig.VISUAL_FIX_DISTANCE, 1024);
		set(SSFClientConfig.VISUAL_FIX_DISTANCE, 16);
		assertEquals(light, ClientLightHooks.fixPackedLight(level, UNDER_ISLAND, light), "client distance");
		set(SSFClientConfig.VISUAL_FIX_DISTANCE, 24);
		assertEquals(FULL_LIGHT, ClientLightHooks.fixPackedLight(level, UNDER_ISLAND, light));
		set(SSFClientConfig.ENABLE_VISUAL_FIX, false);
		assertEquals(light, ClientLightHooks.fixPackedLight(level, UNDER_ISLAND, light));
		// Turning the visual fix off also stops forced full light on block faces.
		assertFalse(ClientLightHooks.shouldForceFullBlockLight(level, GRASS, GROUND_UNDER_ISLAND));
	}

	@Test
	void frameStartResetsTheClientCheckBudget() {
		set(SSFCommonConfig.MAX_CLIENT_CHECKS_PER_FRAME, 3);
		ClientLevel level = new ClientLevel(islandWorld());
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
		for (int x = 0; x < 3; x++) {
			// With a budget of 3, the first three checks after a frame starts run normally, and
			// the fourth returns false.
			assertTrue(ShadowDetector.isFloatingShadowZone(level, new BlockPos(x, 65, 0)));
		}
		assertFalse(ShadowDetector.isFloatingShadowZone(level, new BlockPos(3, 65, 0)), "over budget");
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
		// A frame's END leaves the spent budget alone; only the next START refills it.
		assertFalse(ShadowDetector.isFloatingShadowZone(level, new BlockPos(3, 65, 0)), "only a frame's start resets");
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
		assertTrue(ShadowDetector.isFloatingShadowZone(level, new BlockPos(3, 65, 0)));
	}

	@Test
	void configReloadRebuildsChunksThreeTimesTwentyTicksApart() {
		// A reload with no client level schedules rebuilds but performs none during 5 ticks.
		CONTEXT.getModEventBus().post(new ModConfigEvent.Reloading(CONTEXT.getConfigs().get(2)));
		int before = MINECRAFT.f_91060_.allChangedCalls;
		clientTicks(5);
		assertEquals(before, MINECRAFT.f_91060_.allChangedCalls, "no level yet");

		MINECRAFT.f_91073_ = new ClientLevel(islandWorld());
		MINECRAFT.f_91074_ = new LocalPlayer(MINECRAFT.f_91073_);
		// Counted from when the level appears, rebuilds fall on client ticks 1, 22 and 43 (totals
		// 1, 21, 22, 42, 43, 143), and none follow in the next 100.
		int[] expected = {1, 1, 2, 2, 3, 3};
		int[] ticks = {1, 20, 1, 20, 1, 100};
		for (int i = 0; i < ticks.length; i++) {
			clientTicks(ticks[i]);
			assertEquals(before + expected[i], MINECRAFT.f_91060_.allChangedCalls, "after step " + i);
		}
	}

	private static void clientTicks(int count) {
		for (int i = 0; i < count; i++) {
			MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
			// The END phase is the one ClientEvents turns into ClientLightHooks.clientTick.
			MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
		}
	}

	private static int liquidLight(LiquidBlockRendererMixin renderer, BlockAndTintGetter level, BlockPos pos, int light) throws Exception {
		// The callback starts out holding the renderer's light as its return value; the handler
		// may replace it, and getReturnValueI reads what is left.
		CallbackInfoReturnable<Integer> returned = new CallbackInfoReturnable<>("getLightColor", true, light);
		invoke(renderer, "skyShadowFix$getLiquidLightColor", level, pos, returned);
		return returned.getReturnValueI();
	}

	private static CallbackInfo putQuad(ModelBlockRendererMixin renderer, BlockAndTintGetter level, BlockPos pos, VertexConsumer consumer,
			BakedQuad quad) throws Exception {
		// The callback is cancellable, so the test can see whether the handler skipped vanilla's
		// putQuadData.
		CallbackInfo callback = new CallbackInfo("putQuadData", true);
		// Brightness 0.5 and zero lightmaps are the vanilla values that a matched handler emits
		// over.
		invoke(renderer, "skyShadowFix$putFullBrightQuad", level, GRASS, pos, consumer, new PoseStack.Pose(), quad,
				0.5F, 0.5F, 0.5F, 0.5F, 0, 0, 0, 0, 0, callback);
		return callback;
	}
}
