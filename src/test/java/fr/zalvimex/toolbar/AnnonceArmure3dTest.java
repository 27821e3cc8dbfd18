/*
 * Checks that after start and join, the client accepts the general armour announcement payload and
 * both the dragon and T-rex payloads when their animations load normally.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.junit.jupiter.api.Test;

class AnnonceArmure3dTest {

    @Test
    void lesCanauxDesArmuresActivesSontAcceptes() throws Exception {
        Jeu.demarrer();
        Jeu.rejoindre("canaux.test");
        assertTrue(ClientPlayNetworking.recevoir(new AnnonceArmure3d.Charge()));
        assertTrue(ClientPlayNetworking.recevoir(new AnnonceArmure3d.ChargeDragon()));
        assertTrue(ClientPlayNetworking.recevoir(new AnnonceArmure3d.ChargeTrex()));
    }
}
