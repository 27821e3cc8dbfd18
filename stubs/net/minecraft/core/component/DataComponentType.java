// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.core.component;

/** A kind of data an item stack can carry. */
public record DataComponentType<T>(String nom) {
}
