// Stand-in for the host (Minecraft 1.20.1), not the real enum.
package net.minecraft.core;

public enum Direction {
	DOWN, UP, NORTH, SOUTH, WEST, EAST
}
