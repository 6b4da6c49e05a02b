// Stand-in for the host (Minecraft 1.20.1), not the real interface.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
