// Stand-in for the host (Minecraft 1.20.1), not the real class: the client's view of a world, showing the
// same blocks as the level it is made from.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public ClientLevel(Level shown) {
		super(shown);
	}
}
