// Stand-in for the host (Minecraft 1.20.1), not the real class: the server's world of one dimension.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	public ServerLevel(ResourceKey<Level> dimension) {
		super(dimension, false, new HashMap<>());
	}

	public List<ServerPlayer> m_6907_() {
		return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
	}
}
