// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.world.level.chunk;

/** A loaded chunk. */
public record LevelChunk(int x, int z) {
}
