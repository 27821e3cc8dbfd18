/*
 * Checks that one particular single-character title, when it appears, closes the pause screen on
 * the next tick, while an ordinary title leaves it open. A pause screen opened while that title is
 * already showing stays open.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class RoueCaisseTest {

    @Test
    void laRoueQuiApparaitFermeLEcranDePause() throws Exception {
        Jeu.demarrer();
        Jeu.rejoindre("roue.test");
        Jeu.MC.gui.setScreen(new PauseScreen(true));
        Jeu.MC.gui.hud.setTitle(Component.literal("Bienvenue"));
        // One tick lets the client's tick handlers see the new title.
        Jeu.ticks(1);
        assertInstanceOf(PauseScreen.class, Jeu.ecran());
        Jeu.MC.gui.hud.setTitle(Component.literal("\ue020"));
        Jeu.ticks(1);
        assertNull(Jeu.ecran());
        // Opened while the wheel is already up, the pause screen stays.
        Jeu.MC.gui.setScreen(new PauseScreen(true));
        Jeu.ticks(1);
        assertInstanceOf(PauseScreen.class, Jeu.ecran());
    }
}
