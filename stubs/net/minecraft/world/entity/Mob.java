// Stand-in for the host (Minecraft 1.20.1), not the real class: any mob, with persistence and a name.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends Entity {
	private boolean persistenceRequired;
	private String customName;

	public Mob(EntityType<?> type, Level level) {
		super(type, level);
	}

	public void setPersistenceRequired() {
		persistenceRequired = true;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public boolean m_21532_() {
		return persistenceRequired;
	}

	public boolean m_8077_() {
		return customName != null;
	}
}
