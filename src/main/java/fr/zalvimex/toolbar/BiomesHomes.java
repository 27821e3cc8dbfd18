package fr.zalvimex.toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/// Apprentissage automatique du biome de chaque home.
///
/// Le client ne connaît le biome d'une position que si son chunk est chargé.
/// Le biome d'un home est donc relevé quand le joueur se trouve dans sa
/// dimension avec le chunk du home chargé (par exemple juste après un
/// /home), puis gardé dans un cache local.
public final class BiomesHomes {

    /**
     * Cache file mapping a home key (server, world, position) to a biome path. It is rewritten in
     * full on every change.
     */
    private static final Path FICHIER = ZalvimexToolbar.fichierConfig("biomes-v2.json");
    private static final Gson GSON = new Gson();

    /// Temps laissé au serveur après le clic pour nous reconduire.
    private static final long DELAI_MS = 15_000L;

    /// Un biome par icône pertinente ; les autres retombent sur l'icône du
    /// monde.
    private static final Map<String, String> ICONES = Map.ofEntries(
            Map.entry("plains", "grass_block"),
            Map.entry("sunflower_plains", "grass_block"),
            Map.entry("meadow", "grass_block"),
            Map.entry("forest", "oak_log"),
            Map.entry("flower_forest", "flowering_azalea_leaves"),
            Map.entry("birch_forest", "birch_log"),
            Map.entry("old_growth_birch_forest", "birch_log"),
            Map.entry("dark_forest", "dark_oak_log"),
            Map.entry("pale_garden", "pale_oak_log"),
            Map.entry("dappled_forest", "orange_poplar_leaves"),
            Map.entry("taiga", "spruce_log"),
            Map.entry("old_growth_pine_taiga", "podzol"),
            Map.entry("old_growth_spruce_taiga", "podzol"),
            Map.entry("windswept_forest", "spruce_log"),
            Map.entry("snowy_taiga", "snow_block"),
            Map.entry("snowy_plains", "snow_block"),
            Map.entry("snowy_slopes", "snow_block"),
            Map.entry("grove", "snow_block"),
            Map.entry("snowy_beach", "snow_block"),
            Map.entry("ice_spikes", "packed_ice"),
            Map.entry("frozen_peaks", "packed_ice"),
            Map.entry("jagged_peaks", "snow_block"),
            Map.entry("stony_peaks", "stone"),
            Map.entry("windswept_hills", "stone"),
            Map.entry("windswept_gravelly_hills", "gravel"),
            Map.entry("stony_shore", "stone"),
            Map.entry("cherry_grove", "cherry_log"),
            Map.entry("desert", "sand"),
            Map.entry("beach", "sand"),
            Map.entry("badlands", "red_sand"),
            Map.entry("eroded_badlands", "terracotta"),
            Map.entry("wooded_badlands", "terracotta"),
            Map.entry("savanna", "acacia_log"),
            Map.entry("savanna_plateau", "acacia_log"),
            Map.entry("windswept_savanna", "acacia_log"),
            Map.entry("jungle", "jungle_log"),
            Map.entry("sparse_jungle", "jungle_log"),
            Map.entry("bamboo_jungle", "bamboo_block"),
            Map.entry("swamp", "mud"),
            Map.entry("mangrove_swamp", "mangrove_log"),
            Map.entry("mushroom_fields", "mycelium"),
            Map.entry("river", "clay"),
            Map.entry("frozen_river", "ice"),
            Map.entry("ocean", "prismarine"),
            Map.entry("deep_ocean", "dark_prismarine"),
            Map.entry("cold_ocean", "prismarine"),
            Map.entry("deep_cold_ocean", "dark_prismarine"),
            Map.entry("lukewarm_ocean", "prismarine"),
            Map.entry("deep_lukewarm_ocean", "dark_prismarine"),
            Map.entry("warm_ocean", "brain_coral_block"),
            Map.entry("frozen_ocean", "ice"),
            Map.entry("deep_frozen_ocean", "packed_ice"),
            Map.entry("lush_caves", "moss_block"),
            Map.entry("dripstone_caves", "dripstone_block"),
            Map.entry("deep_dark", "sculk"),
            Map.entry("sulfur_caves", "sulfur"),
            Map.entry("nether_wastes", "netherrack"),
            Map.entry("soul_sand_valley", "soul_sand"),
            Map.entry("crimson_forest", "crimson_nylium"),
            Map.entry("warped_forest", "warped_nylium"),
            Map.entry("basalt_deltas", "basalt"),
            Map.entry("the_end", "end_stone"),
            Map.entry("end_highlands", "end_stone"),
            Map.entry("end_midlands", "end_stone"),
            Map.entry("small_end_islands", "end_stone"),
            Map.entry("end_barrens", "end_stone"),
            Map.entry("the_void", "obsidian")
    );

    /// clé de home → chemin du biome. Chargé au premier accès.
    private static Map<String, String> cache;

    /// Home dont on attend le biome, et jusqu'à quand.
    private static Home enAttente;
    /**
     * Deadline in epoch milliseconds. It only matters while enAttente is non-null.
     */
    private static long attenteJusqua;

    private BiomesHomes() {}

    /// Branche l'apprentissage sur la fin de tick du client.
    public static void enregistrer() {
        // This runs at the end of every client tick, but does work only while a home is pending.
        // Calling biome() here is what records the biome once the chunk has loaded.
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            if (enAttente == null) return;
            // Lu, ou laissé tomber : quoi qu'il arrive, cela s'arrête ici.
            if (biome(enAttente) != null || System.currentTimeMillis() > attenteJusqua) {
                enAttente = null;
            }
        });
    }

    /// À appeler juste avant d'envoyer le /home : le téléport qui s'ensuit
    /// suffira à connaître le biome.
    public static void apprendreApresTeleport(Home home) {
        // Only one home can be pending. A new call replaces the previous one and restarts the 15 s
        // window.
        enAttente = home;
        attenteJusqua = System.currentTimeMillis() + DELAI_MS;
    }

    /// Icône d'un home : celle de son biome quand il est connu, celle du
    /// monde sinon.
    public static ItemStack icone(Home home) {
        String biome = biome(home);
        // Biomes missing from ICONES, or not yet learned, show the world icon.
        if (biome != null && ICONES.containsKey(biome)) {
            // Names resolve in the minecraft namespace. An unregistered name gives air, which
            // falls through to the world icon.
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(ICONES.get(biome)));
            if (item != Items.AIR) return new ItemStack(item);
        }
        return home.iconeDimension();
    }

    /// Clé de traduction du biome d'un home — `null` si inconnu. Pour l'afficher.
    public static String cleTraduction(Home home) {
        String biome = biome(home);
        // Only the path is cached, so the key always uses the minecraft prefix. For example,
        // "plains" becomes "biome.minecraft.plains".
        return biome == null ? null : "biome.minecraft." + biome;
    }

    /// Biome connu d'un home, en relevant au passage celui où l'on se tient
    /// si c'est le cas.
    public static String biome(Home home) {
        // The cache is loaded before the key check, so the first call of any kind also deletes the
        // obsolete file.
        Map<String, String> cache = cache();
        String cle = cle(home);
        // A home without a position is never cached or learned, and always reads as unknown.
        if (cle == null) return null;

        Minecraft mc = Minecraft.getInstance();
        BlockPos pos = home.blockPos();
        // Relevé seulement dans la dimension du home, et si son chunk est chargé.
        if (mc.level != null && pos != null
                && memeDimension(mc.level.dimension().identifier().toString(), home.monde())
                && mc.level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null) {
            // Unkeyed holders record nothing. The namespace is dropped: "minecraft:plains" is
            // stored as "plains", which matches the ICONES keys.
            mc.level.getBiome(pos).unwrapKey().ifPresent(k -> {
                String lu = k.identifier().getPath();
                // Writing only on change keeps per-tick and per-draw calls from rewriting the file
                // each time.
                if (!lu.equals(cache.get(cle))) {
                    cache.put(cle, lu);
                    sauvegarder();
                }
            });
        }
        return cache.get(cle);
    }

    /// Le monde d'un home et la dimension où l'on se tient désignent le même
    /// lieu ? Le monde peut être donné avec ou sans espace de noms.
    private static boolean memeDimension(String dimension, String monde) {
        // "minecraft:overworld" matches both "overworld" and "minecraft:overworld". The colon
        // stops a partial path match: ":overworld" is not a suffix of
        // "minecraft:custom_overworld".
        return dimension.equals(monde) || dimension.endsWith(":" + monde);
    }

    /// Clé de cache d'un home, scopée au serveur.
    private static String cle(Home home) {
        Minecraft mc = Minecraft.getInstance();
        // Sans coordonnées, rien à apprendre.
        if (home.position().isEmpty()) return null;
        // Singleplayer has no server entry and uses "solo". The same coordinates on two servers
        // get separate keys.
        String serveur = mc.getCurrentServer() != null ? mc.getCurrentServer().ip : "solo";
        return serveur + "|" + home.monde() + "|" + home.position();
    }

    private static Map<String, String> cache() {
        if (cache == null) {
            cache = new HashMap<>();
            // Supprime l'ancien fichier de cache des biomes.
            try {
                // The deletion is attempted on every first load. A missing file is not an error.
                Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("boutonsinventaire-biomes.json"));
            } catch (IOException e) {
                ZalvimexToolbar.LOGGER.warn("Impossible de supprimer l'ancien cache des biomes", e);
            }
            if (Files.exists(FICHIER)) {
                try {
                    // Gson returns null for an empty file. Malformed JSON throws a
                    // RuntimeException, which leaves the cache empty; the next save then
                    // overwrites the file.
                    Map<String, String> lu = GSON.fromJson(Files.readString(FICHIER),
                            new TypeToken<Map<String, String>>() {}.getType());
                    if (lu != null) cache.putAll(lu);
                } catch (IOException | RuntimeException e) {
                    ZalvimexToolbar.LOGGER.warn("Impossible de lire {}", FICHIER, e);
                }
            }
        }
        return cache;
    }

    private static void sauvegarder() {
        try {
            // A failed write is only logged. The in-memory value stays until the game restarts.
            Files.writeString(FICHIER, GSON.toJson(cache));
        } catch (IOException e) {
            ZalvimexToolbar.LOGGER.warn("Impossible d'écrire {}", FICHIER, e);
        }
    }
}
