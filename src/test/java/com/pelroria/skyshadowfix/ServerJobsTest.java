/*
 * Drives the mod's server-side handlers by posting Forge events by hand and reading back what they
 * changed. Level ticks reset the per-tick detection budget and run mob cleanup, chunk unloads drop
 * cached zone verdicts, and spawn events show, through their result or cancel flag, whether a
 * spawn under the island is refused. Each test builds an island world through ModHost and tunes
 * config values with set. The helpers at the end build the mobs and events that the tests post.
 */
package com.pelroria.skyshadowfix;

import static com.pelroria.skyshadowfix.detection.ShadowDetector.isFloatingShadowZone;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelroria.skyshadowfix.config.SSFCommonConfig;
import com.pelroria.skyshadowfix.config.SSFServerConfig;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.Test;

class ServerJobsTest extends ModHost {
	@Test
	void serverCheckBudgetResetsAtAServerTickStart() {
		set(SSFCommonConfig.MAX_SERVER_CHECKS_PER_TICK, 1);
		ServerLevel level = islandWorld();
		BlockPos second = new BlockPos(1, 65, 0);
		// A server level's tick START refills the budget of one check; the first check spends it,
		// so the second is refused and returns false.
		levelTick(level, TickEvent.Phase.START);
		assertTrue(isFloatingShadowZone(level, UNDER_ISLAND));
		assertFalse(isFloatingShadowZone(level, second), "over budget");
		levelTick(level, TickEvent.Phase.END);
		// A ClientLevel's START must not refill the budget, so the position is still refused after
		// it.
		levelTick(new ClientLevel(level), TickEvent.Phase.START);
		assertFalse(isFloatingShadowZone(level, second), "only a server tick's start resets");
		levelTick(level, TickEvent.Phase.START);
		// Had the refused check cached its false, this would still be false; true shows it was
		// computed only now.
		assertTrue(isFloatingShadowZone(level, second), "computed, as the refused check cached nothing");
	}

	@Test
	void chunkUnloadDropsThatChunksVerdictsOnly() {
		ServerLevel level = islandWorld();
		// Only the first position lies in chunk (-1,-1), as x -1 and z -1 fall in chunk -1 with
		// 16-block chunks; the next two each share one chunk coordinate with it.
		List<BlockPos> positions = List.of(new BlockPos(-1, 65, -1), new BlockPos(-1, 65, 0), new BlockPos(0, 65, -1), UNDER_ISLAND);
		positions.forEach(pos -> assertTrue(isFloatingShadowZone(level, pos)));
		MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(new ChunkAccess(new ChunkPos(-1, -1)), level));
		fill(level, -8, 170, -8, 8, 173, 8, Blocks.f_50016_);
		// Only the unloaded chunk's position is recomputed against the filled blocks and gives
		// false; the other three keep their cached true.
		assertEquals(List.of(false, true, true, true), positions.stream().map(pos -> isFloatingShadowZone(level, pos)).toList());
	}

	@Test
	void positionCheckDeniesNaturalHostilesUnderAnIsland() {
		ServerLevel level = islandWorld();
		// Under the island the handler sets DENY; in the open it leaves the result at DEFAULT.
		assertEquals(Event.Result.DENY, positionCheck(level, EntityType.f_20501_, MobSpawnType.NATURAL, UNDER_ISLAND).getResult());
		assertEquals(Event.Result.DEFAULT, positionCheck(level, EntityType.f_20501_, MobSpawnType.NATURAL, OPEN).getResult());
	}

	@Test
	void finalizeSpawnCancelsNaturalHostilesUnderAnIsland() {
		ServerLevel level = islandWorld();
		assertTrue(finalizeSpawn(level, UNDER_ISLAND).isSpawnCancelled());
		assertFalse(finalizeSpawn(level, OPEN).isSpawnCancelled());
	}

	@Test
	void spawnChecksGoBySwitchSpawnTypeSlimeVetoThenCategory() {
		ServerLevel level = islandWorld();
		set(SSFServerConfig.ENABLE_SPAWN_FIX, false);
		// With the master switch off, no spawn is denied, whatever the other settings.
		assertFalse(denied(level, EntityType.f_20501_, MobSpawnType.NATURAL), "master switch off");
		set(SSFServerConfig.ENABLE_SPAWN_FIX, true);
		// Under the default settings, the SPAWNER spawn type is not denied even where a NATURAL
		// one would be.
		assertFalse(denied(level, EntityType.f_20501_, MobSpawnType.SPAWNER), "spawner spawns are not denied by default");
		// EntityType.f_20526_ stays allowed until DENY_SLIMES is set, which the next assertion
		// shows.
		assertFalse(denied(level, EntityType.f_20526_, MobSpawnType.NATURAL), "slimes are vetoed by default");
		set(SSFServerConfig.DENY_SLIMES, true);
		assertTrue(denied(level, EntityType.f_20526_, MobSpawnType.NATURAL));
		// f_20557_ and f_20549_ stay allowed until DENY_ANIMALS and DENY_AMBIENT are set below.
		assertFalse(denied(level, EntityType.f_20557_, MobSpawnType.NATURAL));
		assertFalse(denied(level, EntityType.f_20549_, MobSpawnType.NATURAL));
		set(SSFServerConfig.DENY_ANIMALS, true);
		set(SSFServerConfig.DENY_AMBIENT, true);
		assertTrue(denied(level, EntityType.f_20557_, MobSpawnType.NATURAL));
		assertTrue(denied(level, EntityType.f_20549_, MobSpawnType.NATURAL));
		assertFalse(denied(level, EntityType.PLAYER, MobSpawnType.NATURAL), "MISC is never denied");
		set(SSFServerConfig.DENY_HOSTILE_NATURAL_SPAWNS, false);
		// With hostile natural spawns no longer denied, f_20526_ passes even though DENY_SLIMES is
		// still on, so the slime setting alone does not deny.
		assertFalse(denied(level, EntityType.f_20526_, MobSpawnType.NATURAL), "a slime still needs its category's switch");
	}

	@Test
	void cleanupRemovesHostilesInZonesNearAPlayerOnTheIntervalEndTick() {
		set(SSFServerConfig.CLEANUP_LIMIT_PER_TICK, 1);
		ServerLevel level = islandWorld();
		place(level, new ServerPlayer(level), 0.5, 65, 0.5);
		// Of the five mobs, the persistent one, the named one and the one at x 30.5 are never
		// removed, as the final count of 3 shows.
		zombie(level, 4.5, 4.5).setPersistenceRequired();
		zombie(level, -4.5, 4.5).setCustomName("Named");
		Mob first = zombie(level, 2.5, 2.5);
		Mob second = zombie(level, -2.5, -2.5);
		zombie(level, 30.5, 0.5);
		// Game time 20 gets only a START and time 21 gets only an END, so no cleanup runs; the
		// runs at 40 and 60 come on END ticks.
		level.setGameTime(20);
		levelTick(level, TickEvent.Phase.START);
		level.setGameTime(21);
		levelTick(level, TickEvent.Phase.END);
		assertEquals(5, mobs(level).size(), "only the END of an interval tick cleans up");
		level.setGameTime(40);
		levelTick(level, TickEvent.Phase.END);
		// With a limit of one removal per run, first goes at time 40 and second waits for the run
		// at 60.
		assertFalse(first.m_6084_());
		assertTrue(second.m_6084_(), "one removal a run");
		level.setGameTime(60);
		levelTick(level, TickEvent.Phase.END);
		assertEquals(3, mobs(level).size());
		assertFalse(second.m_6084_());
	}

	/**
	 * Posts on the Forge bus, where the mod's tick handlers listen; the phase and the level's side
	 * decide what they do.
	 */
	private static void levelTick(Level level, TickEvent.Phase phase) {
		MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(phase, level));
	}

	/**
	 * Centres the mob on the block in x and z with its feet at the block's y; for example, (1, 65,
	 * 0) gives (1.5, 65, 0.5).
	 */
	private static Mob mob(ServerLevel level, EntityType<?> type, BlockPos pos) {
		Mob mob = new Mob(type, level);
		mob.setPos(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
		return mob;
	}

	private static MobSpawnEvent.PositionCheck positionCheck(ServerLevel level, EntityType<?> type, MobSpawnType spawnType, BlockPos pos) {
		MobSpawnEvent.PositionCheck event = new MobSpawnEvent.PositionCheck(mob(level, type, pos), level, spawnType);
		MinecraftForge.EVENT_BUS.post(event);
		return event;
	}

	private static MobSpawnEvent.FinalizeSpawn finalizeSpawn(ServerLevel level, BlockPos pos) {
		MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob(level, EntityType.f_20501_, pos), level, MobSpawnType.NATURAL);
		MinecraftForge.EVENT_BUS.post(event);
		return event;
	}

	/**
	 * Always asks at UNDER_ISLAND; only DENY counts as denied, and DEFAULT or ALLOW do not.
	 */
	private static boolean denied(ServerLevel level, EntityType<?> type, MobSpawnType spawnType) {
		return positionCheck(level, type, spawnType, UNDER_ISLAND).getResult() == Event.Result.DENY;
	}

	private static Mob zombie(ServerLevel level, double x, double z) {
		return place(level, new Mob(EntityType.f_20501_, level), x, 65, z);
	}

	/**
	 * The box spans x and z from -64 to 64, so it holds every mob these tests place, the farthest
	 * at x 30.5.
	 */
	private static List<Mob> mobs(ServerLevel level) {
		return level.m_6443_(Mob.class, new net.minecraft.world.phys.AABB(-64, -64, -64, 64, 320, 64), mob -> true);
	}
}
