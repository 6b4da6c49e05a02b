// Stand-in for the host (Minecraft 1.20.1), not the real class: a chunk, known by its position alone.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class ChunkAccess {
	private final ChunkPos pos;

	public ChunkAccess(ChunkPos pos) {
		this.pos = pos;
	}

	public ChunkPos m_7697_() {
		return pos;
	}
}
