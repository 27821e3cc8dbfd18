/*
 * Runs every screen of the mod in en_us and fr_fr, hovering widgets and a grid of points, and
 * collects every drawn text and sprite into the two instance sets. Any text that still holds a raw
 * key fails. It then checks that both language files have the same keys and that each quoted key
 * literal in the main sources exists in English. It also checks that each sprite of the mod that
 * was drawn has a PNG, and that eight named sprites were drawn. textes is cleared after each
 * language, while sprites builds up across both.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.dialog.CommonDialogData;
import net.minecraft.server.dialog.NoticeDialog;
import net.minecraft.server.dialog.body.PlainMessage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Walks every screen of the mod in both languages, hovering everywhere, and finds no untranslated key. */
class TraductionsTest {
    /**
     * Sorted sets: duplicates from repeated frames collapse, and failure messages come out in a
     * stable order.
     */
    private final Set<String> textes = new TreeSet<>();
    private final Set<Identifier> sprites = new TreeSet<>();

    @BeforeAll
    static void demarrer() throws Exception {
        Jeu.demarrer();
        // Binds the first home quick key to J, which tout presses at its end.
        Raccourcis.TOUCHES_HOMES.get(0).setKey(InputConstants.Type.KEYSYM.getOrCreate('J'));
    }

    private void garder(GuiGraphicsExtractor g) {
        textes.addAll(g.toutLeTexte());
        sprites.addAll(g.sprites);
    }

    /** The open screen, the mouse over each widget, then over the whole screen. */
    private void parcourir() {
        // Iterates over a copy of the children. Each widget is hovered at its centre and at a
        // point 8 pixels in from its right edge and 5 down.
        for (AbstractWidget w : List.copyOf(Jeu.ecran().children())) {
            textes.add(w.getMessage().getString());
            garder(Jeu.MC.image(w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2));
            garder(Jeu.MC.image(w.getX() + w.getWidth() - 8, w.getY() + 5));
        }
        // A 10-pixel grid over 480 × 270, which is 48 × 27 = 1296 frames.
        for (int x = 0; x < 480; x += 10) {
            for (int y = 0; y < 270; y += 10) garder(Jeu.MC.image(x, y));
        }
    }

    private static void cliquerCle(String cle) {
        // Clicks the widget whose label is the key translated into the current language.
        Jeu.cliquer(Component.translatable(cle).getString());
    }

    private static String metier(String id, int niveau, boolean actif, boolean achete, String paliers) {
        // The display name is the id itself, and XP is fixed at 250 in the 100–300 span.
        return "{\"id\":\"" + id + "\",\"nom\":\"" + id + "\",\"icone\":\"minecraft:diamond\",\"couleur\":\"#3A7BD5\","
                + "\"actif\":" + actif + ",\"achete\":" + achete + ",\"xp\":250,\"niveau\":" + niveau
                + ",\"debut\":100,\"suivant\":300,\"paliers\":[" + paliers + "]}";
    }

    private static String palier(int niveau, boolean bientot, boolean desactivable, boolean desactive, boolean pouvoir) {
        return "{\"niveau\":" + niveau + ",\"nom\":\"Atout «" + niveau + "» : effet\",\"bientot\":" + bientot
                + ",\"desactivable\":" + desactivable + ",\"desactive\":" + desactive + ",\"pouvoir\":" + pouvoir + "}";
    }

    /**
     * Always opens, with the message "ok"; prix and possede change between states that are
     * affordable and not.
     */
    private static void etat(String selection, int prix, int possede, String... metiers) {
        Jeu.serveur().recevoirCharge(new MetiersReseau.Etat("{\"ouvrir\":true,\"selection\":\"" + selection
                + "\",\"message\":\"ok\",\"niveauMax\":50,\"prix\":" + prix + ",\"prixObjet\":\"minecraft:diamond\","
                + "\"prixPossede\":" + possede + ",\"achetes\":1,\"metiers\":[" + String.join(",", metiers) + "]}"));
    }

    private void tout(String langue) {
        Jeu.MC.getLanguageManager().setSelected(langue);
        Jeu.rejoindre("traductions." + langue);
        Jeu.MC.gui.setScreen(new InventoryScreen(Jeu.MC.player));
        parcourir();
        Jeu.MC.image(-1, -1);
        // The fourth child of the inventory screen, clicked after one frame has been drawn.
        Jeu.cliquer(Jeu.ecran().children().get(3));
        Jeu.MC.gui.setScreen(new ContainerScreen(Component.literal("Ender")));
        parcourir();

        // Homes: several pages, a favourite, a quick key, a known biome; then the favourites, then none.
        HomesRapides.basculer(new Home("h0", "", ""), 1);
        HomesRapides.basculer(new Home("h1", "", ""), 2);
        FavorisHomes.basculer(new Home("h2", "", ""));
        Jeu.MC.level.getChunkSource().charger(0, 0);
        String[] homes = new String[9];
        // Nine homes at 1 64 1: h0–h2 in the overworld, h3–h5 in the nether and h6–h8 in the end.
        for (int i = 0; i < 9; i++) homes[i] = "h" + i + " 1 64 1 minecraft:" + (i < 3 ? "overworld" : i < 6 ? "the_nether" : "the_end");
        Jeu.ouvrirHomes(homes);
        parcourir();
        Jeu.cliquer(Jeu.ecran().children().get(Jeu.ecran().children().size() - 2));
        parcourir();
        LecteurHomes.demanderFavoris();
        // The server's reply to the favourites request, with one tick for it to be handled.
        Jeu.serveur().recevoirMessage(Component.literal("You don't have any homes."), false);
        Jeu.ticks(1);
        parcourir();
        Jeu.cliquer(Jeu.ecran().children().get(Jeu.ecran().children().size() - 2));
        parcourir();

        // Editing the first home, with both confirmations and an error; then its icon, searching in vain.
        Jeu.ouvrirHomes(homes);
        Jeu.cliquer(Jeu.widgets(Component.translatable("terranovatoolbar.homes.modifier").getString()).getFirst());
        cliquerCle("terranovatoolbar.edition.deplacer");
        cliquerCle("terranovatoolbar.edition.supprimer");
        // Clicks the first child and types " x" before renaming.
        Jeu.cliquer(Jeu.ecran().children().getFirst());
        Jeu.MC.taper(" x");
        cliquerCle("terranovatoolbar.edition.renommer");
        parcourir();
        cliquerCle("terranovatoolbar.edition.icone");
        parcourir();
        cliquerCle("terranovatoolbar.icone.rechercher");
        Jeu.MC.taper("zzzz");
        parcourir();

        // The crate.
        Identifier caisse = Identifier.fromNamespaceAndPath("enchant", "caisse");
        Jeu.serveur().definirDialogue(caisse, new NoticeDialog(new CommonDialogData(Component.literal("Caisse"), List.of())));
        // Each part of the lots line carries an insertion: a rarity with its value, then a lot
        // with rarity, item, count and value.
        Jeu.serveur().definirDialogue(Identifier.fromNamespaceAndPath("enchant", "caisse_lots"), new NoticeDialog(
                new CommonDialogData(Component.empty(), List.of(new PlainMessage(Component.empty()
                        .append(Component.literal("Rare").withStyle(s -> s.withInsertion("caisse:rarete rare 10")))
                        .append(Component.literal("•").withStyle(s -> s.withInsertion("caisse:lot rare minecraft:diamond 1 10")))
                        .append(Component.literal("Diamant")), 200)))));
        Jeu.serveur().ouvrirDialogue(caisse);
        Jeu.ticks(1);
        parcourir();

        // Jobs: every rank, a next perk, cut, permanent, soon and power perks, one to learn, one to come, one at the top.
        String perks = String.join(",", palier(5, false, true, false, false), palier(8, false, true, true, false),
                palier(9, false, false, false, true), palier(10, false, true, true, true), palier(11, true, false, false, false),
                palier(13, false, false, false, false), palier(14, false, false, false, false), palier(20, false, false, false, true));
        String mineur = metier("mineur", 12, true, true, perks);
        String fermier = metier("fermier", 0, true, false, perks);
        // pecheur is inactive and forgeron is at 50, the state's niveauMax; r0 and r2 to r4 sit at
        // levels 3, 25, 35 and 45.
        String[] autres = {metier("pecheur", 0, false, false, ""), metier("forgeron", 50, true, true, palier(5, false, false, false, false)),
            metier("r0", 3, true, true, perks), metier("r2", 25, true, true, ""), metier("r3", 35, true, true, ""), metier("r4", 45, true, true, "")};
        List<String> tous = new ArrayList<>(List.of(mineur, fermier));
        tous.addAll(List.of(autres));
        // Each state selects a different page, and each page is swept.
        for (String page : List.of("mineur", "fermier", "pecheur", "forgeron")) {
            etat(page, 8, 10, tous.toArray(String[]::new));
            parcourir();
        }
        etat("fermier", 8, 10, tous.toArray(String[]::new));
        Jeu.cliquer(Component.translatable("terranovatoolbar.metiers.apprendre", "fermier").getString());
        parcourir();
        // Price 0 with 0 owned, then price 8 with only 2 owned.
        etat("fermier", 0, 0, tous.toArray(String[]::new));
        parcourir();
        etat("fermier", 8, 2, tous.toArray(String[]::new));
        parcourir();
        // fermier is now bought, at level 1.
        tous.set(1, metier("fermier", 1, true, true, perks));
        etat("fermier", 8, 2, tous.toArray(String[]::new));
        parcourir();
        tous.set(0, metier("mineur", 13, true, true, perks));
        etat("mineur", 8, 2, tous.toArray(String[]::new));
        parcourir();

        // Chat: a quick key with no home.
        Jeu.MC.gui.setScreen(null);
        Jeu.MC.appuyer('J');
        // J is pressed once before h0 is toggled on key 1 again and once after; the chat lines
        // that result are collected as text.
        HomesRapides.basculer(new Home("h0", "", ""), 1);
        Jeu.MC.appuyer('J');
        Jeu.ticks(1);
        Jeu.MC.gui.chat.forEach(c -> textes.add(c.getString()));
    }

    private static Set<String> cles(String langue) {
        // Reads the mod's language file through the resource manager and returns its top-level
        // keys; orElseThrow fails if the file is missing.
        return JsonParser.parseString(new String(Jeu.MC.getResourceManager().getResource(Identifier.fromNamespaceAndPath(
                "terranovatoolbar", "lang/" + langue + ".json")).orElseThrow().contenu(), StandardCharsets.UTF_8))
                .getAsJsonObject().keySet();
    }

    @Test
    void chaqueCleDuModEstTraduiteDansLesDeuxLangues() throws IOException {
        for (String langue : List.of("en_us", "fr_fr")) {
            tout(langue);
            List<String> brutes = textes.stream().filter(t -> t.contains("terranovatoolbar.")).toList();
            assertEquals(List.of(), brutes, langue);
            // Cleared after each language, so a failure names the language it came from.
            textes.clear();
        }
        // French falls back to English: both files must hold the same keys, and every key written whole in the code.
        Set<String> anglais = cles("en_us");
        assertEquals(anglais, cles("fr_fr"));
        // A quoted key, with an optional "key." prefix, that ends in a letter, digit or
        // underscore. For example "terranovatoolbar.homes.modifier" matches, but a prefix ending
        // in '.' that is built up by concatenation does not.
        Pattern cle = Pattern.compile("\"((key\\.)?terranovatoolbar\\.[a-z0-9_.]*[a-z0-9])\"");
        // The path is relative to the working directory, two levels up.
        try (Stream<Path> sources = Files.walk(Path.of("../../src/main/java"))) {
            for (Path p : sources.filter(Files::isRegularFile).toList()) {
                Matcher m = cle.matcher(Files.readString(p));
                while (m.find()) assertTrue(anglais.contains(m.group(1)), m.group(1));
            }
        }
        for (Identifier s : sprites) {
            if (s.getNamespace().equals("terranovatoolbar")) {
                // A sprite at terranovatoolbar:x must exist as textures/gui/sprites/x.png.
                assertTrue(Jeu.MC.getResourceManager().getResource(Identifier.fromNamespaceAndPath(
                        "terranovatoolbar", "textures/gui/sprites/" + s.getPath() + ".png")).isPresent(), s.toString());
            }
        }
        // These eight sprites must each have been drawn at least once over the two sweeps.
        assertTrue(sprites.containsAll(Stream.of("maison", "favoris", "metiers", "ender_chest", "craft", "retour",
                "vers_inventaire", "contour").map(n -> Identifier.fromNamespaceAndPath("terranovatoolbar", n)).toList()));
    }
}
