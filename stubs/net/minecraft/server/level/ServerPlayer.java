// Stand-in for the host (Minecraft 1.20.1), not the real class: a player on the server.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class ServerPlayer extends Entity {
	public ServerPlayer(ServerLevel level) {
		super(EntityType.PLAYER, level);
	}
}
