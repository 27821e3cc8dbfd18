package fr.zalvimex.toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;

/**
 * The favorite homes, per server, in {@code favoris.json}: an ordered set of names.
 * Independent of the {@link OrdreHomes} order: the two coexist
 * (favorites on one side, other homes on the other).
 */
public final class FavorisHomes {

    private static final Path FICHIER = ZalvimexToolbar.fichierConfig("favoris.json");
    private static final Gson GSON = new Gson();
    /**
     * Maps each server key to its favorite names in order. It is null until the first access loads
     * the file.
     */
    private static Map<String, Set<String>> favoris;

    private FavorisHomes() {
    }

    public static boolean est(Home home) {
        return favoris().contains(home.nom());
    }

    public static void basculer(Home home) {
        Set<String> f = favoris();
        // remove returns false when the name was not a favorite, so the same call adds it. Each
        // toggle is written to disk immediately.
        if (!f.remove(home.nom())) {
            f.add(home.nom());
        }
        sauvegarder();
    }

    /** Position among this server's favorites, or -1 if it is not one. */
    public static int rang(Home home) {
        // Copies the set to find the index, so the cost grows with the number of favorites on the
        // server.
        return new ArrayList<>(favoris()).indexOf(home.nom());
    }

    /** Reorders the favorites of this server, according to the given list of names. */
    public static void reordonner(List<String> noms) {
        Set<String> f = favoris();
        List<String> reste = new ArrayList<>(f);
        reste.removeAll(noms);
        f.clear();
        f.addAll(noms);
        f.addAll(reste); // favorites missing from the given list are kept, at the end
        sauvegarder();
    }

    /** A renamed favorite keeps its place in the list. */
    public static void renommer(String ancien, String nouveau) {
        // The old name's entry is replaced at the same index. The set is cleared first, otherwise
        // reordonner would count the old name as a leftover and keep it at the end.
        List<String> f = new ArrayList<>(favoris());
        int i = f.indexOf(ancien);
        if (i >= 0) {
            f.set(i, nouveau);
            favoris().clear();
            reordonner(f);
        }
    }

    private static Set<String> favoris() {
        // The file is read once. A read or parse failure is logged and leaves an empty map, which
        // the next save then writes over the file.
        if (favoris == null) {
            favoris = new HashMap<>();
            if (Files.exists(FICHIER)) {
                try {
                    Map<String, List<String>> lu = GSON.fromJson(Files.readString(FICHIER),
                            new TypeToken<Map<String, List<String>>>() {
                            }.getType());
                    // Gson returns null for an empty file.
                    if (lu != null) {
                        // A LinkedHashSet keeps the file's order and drops duplicate names.
                        lu.forEach((k, v) -> favoris.put(k, new LinkedHashSet<>(v)));
                    }
                } catch (IOException | RuntimeException e) {
                    ZalvimexToolbar.LOGGER.warn("Impossible de lire {}", FICHIER, e);
                }
            }
        }
        Minecraft mc = Minecraft.getInstance();
        // Keyed by the server address, or "solo" when no server is set, as in singleplayer.
        String serveur = mc.getCurrentServer() != null ? mc.getCurrentServer().ip : "solo";
        return favoris.computeIfAbsent(serveur, k -> new LinkedHashSet<>());
    }

    private static void sauvegarder() {
        try {
            // The whole map is written, covering all servers. On failure only a warning is logged,
            // and the in-memory change stays.
            Files.writeString(FICHIER, GSON.toJson(favoris));
        } catch (IOException e) {
            ZalvimexToolbar.LOGGER.warn("Impossible d'écrire {}", FICHIER, e);
        }
    }
}
