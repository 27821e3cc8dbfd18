// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.chunk.LevelChunk;

/** The chunks loaded around the player. */
public class ClientChunkCache {
    private final Set<Long> charges = new HashSet<>();

    public LevelChunk getChunkNow(int x, int z) {
        return charges.contains(cle(x, z)) ? new LevelChunk(x, z) : null;
    }

    /** Run: the server sends this chunk. */
    public void charger(int x, int z) {
        charges.add(cle(x, z));
    }

    static long cle(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }
}
