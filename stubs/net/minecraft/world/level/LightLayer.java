// Stand-in for the host (Minecraft 1.20.1), not the real enum.
package net.minecraft.world.level;

public enum LightLayer {
	SKY, BLOCK
}
