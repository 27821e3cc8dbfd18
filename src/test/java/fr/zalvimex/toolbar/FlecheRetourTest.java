/*
 * Checks the back arrow on screens opened by the mod's own commands. After the Ender chest button
 * sends /ec, the next container screen gets a Back to the inventory arrow in the column's top
 * slot, and clicking it reopens the inventory. A crafting screen opened without a mod command gets
 * no arrow. occupeLaDroite must be true for the inventory and for the chest with its arrow, and
 * false for the plain crafting screen.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalvimex.toolbar.mixin.AbstractContainerScreenAccessor;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FlecheRetourTest {

    @BeforeAll
    static void demarrer() throws Exception {
        Jeu.demarrer();
    }

    @Test
    void seulLEcranOuvertParUneCommandeDuModALaFleche() {
        Jeu.rejoindre("fleche.test");
        Jeu.MC.gui.setScreen(new InventoryScreen(Jeu.MC.player));
        assertTrue(ZalvimexToolbar.occupeLaDroite(Jeu.ecran()));
        Jeu.MC.image(-1, -1);
        Jeu.cliquer("Ender chest");

        // The server answers /ec with the ender chest.
        ContainerScreen coffre = new ContainerScreen(Component.literal("Ender Chest"));
        Jeu.MC.gui.setScreen(coffre);
        // Sizes the chest screen to 400 by 250 before the frame that places the arrow.
        coffre.resize(400, 250);
        Jeu.MC.image(-1, -1);
        AbstractWidget fleche = Jeu.widget("Back to the inventory");
        var pos = (AbstractContainerScreenAccessor) coffre;
        // Same spot as the column's top button: leftPos + 178 and topPos + 4.
        assertEquals(pos.boutons$getLeftPos() + 178, fleche.getX());
        assertEquals(pos.boutons$getTopPos() + 4, fleche.getY());
        assertTrue(ZalvimexToolbar.occupeLaDroite(coffre));
        Jeu.cliquer(fleche);
        // The arrow reopens the player inventory.
        assertInstanceOf(InventoryScreen.class, Jeu.ecran());

        // A crafting table opened by hand: no arrow.
        CraftingScreen etabli = new CraftingScreen(Component.literal("Crafting"));
        Jeu.MC.gui.setScreen(etabli);
        // The crafting screen has no arrow as soon as it is set.
        assertTrue(Jeu.widgets("Back to the inventory").isEmpty());
        assertFalse(ZalvimexToolbar.occupeLaDroite(etabli));
    }
}
