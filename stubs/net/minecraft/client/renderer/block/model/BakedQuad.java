// Stand-in for the host (Minecraft 1.20.1), not the real class: a quad known by its tint index (-1: none).
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
	private final int tintIndex;

	public BakedQuad(int tintIndex) {
		this.tintIndex = tintIndex;
	}

	public boolean m_111304_() {
		return tintIndex != -1;
	}

	public int m_111305_() {
		return tintIndex;
	}
}
