/*
 * Render-side hooks that decide, for each rendered block, whether a floating sky-island shadow
 * should be lifted and by how much. Each light query passes through the same gates in order: the
 * visual-fix switch, resolving a level from the block getter, and a distance limit around the
 * player. It then maps the rendered block to a receiver position and asks ShadowDetector whether
 * that spot is a shadow zone. Matched spots get full or blended sky light, and anything else keeps
 * its original value. A separate tick-driven path replays a short series of renderer-wide rebuilds
 * after scheduleChunkRebuild, clearing ShadowCaches before each one.
 */
package com.pelroria.skyshadowfix.client;

import com.pelroria.skyshadowfix.config.SSFClientConfig;
import com.pelroria.skyshadowfix.config.SSFCommonConfig;
import com.pelroria.skyshadowfix.detection.ShadowCaches;
import com.pelroria.skyshadowfix.detection.ShadowDetector;
import com.pelroria.skyshadowfix.mixin.RenderChunkRegionAccessor;
import com.pelroria.skyshadowfix.util.DimensionRules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public final class ClientLightHooks {
	private static int pendingChunkRebuilds;
	private static int rebuildCooldownFrames;

	private ClientLightHooks() {
	}

	public static int fixPackedLight(BlockAndTintGetter getter, BlockPos pos, int originalPackedLight) {
		// A null state makes the receiver lookup read the block from the level instead.
		return fixPackedLight(getter, null, pos, originalPackedLight);
	}

	public static int fixPackedLight(BlockAndTintGetter getter, BlockState renderedState, BlockPos pos, int originalPackedLight) {
		if (!SSFClientConfig.ENABLE_VISUAL_FIX.get()) {
			return originalPackedLight;
		}

		LevelAccessor level = levelForGetter(getter);
		if (level == null) {
			return originalPackedLight;
		}

		if (!isWithinVisualDistance(pos)) {
			return originalPackedLight;
		}

		BlockPos receiverPos = receiverPosForRenderedBlock(level, renderedState, pos);
		if (ShadowDetector.isFloatingShadowZone(level, receiverPos)) {
			if (SSFClientConfig.REMOVE_MATCHED_SHADOWS_COMPLETELY.get()) {
				return LightTexture.m_109885_(15, 15);
			}

			int block = LightTexture.m_109883_(originalPackedLight);
			int sky = LightTexture.m_109894_(originalPackedLight);
			int target = SSFClientConfig.TARGET_SKY_LIGHT.get();
			double strength = SSFClientConfig.BLEND_STRENGTH.get();
			// Blending can only raise sky light. With sky 4, target 15 and strength 0.5 the result
			// is round(4 + 11 × 0.5) = 10. A target below the current level, such as 8 with sky
			// 12, leaves 12 because of the max.
			int virtualSky = Math.max(sky, (int) Math.round(sky + (target - sky) * strength));
			virtualSky = Math.max(0, Math.min(15, virtualSky));
			return LightTexture.m_109885_(block, virtualSky);
		}

		return originalPackedLight;
	}

	/**
	 * Uses the same gates and receiver mapping as fixPackedLight but reports only whether the spot
	 * matched, leaving the light values to the caller.
	 */
	public static boolean shouldForceFullBlockLight(BlockAndTintGetter getter, BlockState renderedState, BlockPos pos) {
		if (!SSFClientConfig.ENABLE_VISUAL_FIX.get()) {
			return false;
		}

		LevelAccessor level = levelForGetter(getter);
		if (level == null || !isWithinVisualDistance(pos)) {
			return false;
		}

		return ShadowDetector.isFloatingShadowZone(level, receiverPosForRenderedBlock(level, renderedState, pos));
	}

	public static void beginFrame() {
		ShadowCaches.beginClientFrame();
	}

	public static void clientTick() {
		rebuildChunksIfNeeded();
	}

	public static void scheduleChunkRebuild() {
		// Three passes are queued, and a zero cooldown lets the first one run on the next client
		// tick that has both a level and a player. A new call restarts the series.
		pendingChunkRebuilds = 3;
		rebuildCooldownFrames = 0;
	}

	public static byte fixDistantHorizonsLodSkyLight(byte originalSkyLight) {
		if (!SSFClientConfig.ENABLE_VISUAL_FIX.get() || !SSFClientConfig.ENABLE_DISTANT_HORIZONS_LOD_FIX.get()) {
			return originalSkyLight;
		}

		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || !DimensionRules.isAllowed(minecraft.f_91073_)) {
			return originalSkyLight;
		}

		// Sky light above the shadow threshold is kept; anything at or below it is
		// forced to full sky light.
		int skyLight = originalSkyLight & 0x0F;
		if (skyLight > SSFCommonConfig.SHADOW_SKY_LIGHT_THRESHOLD.get()) {
			return originalSkyLight;
		}

		// Returns 15 as the whole byte instead of merging it into originalSkyLight. With the
		// default threshold of 14, only a stored value whose low four bits are 15 is kept
		// unchanged.
		return 15;
	}

	private static boolean isWithinVisualDistance(BlockPos pos) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91074_ == null) {
			return true;
		}

		// The tighter of the client and common limits wins: with 1024 and 64, the squared distance
		// must be at most 4096.
		int distance = Math.min(
			SSFClientConfig.VISUAL_FIX_DISTANCE.get(),
			SSFCommonConfig.VISUAL_FIX_DISTANCE.get()
		);
		return minecraft.f_91074_.m_20183_().m_123331_(pos) <= (double) distance * distance;
	}

	private static void rebuildChunksIfNeeded() {
		if (pendingChunkRebuilds <= 0) {
			return;
		}

		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
			return;
		}

		// Counting calls, each pass is followed by 20 skipped ticks, so passes run 21 client ticks
		// apart while a level and player exist.
		if (rebuildCooldownFrames > 0) {
			rebuildCooldownFrames--;
			return;
		}

		ShadowCaches.clearAll();
		minecraft.f_91060_.m_109818_();
		pendingChunkRebuilds--;
		rebuildCooldownFrames = 20;
	}

	private static BlockPos receiverPosForRenderedBlock(LevelAccessor level, BlockState renderedState, BlockPos pos) {
		BlockState state = renderedState != null ? renderedState : level.m_8055_(pos);

		// Occluding blocks take their light from the space above them.
		if (!state.m_60795_() && state.m_60815_()) {
			return pos.m_7494_();
		}

		// Blocks that fail the occlusion test are traced downward up to 24 blocks to find the spot
		// whose light the detector should judge.
		BlockPos surfaceReceiver = findNearestSurfaceReceiver(level, pos, 24);
		return surfaceReceiver != null ? surfaceReceiver : pos;
	}

	private static LevelAccessor levelForGetter(BlockAndTintGetter getter) {
		if (getter instanceof LevelAccessor level) {
			return level;
		}

		if (getter instanceof RenderChunkRegionAccessor accessor) {
			return accessor.skyShadowFix$getLevel();
		}

		return null;
	}

	private static BlockPos findNearestSurfaceReceiver(LevelAccessor level, BlockPos startPos, int maxDepth) {
		BlockPos.MutableBlockPos mutable = startPos.m_122032_();

		for (int depth = 0; depth <= maxDepth; depth++) {
			mutable.m_122178_(startPos.m_123341_(), startPos.m_123342_() - depth, startPos.m_123343_());
			// An unloaded position ends the search with null, and the caller then falls back to
			// the original position.
			if (!level.m_46805_(mutable)) {
				return null;
			}

			BlockState state = level.m_8055_(mutable);
			if (state.m_60815_()) {
				return mutable.m_7494_().m_7949_();
			}

			BlockPos belowPos = mutable.m_7495_();
			BlockState belowState = level.m_8055_(belowPos);
			// A block below whose upward face passes the m_60783_ test means this spot stands on
			// ground, so the spot itself becomes the receiver.
			if (belowState.m_60783_(level, belowPos, Direction.UP)) {
				return mutable.m_7949_();
			}
		}

		return null;
	}
}
