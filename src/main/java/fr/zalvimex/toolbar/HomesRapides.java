/*
 * Keeps, per server, the home name bound to each of the NOMBRE quick keys and saves it to a JSON
 * config file. Every method goes through liens(), which loads the file once and returns the
 * current server's live inner map. Changes made on that map are what sauvegarder() then writes,
 * for all servers at once.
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
import net.minecraft.network.chat.Component;

/**
 * Homes liées à des touches rapides, par serveur.
 */
public final class HomesRapides {

    /** Nombre de touches rapides. */
    public static final int NOMBRE = 3;

    private static final Path FICHIER = ZalvimexToolbar.fichierConfig("homes-rapides.json");
    private static final Gson GSON = new Gson();

    /**
     * Inner keys are the key numbers as strings; null means the file has not been read yet.
     */
    private static Map<String, Map<String, String>> liens; // serveur -> {"1": "home", "2": ...}

    private HomesRapides() {}

    /** La home liée à cette touche, ou null. */
    public static String home(int touche) {
        return liens().get(String.valueOf(touche));
    }

    /** Lie la home à la touche, ou la délie si elle y est déjà liée. */
    public static void basculer(Home home, int touche) {
        Map<String, String> l = liens();
        String cle = String.valueOf(touche);
        // Stripping the name from every key first keeps a home on one key at most. Example: with
        // "base" on key 2, basculer(base, 1) moves it to key 1; calling it again finds dejaLie
        // true and leaves it unbound.
        boolean dejaLie = home.nom().equals(l.get(cle));
        l.values().removeIf(home.nom()::equals);
        if (!dejaLie) l.put(cle, home.nom());
        sauvegarder();
    }

    /** Touche à laquelle cette home est liée, ou 0. */
    public static int touche(Home home) {
        // Only keys 1 to NOMBRE are scanned, and the lowest matching key wins.
        for (int i = 1; i <= NOMBRE; i++) {
            if (home.nom().equals(home(i))) return i;
        }
        return 0;
    }

    /** Téléporte à la home liée à la touche, ou signale l'absence de lien. */
    public static void teleporter(int touche) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        String nom = home(touche);
        if (nom == null) {
            mc.player.sendSystemMessage(
                    Component.translatable("terranovatoolbar.homes_rapides.aucun", touche)
                            .withColor(0xFFC8401A));
            return;
        }
        mc.player.closeContainer();
        mc.player.connection.sendCommand("home " + nom);
    }

    /** Répercute un renommage. */
    public static void renommer(String ancien, String nouveau) {
        Map<String, String> l = liens();
        // Skips the file write when no key holds the old name.
        if (l.containsValue(ancien)) {
            l.replaceAll((touche, nom) -> nom.equals(ancien) ? nouveau : nom);
            sauvegarder();
        }
    }

    /** Délie une home supprimée du serveur. */
    public static void oublier(Home home) {
        if (liens().values().removeIf(home.nom()::equals)) {
            sauvegarder();
        }
    }

    private static Map<String, String> liens() {
        if (liens == null) {
            liens = new HashMap<>();
            // A missing or unreadable file leaves an empty map that is not read again; the next
            // save writes that map over the file.
            if (Files.exists(FICHIER)) {
                try {
                    Map<String, Map<String, String>> lu = GSON.fromJson(
                            Files.readString(FICHIER),
                            new TypeToken<Map<String, Map<String, String>>>() {}.getType());
                    if (lu != null) lu.forEach((k, v) -> liens.put(k, new HashMap<>(v)));
                } catch (IOException | RuntimeException e) {
                    ZalvimexToolbar.LOGGER.warn("Impossible de lire {}", FICHIER, e);
                }
            }
        }
        Minecraft mc = Minecraft.getInstance();
        // Bindings are grouped by server address, or under "solo" without one; computeIfAbsent
        // creates the group on first access.
        String serveur = mc.getCurrentServer() != null ? mc.getCurrentServer().ip : "solo";
        return liens.computeIfAbsent(serveur, k -> new HashMap<>());
    }

    private static void sauvegarder() {
        try {
            Files.writeString(FICHIER, GSON.toJson(liens));
        } catch (IOException e) {
            ZalvimexToolbar.LOGGER.warn("Impossible d'écrire {}", FICHIER, e);
        }
    }
}
