// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/** The level the player is in: its dimension, loaded chunks, biomes (per chunk) and players. */
public class ClientLevel extends Level {
    public final List<Player> joueurs = new ArrayList<>();
    private final ClientChunkCache chunks = new ClientChunkCache();
    private final Map<Long, Identifier> biomes = new HashMap<>();
    private ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public ClientChunkCache getChunkSource() {
        return chunks;
    }

    /** The biome of the position's chunk; plains where none was set. */
    public Holder<Biome> getBiome(BlockPos pos) {
        Identifier id = biomes.getOrDefault(ClientChunkCache.cle(pos.getX() >> 4, pos.getZ() >> 4),
                Identifier.withDefaultNamespace("plains"));
        return new Holder.Reference<>(ResourceKey.create(Registries.BIOME, id), new Biome());
    }

    /** Run: the player changes dimension. */
    public void changerDimension(Identifier id) {
        dimension = ResourceKey.create(Registries.DIMENSION, id);
    }

    /** Run: the biome of a chunk. */
    public void placerBiome(int chunkX, int chunkZ, Identifier biome) {
        biomes.put(ClientChunkCache.cle(chunkX, chunkZ), biome);
    }
}
