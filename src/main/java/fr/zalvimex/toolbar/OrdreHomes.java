package fr.zalvimex.toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

/**
 * Ordre personnalisé des homes, par serveur, conservé dans un fichier local
 * du joueur.
 */
public final class OrdreHomes {

    private static final Path FICHIER = ZalvimexToolbar.fichierConfig("ordre.json");
    private static final Gson GSON = new Gson();

    private static Map<String, List<String>> ordres; // serveur -> noms des homes

    private OrdreHomes() {}

    /** Renvoie une copie de la liste triée selon l'ordre mémorisé. */
    public static List<Home> trier(List<Home> homes) {
        List<String> ordre = ordre();
        List<Home> tries = new ArrayList<>(homes);
        // Unknown names rank last with MAX_VALUE; the sort is stable, so new homes keep their
        // incoming order.
        tries.sort((a, b) -> Integer.compare(rang(ordre, a.nom()), rang(ordre, b.nom())));
        // Mémorise l'ordre tel que vu : les nouvelles homes apparaissent en fin de liste.
        ordre.clear();
        // Names no longer returned by the server are dropped from the stored order here.
        tries.forEach(h -> ordre.add(h.nom()));
        // Saved on every call, even when the order did not change.
        sauvegarder();
        return tries;
    }

    /** Réécrit l'ordre des homes demandées, aux places qu'elles occupaient déjà. */
    public static void reordonner(List<String> noms) {
        List<String> ordre = ordre();
        List<Integer> places = new ArrayList<>();
        // Collects, in list order, the slots currently held by any of the given names.
        for (int i = 0; i < ordre.size(); i++) {
            if (noms.contains(ordre.get(i))) places.add(i);
        }
        // Sizes differ when a name is not stored or appears twice in noms.
        if (places.size() != noms.size()) return; // ordre incohérent : on ne touche à rien
        for (int k = 0; k < noms.size(); k++) {
            // e.g. order [a, b, c, d] with noms [c, a] gives places [0, 2] and order [c, b, a, d].
            ordre.set(places.get(k), noms.get(k));
        }
        sauvegarder();
    }

    /** Suit un renommage pour conserver la place mémorisée. */
    public static void renommer(String ancien, String nouveau) {
        List<String> ordre = ordre();
        // Only the first occurrence is renamed.
        int i = ordre.indexOf(ancien);
        if (i >= 0) {
            ordre.set(i, nouveau);
            sauvegarder();
        }
    }

    private static int rang(List<String> ordre, String nom) {
        int i = ordre.indexOf(nom);
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    private static List<String> ordre() {
        if (ordres == null) {
            ordres = new HashMap<>();
            if (Files.exists(FICHIER)) {
                try {
                    Map<String, List<String>> lu = GSON.fromJson(
                            Files.readString(FICHIER),
                            new TypeToken<Map<String, List<String>>>() {}.getType());
                    if (lu != null) lu.forEach((k, v) -> ordres.put(k, new ArrayList<>(v)));
                } catch (IOException | RuntimeException e) {
                    ZalvimexToolbar.LOGGER.warn("Impossible de lire {}", FICHIER, e);
                }
            }
        }
        Minecraft mc = Minecraft.getInstance();
        String serveur = mc.getCurrentServer() != null ? mc.getCurrentServer().ip : "solo";
        // Keyed by server address; every session without a current server shares "solo".
        return ordres.computeIfAbsent(serveur, k -> new ArrayList<>());
    }

    private static void sauvegarder() {
        try {
            Files.writeString(FICHIER, GSON.toJson(ordres));
        } catch (IOException e) {
            ZalvimexToolbar.LOGGER.warn("Impossible d'écrire {}", FICHIER, e);
        }
    }
}
