// Stand-in for the host (Minecraft 1.20.1), not the real class: the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class LocalPlayer extends Entity {
	public LocalPlayer(ClientLevel level) {
		super(EntityType.PLAYER, level);
	}
}
