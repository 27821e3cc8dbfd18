/*
 * Exercises the homes list screen. Clicking a home teleports to it, the arrow buttons reorder
 * rows, the star marks favourites, a toggle filters to favourites, a name field sets a new home,
 * and nine homes page seven at a time. Order and favourites are stored per server in config files
 * and applied when the list reopens. Favourites sit above the rest and move only among themselves.
 * Row buttons are reached by their offset from the home's button in the children list.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EcranHomesTest {

    @BeforeAll
    static void demarrer() throws Exception {
        Jeu.demarrer();
    }

    private static String[] homes(String... noms) {
        // Gives each name the same overworld position 0 64 0, in the name x y z world form the
        // reply uses.
        return java.util.Arrays.stream(noms).map(n -> n + " 0 64 0 minecraft:overworld").toArray(String[]::new);
    }

    /** Clicks a button of a home's row: -2 is ▴, -1 ▾, 1 the star. */
    private static void cliquerLigne(String home, int decalage) {
        var enfants = Jeu.ecran().children();
        Jeu.cliquer(enfants.get(enfants.indexOf(Jeu.widget(home)) + decalage));
    }

    @Test
    void lEcranTeleporteRangeEtDefinitUneHome() throws Exception {
        Jeu.rejoindre("ecran.test");
        Jeu.ouvrirHomes(homes("a", "b", "c"));
        // Starring b lifts it above a, since favourites list first.
        cliquerLigne("b", 1);
        assertEquals(List.of("b", "a", "c"), Jeu.homesAffichees());
        // ▾ on a moves it below c.
        cliquerLigne("a", -1);
        assertEquals(List.of("b", "c", "a"), Jeu.homesAffichees());

        Jeu.cliquer("My favourites");
        assertEquals(List.of("b"), Jeu.homesAffichees());
        Jeu.cliquer("All homes");

        Jeu.cliquer("Home name");
        Jeu.MC.taper("pas ici");
        // A name with a space is refused: only the first /homes has been sent.
        Jeu.cliquer("Set here");
        assertEquals(List.of("homes"), Jeu.commandes());
        Jeu.cliquer("Home name");
        // Seven backspaces erase the seven characters of pas ici before typing.
        for (int i = 0; i < 7; i++) Jeu.MC.appuyer(259);
        Jeu.MC.taper("atelier");
        Jeu.cliquer("Set here");
        // A valid name sends sethome and closes the list.
        assertNull(Jeu.ecran());

        // Order and favourites are kept for this server.
        Jeu.ouvrirHomes(homes("a", "b", "c"));
        assertEquals(List.of("b", "c", "a"), Jeu.homesAffichees());
        // Favourites are saved under the server name as key, here ecran.test with [b].
        assertTrue(Files.readString(Path.of("config/terranovatoolbar-favoris.json")).contains("\"ecran.test\":[\"b\"]"));
        Jeu.cliquer("c");
        assertNull(Jeu.ecran());
        assertEquals(List.of("homes", "sethome atelier", "homes", "home c"), Jeu.commandes());

        Jeu.ouvrirHomes(homes("a"));
        Jeu.cliquer("Close");
        assertNull(Jeu.ecran());
    }

    @Test
    void lesFlechesBouclentDansLeurGroupeEtMajEnvoieAuBout() {
        Jeu.rejoindre("ordre.test");
        Jeu.ouvrirHomes(homes("a", "b", "c", "d", "e"));
        // ▴ on the first home wraps it to the end: a b c d e becomes b c d e a.
        cliquerLigne("a", -2);
        assertEquals(List.of("b", "c", "d", "e", "a"), Jeu.homesAffichees());
        // ▾ on the last home wraps it back to the top.
        cliquerLigne("a", -1);
        assertEquals(List.of("a", "b", "c", "d", "e"), Jeu.homesAffichees());
        Jeu.MC.setShiftDown(true);
        // With Shift held, ▾ sends b straight to the bottom and ▴ sends e straight to the top.
        cliquerLigne("b", -1);
        assertEquals(List.of("a", "c", "d", "e", "b"), Jeu.homesAffichees());
        cliquerLigne("e", -2);
        assertEquals(List.of("e", "a", "c", "d", "b"), Jeu.homesAffichees());
        Jeu.MC.setShiftDown(false);

        // Favourites move among themselves only, above the others.
        cliquerLigne("c", 1);
        cliquerLigne("b", 1);
        // c was starred before b, so c and b lead, and the others keep their earlier order e, a,
        // d.
        assertEquals(List.of("c", "b", "e", "a", "d"), Jeu.homesAffichees());
        cliquerLigne("c", -1);
        assertEquals(List.of("b", "c", "e", "a", "d"), Jeu.homesAffichees());
        // e is the first of the non-favourites; ▴ wraps it to the end of that group, not above b
        // or c.
        cliquerLigne("e", -2);
        assertEquals(List.of("b", "c", "a", "d", "e"), Jeu.homesAffichees());

        // A new home comes last among the others; a home gone from the server leaves the order.
        Jeu.ouvrirHomes(homes("f", "e", "d", "c", "b"));
        // The server sends f e d c b, but the stored order wins and a, missing from the reply,
        // drops out.
        assertEquals(List.of("b", "c", "d", "e", "f"), Jeu.homesAffichees());
    }

    @Test
    void lesPagesBouclentAuxFlechesEtALaMolette() {
        Jeu.rejoindre("pages.test");
        Jeu.ouvrirHomes(homes("h1", "h2", "h3", "h4", "h5", "h6", "h7", "h8", "h9"));
        // Seven rows per page, so nine homes make two pages.
        assertEquals(7, Jeu.homesAffichees().size());
        assertTrue(Jeu.MC.image(-1, -1).toutLeTexte().contains("Page 1 / 2"));
        // ‹ on page 1 wraps round to page 2, which holds h8 and h9.
        Jeu.cliquer("‹");
        assertEquals(List.of("h8", "h9"), Jeu.homesAffichees());
        // From page 2 a scroll of -1 reaches page 1 and +1 then returns to page 2; with two pages
        // both directions wrap.
        Jeu.MC.defiler(0, 0, -1);
        assertEquals("h1", Jeu.homesAffichees().getFirst());
        Jeu.MC.defiler(0, 0, 1);
        assertEquals(List.of("h8", "h9"), Jeu.homesAffichees());
    }
}
