// Stand-in for the host (Minecraft 1.20.1), not the real class: only the Pose type that the mixins name.
package com.mojang.blaze3d.vertex;

public class PoseStack {
	public static final class Pose {
	}
}
