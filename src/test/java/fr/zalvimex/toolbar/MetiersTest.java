/*
 * Tests the jobs menu, which runs on JSON states that the server sends as payloads and JSON
 * actions that the screen sends back. The builders make job and state JSON, recevoir passes a
 * state in through the harness's server, and actions reads back every action payload sent. The
 * first test covers a session: channel announced, menu opened, clicks, a timed second learn and
 * the server's reply message. The second test covers validation, page selection, colour fallback
 * and layout.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MetiersTest {
    /**
     * A bought job at level 12 with 250 XP in a span from 100 to 300, which the page shows as
     * 250-100 = 150 of 300-100 = 200; the perk at level 5 can be toggled and the perks at 10 and
     * 20 are powers.
     */
    private static final String MINEUR = "{\"id\":\"mineur\",\"nom\":\"Mineur\",\"icone\":\"minecraft:diamond\","
            + "\"couleur\":\"#3A7BD5\",\"actif\":true,\"achete\":true,\"xp\":250,\"niveau\":12,\"debut\":100,"
            + "\"suivant\":300,\"paliers\":[{\"niveau\":5,\"nom\":\"Prospection : plus de minerai\",\"bientot\":false,"
            + "\"desactivable\":true,\"desactive\":false},{\"niveau\":10,\"nom\":\"Vision «Nuit»\",\"bientot\":false,"
            + "\"desactivable\":false,\"desactive\":false,\"pouvoir\":true},{\"niveau\":20,\"nom\":\"Saut «Bond»\",\"bientot\":false,"
            + "\"desactivable\":false,\"desactive\":false,\"pouvoir\":true}]}";

    @BeforeAll
    static void demarrer() throws Exception {
        Jeu.demarrer();
    }

    /**
     * The colour goes in as given, so the caller supplies any '#'; achete decides between the
     * learn page and the learned page.
     */
    private static String fermier(boolean achete, String couleur) {
        return "{\"id\":\"fermier\",\"nom\":\"Fermier\",\"icone\":\"minecraft:emerald\",\"couleur\":\"" + couleur
                + "\",\"actif\":true,\"achete\":" + achete + ",\"xp\":0,\"niveau\":0,\"debut\":0,\"suivant\":100,\"paliers\":[]}";
    }

    /**
     * extra is spliced in just before "metiers", so it must be empty or end with a comma.
     */
    private static String etat(boolean ouvrir, String extra, String... metiers) {
        return "{\"ouvrir\":" + ouvrir + ",\"niveauMax\":50,\"prix\":8,\"prixObjet\":\"minecraft:diamond\","
                + "\"prixPossede\":10,\"achetes\":1," + extra + "\"metiers\":[" + String.join(",", metiers) + "]}";
    }

    private static void recevoir(String json) {
        // The state goes through the same receive path as a real network payload.
        Jeu.serveur().recevoirCharge(new MetiersReseau.Etat(json));
    }

    private static List<String> actions() {
        // Every sent payload is cast to an action, so any other kind of payload on the connection
        // fails the test.
        return Jeu.serveur().chargesEnvoyees.stream().map(c -> ((MetiersReseau.Action) c).json()).toList();
    }

    @Test
    void leMenuDesMetiersPasseParLeCanal() throws Exception {
        Jeu.rejoindre("metiers.test");
        // Until the channel is announced, canSend is false for it, so the menu could not send its
        // actions.
        Jeu.serveur().annoncerCanal(Identifier.fromNamespaceAndPath("terranovametiers", "action"));
        MetiersReseau.ouvrir();
        recevoir(etat(true, "", MINEUR, fermier(false, "#5FB89B")));
        EcranMetiers ecran = assertInstanceOf(EcranMetiers.class, Jeu.ecran());

        // Level 5 is the perk that can be toggled, which gives the basculer action with its level.
        Jeu.cliquer("Level 5");
        Jeu.cliquer("Fermier");
        Jeu.cliquer("Learn Fermier");
        // The opening request and the toggle have been sent, but the first learn click has sent
        // nothing.
        assertEquals(2, actions().size());
        // After just over four seconds and a tick, the two further clicks together yield a single
        // acheter action, as the expected list shows.
        Thread.sleep(4_100);
        Jeu.ticks(1);
        Jeu.cliquer("Learn Fermier");
        Jeu.cliquer("Learn Fermier");
        assertEquals(List.of("{\"action\":\"ouvrir\"}", "{\"action\":\"basculer\",\"metier\":\"mineur\",\"niveau\":5}",
                "{\"action\":\"acheter\",\"metier\":\"fermier\"}"), actions());
        // Everything went over the channel and no chat command was used.
        assertTrue(Jeu.commandes().isEmpty());

        // A state with ouvrir false keeps the open screen and refreshes it with the new message
        // and the bought job.
        recevoir(etat(false, "\"message\":\"Bienvenue, fermier\",", MINEUR, fermier(true, "#5FB89B")));
        assertSame(ecran, Jeu.ecran());
        // A frame drawn with the mouse at (-1, -1), off the screen, so no hover changes the text.
        List<String> textes = Jeu.MC.image(-1, -1).toutLeTexte();
        assertTrue(textes.containsAll(List.of("New job: Fermier", "Bienvenue, fermier")), textes.toString());

        // An unreadable state changes nothing.
        recevoir("{\"ouvrir\":true");
        assertSame(ecran, Jeu.ecran());
    }

    @Test
    void lEtatDesMetiersEstLuChampParChamp() {
        Jeu.rejoindre("etat.test");
        // A required field missing, or an invalid id, drops the whole state.
        recevoir(etat(true, "", MINEUR).replace("\"niveauMax\":50,", ""));
        // The icon is no longer a valid identifier.
        recevoir(etat(true, "", MINEUR.replace("minecraft:diamond", "Pas Un Id")));
        assertNull(Jeu.ecran());
        // Closed, a state only opens the menu when it asks to.
        recevoir(etat(false, "", MINEUR));
        assertNull(Jeu.ecran());

        // The server's selection opens its page; an eight-digit colour falls back to orange.
        recevoir(etat(true, "\"selection\":\"fermier\",", MINEUR, fermier(false, "FF112233")));
        GuiGraphicsExtractor g = Jeu.MC.image(-1, -1);
        // The colour is drawn with alpha FF, so "#3A7BD5" below becomes 0xFF3A7BD5.
        assertTrue(g.textes.stream().anyMatch(t -> t.texte().getString().equals("Fermier") && t.couleur() == 0xFFF5A623));
        assertTrue(g.toutLeTexte().contains("Learn this job"));
        Jeu.cliquer("Mineur");
        g = Jeu.MC.image(-1, -1);
        assertTrue(g.textes.stream().anyMatch(t -> t.texte().getString().equals("Mineur") && t.couleur() == 0xFF3A7BD5));
        assertTrue(g.toutLeTexte().contains("150 / 200 XP"), g.toutLeTexte().toString());
        // One line per power, 12 pixels apart.
        assertEquals(12, y(g, "Power Bond: at level 20") - y(g, "Power Nuit: crouch to use it"));
    }

    private static int y(GuiGraphicsExtractor g, String texte) {
        // The first text drawn exactly equal to texte; orElseThrow fails the test if it was never
        // drawn.
        return g.textes.stream().filter(t -> t.texte().getString().equals(texte)).findFirst().orElseThrow().y();
    }
}
