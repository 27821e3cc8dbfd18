/*
 * Checks that TexteClair.actif follows an empty marker resource, and that it is read again each
 * time a container screen opens rather than tracked live. Removing the marker changes nothing
 * until the next screen opens.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class TexteClairTest {

    @Test
    void lePackSombreSeLitAChaqueOuvertureDeConteneur() throws Exception {
        Jeu.demarrer();
        Jeu.rejoindre("sombre.test");
        Identifier marque = Identifier.fromNamespaceAndPath("terranovatoolbar", "inventaire_sombre.txt");
        // Only the presence of the marker counts; its content is empty.
        Jeu.MC.getResourceManager().ajouter(marque, "");
        assertFalse(TexteClair.actif());
        Jeu.MC.gui.setScreen(new InventoryScreen(Jeu.MC.player));
        assertTrue(TexteClair.actif());

        Jeu.MC.getResourceManager().retirer(marque);
        assertTrue(TexteClair.actif());
        Jeu.MC.gui.setScreen(new ContainerScreen(Component.literal("Coffre")));
        assertFalse(TexteClair.actif());
    }
}
