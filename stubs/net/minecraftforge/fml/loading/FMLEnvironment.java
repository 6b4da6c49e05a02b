// Stand-in for Forge 47, not the real class: the side the game runs as, set by the host before it loads mods.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
	public static Dist dist = Dist.DEDICATED_SERVER;

	private FMLEnvironment() {
	}
}
