// Stand-in for the host (Minecraft 1.20.1), not the real class: packs block light in bits 4-7 and sky
// light in bits 20-23.
package net.minecraft.client.renderer;

public final class LightTexture {
	private LightTexture() {
	}

	public static int m_109885_(int blockLight, int skyLight) {
		return blockLight << 4 | skyLight << 20;
	}

	public static int m_109883_(int packedLight) {
		return packedLight >> 4 & 0xF;
	}

	public static int m_109894_(int packedLight) {
		return packedLight >> 20 & 0xF;
	}
}
