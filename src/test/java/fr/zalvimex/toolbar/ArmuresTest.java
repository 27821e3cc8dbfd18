/*
 * Drives the client frame by frame to check that each armour draws only on its wearer and that the
 * dragon's animator follows walking, gliding, a second wearer and climbing. porte builds a leather
 * chestplate whose item model points at a zalvimex model; image runs one tick and one frame and
 * returns the dragon wearer's poses by bone. The steps share one client, so each step starts from
 * the state the previous one left.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ArmuresTest {

    private static ItemStack porte(String modele) {
        ItemStack pile = new ItemStack(Items.LEATHER_CHESTPLATE);
        pile.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("zalvimex", modele));
        return pile;
    }

    /** One tick and one frame: the dragon's part poses (xRot, yRot, zRot, x, y, z, scales) by bone. */
    private static Map<String, float[]> image(Player dragon) {
        Jeu.ticks(1);
        // orElseThrow fails the test if the dragon wearer was not drawn in that frame.
        return Jeu.MC.dessinerJoueurs(0f).dessins.stream().filter(d -> d.joueur() == dragon.id)
                .findFirst().orElseThrow().parties();
    }

    @Test
    void chaqueArmureSeDessineSurQuiLaPorteEtLeDragonSAnime() throws Exception {
        Jeu.demarrer();
        assertTrue(ArmureAnimee.DRAGON.actif() && ArmureAnimee.TREX.actif());
        Jeu.rejoindre("armures.test");
        Player dragon = Jeu.MC.player;
        dragon.chest = porte("armure_dragon");
        Player automne = new Player();
        automne.chest = porte("plastron_automne");
        Jeu.MC.level.joueurs.add(automne);
        // A third player with no chest item, for which nothing should be drawn.
        Jeu.MC.level.joueurs.add(new Player());

        SubmitNodeCollector c = Jeu.MC.dessinerJoueurs(0f);
        // Only the two wearers are drawn, in the order the players were added.
        assertEquals(List.of(dragon.id, automne.id), c.dessins.stream().map(SubmitNodeCollector.Dessin::joueur).toList());
        assertEquals(Identifier.fromNamespaceAndPath("terranovatoolbar", "textures/armure/plastron_automne.png"),
                c.dessins.get(1).type().texture());
        // No previous frame: the idle pose, at rest.
        assertEquals(0f, c.dessins.getFirst().parties().get("queue")[1]);

        dragon.walkSpeed = 1f;
        Map<String, float[]> sol = Map.of();
        // Five ticks at full walk speed; index 4 is the body's y position.
        for (int i = 0; i < 5; i++) sol = image(dragon);
        assertTrue(sol.get("corps")[4] > 0.1f, "walking bobs the body");

        dragon.walkSpeed = 0f;
        dragon.fallFlying = true;
        Map<String, float[]> ouverture = Map.of();
        for (int i = 0; i < 6; i++) ouverture = image(dragon);
        float aile = ouverture.get("aile_gauche")[2];
        // Six frames into gliding, the left wing's zRot lies strictly between rest and the full
        // −80°, so the opening is still running.
        assertTrue(aile < 0f && aile > Math.toRadians(-80), "opening: " + aile);
        Map<String, float[]> vol = Map.of();
        for (int i = 0; i < 20; i++) vol = image(dragon);
        // Twenty frames later the wings hold ∓80° in flight; index 6 is xScale, 1 plus a zero
        // offset.
        assertEquals(Math.toRadians(-80), vol.get("aile_gauche")[2], 1e-4);
        assertEquals(Math.toRadians(80), vol.get("aile_droite")[2], 1e-4);
        assertEquals(1f, vol.get("aile_droite")[6]);

        // A second wearer stands still: in the same frame, each keeps the pose of its own animator.
        Player debout = new Player();
        debout.chest = porte("armure_dragon");
        Jeu.MC.level.joueurs.add(debout);
        // The tick and frame from image come first, so the next frame is the new wearer's second
        // frame.
        image(dragon);
        Map<Integer, Float> ailes = Jeu.MC.dessinerJoueurs(0f).dessins.stream()
                .filter(d -> d.parties().containsKey("aile_gauche"))
                .collect(Collectors.toMap(SubmitNodeCollector.Dessin::joueur, d -> d.parties().get("aile_gauche")[2]));
        assertEquals(Math.toRadians(-80), ailes.get(dragon.id), 1e-4);
        // The new wearer still gets exactly 0, the idle pose from its own animator, while the
        // dragon stays at −80°.
        assertEquals(0f, ailes.get(debout.id));

        // Rising flaps the wings.
        for (int i = 0; i < 3; i++) {
            // Raising y each tick puts the state's y above the last frame's, which the layer
            // passes on as rising.
            dragon.y += 1;
            vol = image(dragon);
        }
        // Flapping lifts the wing more than a degree above the held −80°.
        assertTrue(vol.get("aile_gauche")[2] > Math.toRadians(-79));
    }
}
