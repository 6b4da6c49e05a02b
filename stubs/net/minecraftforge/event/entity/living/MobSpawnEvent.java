// Stand-in for Forge 47, not the real class: the two stages of a mob's spawn at the mob's position.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public abstract class MobSpawnEvent extends Event {
	private final Mob mob;
	private final LevelAccessor level;
	private final MobSpawnType spawnType;

	protected MobSpawnEvent(Mob mob, LevelAccessor level, MobSpawnType spawnType) {
		this.mob = mob;
		this.level = level;
		this.spawnType = spawnType;
	}

	public Mob getEntity() {
		return mob;
	}

	public LevelAccessor getLevel() {
		return level;
	}

	public MobSpawnType getSpawnType() {
		return spawnType;
	}

	public double getX() {
		return mob.m_20185_();
	}

	public double getY() {
		return mob.getY();
	}

	public double getZ() {
		return mob.m_20189_();
	}

	/** DENY refuses the spawn; DEFAULT leaves the host's own checks to decide. */
	public static class PositionCheck extends MobSpawnEvent {
		public PositionCheck(Mob mob, LevelAccessor level, MobSpawnType spawnType) {
			super(mob, level, spawnType);
		}
	}

	public static class FinalizeSpawn extends MobSpawnEvent {
		private boolean spawnCancelled;

		public FinalizeSpawn(Mob mob, LevelAccessor level, MobSpawnType spawnType) {
			super(mob, level, spawnType);
		}

		public void setSpawnCancelled(boolean cancel) {
			spawnCancelled = cancel;
		}

		public boolean isSpawnCancelled() {
			return spawnCancelled;
		}
	}
}
