/*
 * Drives the home edit screen opened from the homes list: renaming, moving, deleting, binding
 * quick keys and the icon button. A rename sends /home to the old home and waits for the player to
 * arrive. It then sets the new name and deletes the old one, and the favourite mark, quick key and
 * icon follow the new name. With no arrival within ten seconds the rename is cancelled. Move and
 * delete both need a confirming second click, and each test joins its own server name so
 * per-server files don't mix.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EcranEditionHomeTest {

    @BeforeAll
    static void demarrer() throws Exception {
        Jeu.demarrer();
    }

    /** Opens the homes and the edit screen of the first one. */
    private static void editer(String... homes) {
        Jeu.ouvrirHomes(homes);
        var enfants = Jeu.ecran().children();
        // The edit button sits two children after the home's own button in the row, found by the
        // home name before its first space.
        Jeu.cliquer(enfants.get(enfants.indexOf(Jeu.widget(homes[0].split(" ")[0])) + 2));
        assertInstanceOf(EcranEditionHome.class, Jeu.ecran());
    }

    private static void nommer(String nom) {
        Jeu.cliquer("New name");
        // Sends key 259, GLFW's backspace, thirty-two times so the field is empty before typing,
        // whatever it held.
        for (int i = 0; i < 32; i++) Jeu.MC.appuyer(259);
        Jeu.MC.taper(nom);
    }

    @Test
    void renommerAttendLArriveePuisToutSuitLeNouveauNom() {
        Jeu.rejoindre("renommer.test");
        Home vieux = new Home("vieux", "100 64 100", "minecraft:overworld");
        FavorisHomes.basculer(vieux);
        IconesHomes.choisir(vieux, Items.DIAMOND);
        editer("vieux 100 64 100 minecraft:overworld", "autre 0 64 0 minecraft:overworld");
        // Binds the old home to quick key 1 before the rename, to check that the binding follows
        // the new name.
        Jeu.cliquer("Key 1");
        assertEquals(1, HomesRapides.touche(vieux));
        nommer("neuf");
        Jeu.cliquer("Rename");
        // Rename closes the screen at once; only /home vieux has gone out and the new home waits
        // for the arrival.
        assertNull(Jeu.ecran());
        Jeu.ticks(1);
        // Places the player next to the old home; the new home is then recorded at 101 64 101, the
        // 101.5 becoming 101 in the position checked below.
        Jeu.MC.player.setPos(101, 64, 101.5);
        Jeu.ticks(1);
        // sethome neuf goes out before delhome vieux, so the old home is removed only after the
        // new one exists.
        assertEquals(List.of("homes", "home vieux", "sethome neuf", "delhome vieux"), Jeu.commandes());

        Home neuf = new Home("neuf", "101 64 101", "minecraft:overworld");
        assertTrue(FavorisHomes.est(neuf));
        assertEquals(1, HomesRapides.touche(neuf));
        assertEquals(Items.DIAMOND, IconesHomes.icone(neuf).getItem());
        Jeu.ouvrirHomes("autre 0 64 0 minecraft:overworld", "neuf 101 64 101 minecraft:overworld");
        // neuf lists first although the server sends it second, because it kept its favourite
        // mark.
        assertEquals(List.of("neuf", "autre"), Jeu.homesAffichees());
    }

    @Test
    void unNomInvalideSAfficheEtLeMemeNomFerme() {
        Jeu.rejoindre("nom.test");
        editer("base 0 64 0 minecraft:overworld");
        nommer("deux mots");
        Jeu.cliquer("Rename");
        // Two words break the name rule; the error shows on the next frame and the screen stays
        // open.
        assertTrue(Jeu.MC.image(-1, -1).toutLeTexte().contains("The name must be non-empty, without spaces"));
        nommer("base");
        Jeu.cliquer("Rename");
        // Renaming to the current name sends nothing and goes back to the homes list.
        assertInstanceOf(EcranHomes.class, Jeu.ecran());
        assertEquals(List.of("homes"), Jeu.commandes());
    }

    @Test
    void sansArriveeLeRenommageSAnnuleApresDixSecondes() throws InterruptedException {
        Jeu.rejoindre("delai.test");
        editer("loin 500 64 500 minecraft:overworld");
        nommer("proche");
        Jeu.cliquer("Rename");
        // Waits just past the ten-second limit in real time, so this test takes over ten seconds.
        Thread.sleep(10_100);
        Jeu.ticks(1);
        assertEquals("Renaming loin cancelled: the teleport did not happen", Jeu.MC.gui.chat.getLast().getString());
        Jeu.MC.player.setPos(500, 64, 500);
        Jeu.ticks(1);
        // Arriving after the cancel sends nothing more: no sethome or delhome follow.
        assertEquals(List.of("homes", "home loin"), Jeu.commandes());
    }

    @Test
    void deplacerEtSupprimerDemandentUnSecondClic() {
        Jeu.rejoindre("suppr.test");
        editer("base 0 64 0 minecraft:overworld");
        Jeu.cliquer("Move here");
        assertEquals(List.of("homes"), Jeu.commandes());
        Jeu.cliquer("Click again to move it here");
        // The confirm sends delhome, then sethome under the same name, then /homes again to reopen
        // the list.
        assertEquals(List.of("homes", "delhome base", "sethome base", "homes"), Jeu.commandes());

        editer("base 0 64 0 minecraft:overworld");
        Jeu.cliquer("Key 2");
        Jeu.cliquer("Delete");
        // The first Delete click only arms it; the key 2 binding stays until the confirm.
        assertEquals(2, HomesRapides.touche(new Home("base", "", "")));
        Jeu.cliquer("Click again to delete");
        // Index 4 is the /homes sent by the second editer call, so 5 and 6 are the delete and the
        // list reopening.
        assertEquals(List.of("delhome base", "homes"), Jeu.commandes().subList(5, 7));
        // Confirming the delete also clears the quick key, found here from a Home with empty
        // position and world.
        assertEquals(0, HomesRapides.touche(new Home("base", "", "")));
    }

    @Test
    void lesBullesDesTouchesDisentCeQueFaitLeClic() {
        Jeu.rejoindre("bulles.test");
        // Index 1 is quick home 2; binding it to H puts the key's name into that button's tooltip.
        Raccourcis.TOUCHES_HOMES.get(1).setKey(InputConstants.Type.KEYSYM.getOrCreate('H'));
        // Quick key 3 already holds autre, so the Key 3 tooltip adds that autre would be replaced.
        HomesRapides.basculer(new Home("autre", "", ""), 3);
        editer("base 0 64 0 minecraft:overworld");
        // After the click the button's label gains a check mark, so it is looked up as ✔ Key 1.
        Jeu.cliquer("Key 1");
        assertEquals("Click: removes this home from “Quick home 1”",
                Jeu.widget("✔ Key 1").getTooltip().message().getString());
        assertEquals("Click: binds this home to “Quick home 2” (key H)",
                Jeu.widget("Key 2").getTooltip().message().getString());
        assertEquals("Click: binds this home to “Quick home 3” (set its key in the controls)\nReplaces autre",
                Jeu.widget("Key 3").getTooltip().message().getString());
        Jeu.cliquer("Change the icon");
        assertInstanceOf(EcranIconeHome.class, Jeu.ecran());
    }
}
