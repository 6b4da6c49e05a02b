// Stand-in for the host (Minecraft 1.20.1), not the real record: a tag's id.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
}
