// Stand-in for the host (Minecraft 1.20.1), not the real class: the client's one instance, with the level
// and player it shows.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public ClientLevel f_91073_;
	public LocalPlayer f_91074_;
	public final LevelRenderer f_91060_ = new LevelRenderer();

	public static Minecraft m_91087_() {
		return INSTANCE;
	}
}
