/*
 * Unit tests for Animation's parsing and sampling and for AnimateurDragon's states, built from
 * small inline JSON clips. lire wraps the entries in an "animations" object under the prefix
 * "animation.x.". os samples one clip into a fresh pose map and returns the bone "os", whose slots
 * are three rotations, three positions, then three scale offsets.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AnimationTest {

    private static Map<String, Animation> lire(String animations) {
        return Animation.lire(JsonParser.parseString("{\"animations\":{" + animations + "}}").getAsJsonObject(), "animation.x.");
    }

    /**
     * The map starts empty, so the array holds only this clip's weighted share, or is null if the
     * clip adds nothing.
     */
    private static float[] os(Animation a, float t, float poids) {
        Map<String, float[]> pose = new HashMap<>();
        a.ajouter(t, pose, poids);
        return pose.get("os");
    }

    @Test
    void lesClesSEchantillonnentEtSeBornent() {
        Animation a = lire("\"animation.x.a\":{\"animation_length\":2,\"bones\":{\"os\":{"
                + "\"rotation\":{\"10\":[10,0,0],\"2\":[0,0,0],\"0\":[-10,0,0]},"
                + "\"position\":[1,2,3],"
                + "\"scale\":{\"0\":{\"post\":[2,2,2]},\"1\":{\"pre\":[4,4,4],\"lerp_mode\":\"catmullrom\"},\"2\":[2,2,2]}}}}")
                .get("a");
        assertEquals(2f, a.duree);
        assertFalse(a.boucle);
        // Keys sorted by number; linear between 0 and 2; held past the ends.
        assertEquals(-7.5f, os(a, 0.5f, 1f)[0], 1e-5);
        // 0 is the key at 2 s, not the 3.75 that lies between keys 2 and 10, because time is held
        // at the 2 s length of a clip that does not loop.
        assertEquals(0f, os(a, 5f, 1f)[0], 1e-5);
        assertArrayEquals(new float[] {1, 2, 3}, java.util.Arrays.copyOfRange(os(a, 1.3f, 1f), 3, 6));
        // Catmull-Rom through the scale keys; scale is added as an offset from 1, by weight.
        assertEquals(3f, os(a, 1f, 1f)[6], 1e-5);
        // Catmull-Rom from 2 to 4, with 2 as the neighbour on both sides, gives 3.125 at the
        // midpoint, stored as 2.125.
        assertEquals(2.125f, os(a, 0.5f, 1f)[6], 1e-5);
        // The "post" value 2 at 0 s is the offset 1, halved by the weight 0.5.
        assertEquals(0.5f, os(a, 0f, 0.5f)[6], 1e-5);
        Map<String, float[]> vide = new HashMap<>();
        a.ajouter(1f, vide, 0f);
        assertTrue(vide.isEmpty());
    }

    @Test
    void seulUnVraiBooleenFaitBoucler() {
        Map<String, Animation> anims = lire("\"animation.x.boucle\":{\"loop\":true,\"animation_length\":2},"
                + "\"animation.x.texte\":{\"loop\":\"true\",\"animation_length\":2},\"sans\":{}");
        // Looping wraps time into the 2 s length: −0.5 becomes 1.5 and 4.5 becomes 0.5.
        assertEquals(1.5f, anims.get("boucle").temps(-0.5f), 1e-5);
        assertEquals(0.5f, anims.get("boucle").temps(4.5f), 1e-5);
        assertEquals(2f, anims.get("texte").temps(4.5f));
        // The unprefixed "sans" is kept under its own name, and with no length its time stays at
        // 0.
        assertEquals(0f, anims.get("sans").temps(3f));
    }

    private static AnimateurDragon dragon() {
        return new AnimateurDragon(lire(
                "\"animation.x.repos\":{\"bones\":{\"os\":{\"rotation\":[1,0,0]}}},"
                + "\"animation.x.ouverture\":{\"animation_length\":1,\"bones\":{\"os\":{\"rotation\":{\"0\":[0,0,0],\"1\":[100,0,0]}}}},"
                + "\"animation.x.plane\":{\"bones\":{\"os\":{\"rotation\":[100,0,0]}}},"
                + "\"animation.x.fermeture\":{\"animation_length\":2,\"bones\":{\"os\":{\"rotation\":{\"0\":[100,0,0],\"2\":[0,0,0]}}}}"));
    }

    @Test
    void lesEtatsDuDragonSEnchainentEnFondu() {
        AnimateurDragon d = dragon();
        // Idle keeps full weight without a walk clip.
        assertEquals(1f, d.avancer(0.05f, false, 1f, false).get("os")[0], 1e-5);
        // Taking off: the first frame is still the last pose, the fade ends after 0.25 s.
        assertEquals(1f, d.avancer(0.05f, true, 0f, false).get("os")[0], 1e-5);
        float[] pose = null;
        for (int i = 0; i < 8; i++) pose = d.avancer(0.05f, true, 0f, false).get("os");
        assertEquals(40f, pose[0], 1e-3);
        // Landing 0.45 s into a 1 s opening continues the 2 s closing from 1.1 s.
        for (int i = 0; i < 7; i++) pose = d.avancer(0.05f, false, 0f, false).get("os");
        assertEquals(30f, pose[0], 1e-3);
    }

    @Test
    void leVolCommenceApresLOuverture() {
        AnimateurDragon d = dragon();
        float[] pose = null;
        // Forty frames of 0.05 s make 2 s, past the 1 s opening, so the held flight clip gives
        // 100.
        for (int i = 0; i < 40; i++) pose = d.avancer(0.05f, true, 0f, false).get("os");
        assertEquals(100f, pose[0], 1e-3);
        // repos gives the idle value 1 even while the animator is in flight.
        assertEquals(1f, d.repos().get("os")[0]);
    }
}
