/*
 * Starts the game with a class loader that hides the dragon's animation file and gives the T-rex a
 * truncated JSON, then checks that both armours stay inactive and log a warning, that their
 * payloads are refused while the general one is still accepted, and that a dragon chest item draws
 * nothing.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ArmureAbsenteTest {

    @Test
    void uneArmureSansFichierLisibleResteInactive() throws Exception {
        // The dragon's file is missing and the T-rex's unreadable.
        ClassLoader parent = Thread.currentThread().getContextClassLoader();
        // ArmureAnimee.lire reads through the current thread's context class loader, so swapping
        // it before Jeu.demarrer is what reaches those reads.
        Thread.currentThread().setContextClassLoader(new ClassLoader(parent) {
            @Override
            public InputStream getResourceAsStream(String nom) {
                if (nom.endsWith("animations/dragon.json")) return null;
                // The truncated JSON makes the parser throw, taking the RuntimeException branch of
                // lire instead of the missing-file one.
                if (nom.endsWith("animations/trex.json")) return new ByteArrayInputStream("{\"animations\":".getBytes());
                return super.getResourceAsStream(nom);
            }
        });
        PrintStream err = System.err;
        ByteArrayOutputStream journal = new ByteArrayOutputStream();
        // The warnings are written to standard error, captured here and restored in finally even
        // if start fails.
        System.setErr(new PrintStream(journal, true));
        try {
            Jeu.demarrer();
        } finally {
            System.setErr(err);
        }
        assertFalse(ArmureAnimee.DRAGON.actif());
        assertFalse(ArmureAnimee.TREX.actif());
        assertTrue(journal.toString().contains("WARN terranovatoolbar - Armure dragon inactive"));
        assertTrue(journal.toString().contains("WARN terranovatoolbar - Armure trex inactive"));

        Jeu.rejoindre("absente.test");
        assertFalse(ClientPlayNetworking.recevoir(new AnnonceArmure3d.ChargeDragon()));
        assertFalse(ClientPlayNetworking.recevoir(new AnnonceArmure3d.ChargeTrex()));
        assertTrue(ClientPlayNetworking.recevoir(new AnnonceArmure3d.Charge()));
        ItemStack pile = new ItemStack(Items.LEATHER_CHESTPLATE);
        pile.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("zalvimex", "armure_dragon"));
        Jeu.MC.player.chest = pile;
        // No layer is registered for an inactive armour, so even a matching chest model gives no
        // draw.
        assertTrue(Jeu.MC.dessinerJoueurs(0f).dessins.isEmpty());
    }
}
