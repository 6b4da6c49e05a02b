// Stand-in for the host (Minecraft 1.20.1), not the real renderer: it only counts full rebuilds.
package net.minecraft.client.renderer;

public class LevelRenderer {
	public int allChangedCalls;

	public void m_109818_() {
		allChangedCalls++;
	}
}
