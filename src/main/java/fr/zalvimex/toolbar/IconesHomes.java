/*
 * Stores, per server, an item id chosen as a home's icon, and falls back to BiomesHomes when none
 * is stored or the stored id does not resolve. icones() lazily loads the JSON file and returns the
 * current server's live map. choisir and renommer edit that map and then save the whole file.
 */
package fr.zalvimex.toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Icône d'une home, par défaut celle fournie par {@link BiomesHomes}.
 *
 * <p>Elle peut être personnalisée : l'identifiant de l'item choisi est
 * conservé ici, par serveur.
 */
public final class IconesHomes {

    private static final Path FICHIER = ZalvimexToolbar.fichierConfig("icones.json");
    private static final Gson GSON = new Gson();

    private static Map<String, Map<String, String>> icones; // serveur -> (home -> id item)

    private IconesHomes() {}

    /** Icône à afficher pour la home. */
    public static ItemStack icone(Home home) {
        // The stored id is a registry key such as "minecraft:diamond"; when it fails to parse or
        // the lookup yields air, the default icon is used instead.
        String id = icones().get(home.nom());
        if (id != null) {
            Identifier cle = Identifier.tryParse(id);
            Item item = cle != null ? BuiltInRegistries.ITEM.getValue(cle) : Items.AIR;
            if (item != Items.AIR) return new ItemStack(item);
        }
        return BiomesHomes.icone(home);
    }

    /** Vrai si la home a une icône choisie par le joueur. */
    public static boolean personnalisee(Home home) {
        // True as soon as an entry exists, even one that icone() cannot resolve.
        return icones().containsKey(home.nom());
    }

    /** Enregistre le choix (item null = retour à l'icône par défaut). */
    public static void choisir(Home home, Item item) {
        // Both branches save, even when removing a name that had no entry.
        if (item == null) icones().remove(home.nom());
        else icones().put(home.nom(), BuiltInRegistries.ITEM.getKey(item).toString());
        sauvegarder();
    }

    /** Suit un renommage. */
    public static void renommer(String ancien, String nouveau) {
        Map<String, String> i = icones();
        // The entry moves under the new name, replacing any icon already stored there; nothing is
        // saved when the old name had none.
        String id = i.remove(ancien);
        if (id != null) {
            i.put(nouveau, id);
            sauvegarder();
        }
    }

    private static Map<String, String> icones() {
        if (icones == null) {
            icones = new HashMap<>();
            // A read failure is logged and leaves an empty map; it is not read again, and the next
            // save writes that map over the file.
            if (Files.exists(FICHIER)) {
                try {
                    Map<String, Map<String, String>> lu = GSON.fromJson(
                            Files.readString(FICHIER),
                            new TypeToken<Map<String, Map<String, String>>>() {}.getType());
                    if (lu != null) lu.forEach((k, v) -> icones.put(k, new HashMap<>(v)));
                } catch (IOException | RuntimeException e) {
                    ZalvimexToolbar.LOGGER.warn("Impossible de lire {}", FICHIER, e);
                }
            }
        }
        Minecraft mc = Minecraft.getInstance();
        // Icons are grouped by server address, or under "solo" without one.
        String serveur = mc.getCurrentServer() != null ? mc.getCurrentServer().ip : "solo";
        return icones.computeIfAbsent(serveur, k -> new HashMap<>());
    }

    private static void sauvegarder() {
        try {
            Files.writeString(FICHIER, GSON.toJson(icones));
        } catch (IOException e) {
            ZalvimexToolbar.LOGGER.warn("Impossible d'écrire {}", FICHIER, e);
        }
    }
}
