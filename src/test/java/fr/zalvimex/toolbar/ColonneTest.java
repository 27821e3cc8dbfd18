/*
 * Checks the column of six buttons added to the player inventory screen. Each button sits 178
 * pixels right of the container's left edge and 22 pixels below the one before it, and each click
 * sends one server command. The two homes buttons close the screen and wait for the /homes reply,
 * which a tick later opens a list titled after the button; the other four only send their command.
 * The Jeu helper starts the mod once for the class and records every command sent.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import fr.zalvimex.toolbar.mixin.AbstractContainerScreenAccessor;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ColonneTest {
    /**
     * Tooltip texts in column order from top to bottom; the index in this list is the row used for
     * the Y check.
     */
    private static final List<String> BULLES = List.of("My homes", "Favourite homes", "Jobs", "Ender chest",
            "Crafting table", "Back to the previous position");

    @BeforeAll
    static void demarrer() throws Exception {
        Jeu.demarrer();
    }

    private static void ouvrirInventaire() {
        // Replaces whatever screen is open, so each call starts from a fresh inventory even after
        // a click has closed the previous one.
        Jeu.MC.gui.setScreen(new InventoryScreen(Jeu.MC.player));
        // The column is placed before each frame.
        Jeu.MC.image(-1, -1);
    }

    @Test
    void laColonneEstPlaceeEtChaqueBoutonEnvoieSaCommande() {
        Jeu.rejoindre("colonne.test");
        ouvrirInventaire();
        // Cast through the accessor to read the container's leftPos and topPos, which the column
        // is laid out from.
        var pos = (AbstractContainerScreenAccessor) Jeu.ecran();
        for (int i = 0; i < BULLES.size(); i++) {
            AbstractWidget bouton = Jeu.widget(BULLES.get(i));
            assertEquals(pos.boutons$getLeftPos() + 178, bouton.getX());
            // Worked example: the fourth button, Ender chest with i = 3, is expected at topPos + 4
            // + 66.
            assertEquals(pos.boutons$getTopPos() + 4 + 22 * i, bouton.getY());
        }
        assertEquals(6, Jeu.ecran().children().size());

        Jeu.cliquer("My homes");
        // The homes button closes the inventory at once; the list opens only once the reply
        // arrives.
        assertNull(Jeu.ecran());
        Jeu.serveur().recevoirMessage(Jeu.reponseHomes("a 0 64 0 minecraft:overworld"), false);
        // One tick lets the reply be handled and the list screen open.
        Jeu.ticks(1);
        assertEquals("My homes", Jeu.ecran().getTitle().getString());

        ouvrirInventaire();
        Jeu.cliquer("Favourite homes");
        Jeu.serveur().recevoirMessage(Jeu.reponseHomes("a 0 64 0 minecraft:overworld"), false);
        Jeu.ticks(1);
        assertEquals("My favourites", Jeu.ecran().getTitle().getString());

        for (String bulle : List.of("Jobs", "Ender chest", "Crafting table", "Back to the previous position")) {
            ouvrirInventaire();
            Jeu.cliquer(bulle);
        }
        assertNull(Jeu.ecran());
        // Both homes buttons send the same /homes command; they differ only in the title of the
        // list they open.
        assertEquals(List.of("homes", "homes", "metiers", "ec", "craft", "back"), Jeu.commandes());
    }
}
