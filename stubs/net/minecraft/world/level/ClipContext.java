// Stand-in for the host (Minecraft 1.20.1), not the real class: a ray from one point to another.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
	final Vec3 from;
	final Vec3 to;

	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
		this.from = from;
		this.to = to;
	}

	public enum Block {
		COLLIDER
	}

	/** The stand-in's rays always pass through fluids. */
	public enum Fluid {
		NONE
	}
}
