/*
 * Checks the quick-home keys. A bound key sends /home for its home, both in game and from the
 * inventory screen, which it closes. An unbound key posts an orange-red notice in chat. Bindings
 * map keys 1 to 3 to one home each per server: binding a home to another key moves it, binding a
 * taken key replaces its home, and the same key again unbinds it.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HomesRapidesTest {
    /**
     * Homes built from name, position and world strings; the bindings below are made and looked up
     * with these objects.
     */
    private static final Home MAISON = new Home("maison", "1 64 1", "minecraft:overworld");
    private static final Home MINE = new Home("mine", "5 12 5", "minecraft:overworld");

    @BeforeAll
    static void demarrer() throws Exception {
        Jeu.demarrer();
        // J for quick home 1 and H for quick home 2, set once for the class.
        Raccourcis.TOUCHES_HOMES.get(0).setKey(InputConstants.Type.KEYSYM.getOrCreate('J'));
        Raccourcis.TOUCHES_HOMES.get(1).setKey(InputConstants.Type.KEYSYM.getOrCreate('H'));
    }

    @Test
    void uneToucheRapideTeleporteAussiDepuisLInventaire() {
        Jeu.rejoindre("touches.test");
        HomesRapides.basculer(MAISON, 2);
        // In game the key press is handled on the next tick.
        Jeu.MC.appuyer('H');
        Jeu.ticks(1);
        Jeu.MC.gui.setScreen(new InventoryScreen(Jeu.MC.player));
        // On the inventory screen the press acts at once and closes the screen, with no tick
        // needed.
        Jeu.MC.appuyer('H');
        assertNull(Jeu.ecran());
        assertEquals(List.of("home maison", "home maison"), Jeu.commandes());

        // J is quick home 1, which nothing is bound to on this server.
        Jeu.MC.appuyer('J');
        Jeu.ticks(1);
        Component message = Jeu.MC.gui.chat.getLast();
        assertEquals("No home is bound to quick key 1", message.getString());
        assertEquals(0xC8401A, message.getStyle().getColor().getValue());
    }

    @Test
    void uneHomeNOccupeQuUneToucheEtSeDelieParLaMeme() {
        Jeu.rejoindre("bascule.test");
        HomesRapides.basculer(MAISON, 1);
        HomesRapides.basculer(MINE, 2);
        // Bound elsewhere: it moves, and key 1 is free again.
        HomesRapides.basculer(MAISON, 3);
        assertNull(HomesRapides.home(1));
        assertEquals(3, HomesRapides.touche(MAISON));
        // Binding key 2 replaces mine.
        HomesRapides.basculer(MAISON, 2);
        assertEquals(0, HomesRapides.touche(MINE));
        // The same key again unbinds it.
        HomesRapides.basculer(MAISON, 2);
        assertEquals(0, HomesRapides.touche(MAISON));

        // Bindings are per server.
        HomesRapides.basculer(MINE, 1);
        Jeu.rejoindre("autre.test");
        // The key 1 binding of mine made on bascule.test does not show on autre.test.
        assertNull(HomesRapides.home(1));
    }
}
