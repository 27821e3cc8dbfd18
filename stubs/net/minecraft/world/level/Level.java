// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.world.level;

/** A dimension, known by its key. */
public class Level {
}
