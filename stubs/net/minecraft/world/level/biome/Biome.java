// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.world.level.biome;

/** A biome, known by its key. */
public final class Biome {
}
