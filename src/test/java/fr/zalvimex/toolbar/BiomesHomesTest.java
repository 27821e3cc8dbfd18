/*
 * Checks how a home's biome is learned: unknown at first, with a compass icon and a hint bubble,
 * then read from the loaded chunk after teleporting, saved in the biome config file and shown as a
 * translated tooltip and a matching icon item. A second case shows that the biome is read only
 * while the client is in the home's dimension.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BiomesHomesTest {

    @BeforeAll
    static void demarrer() throws Exception {
        Jeu.demarrer();
    }

    /** A frame with the mouse on the ⓘ of the home. */
    private static GuiGraphicsExtractor imageSurInfo(String home) {
        AbstractWidget b = Jeu.widget(home);
        // 8 pixels left of the widget's right edge and 5 below its top.
        return Jeu.MC.image(b.getX() + b.getWidth() - 8, b.getY() + 5);
    }

    @Test
    void leBiomeEstApprisApresLeTeleportEtDonneLIcone() throws Exception {
        Jeu.rejoindre("biome.test");
        // A home line gives the name, x y z, then the dimension.
        Jeu.ouvrirHomes("ferme 40 64 40 minecraft:overworld");
        GuiGraphicsExtractor g = imageSurInfo("ferme");
        assertEquals(List.of("Unknown biome: teleport there to learn it"), g.bulle.stream().map(c -> c.getString()).toList());
        assertEquals(List.of(Items.COMPASS), g.objets.stream().map(ItemStack::getItem).toList());

        Jeu.cliquer("ferme");
        assertEquals("home ferme", Jeu.commandes().getLast());
        Jeu.ticks(1);
        // The server teleports the player: the home's chunk arrives.
        Jeu.MC.level.placerBiome(2, 2, Identifier.withDefaultNamespace("cherry_grove"));
        Jeu.MC.level.getChunkSource().charger(2, 2);
        Jeu.ticks(1);
        // The saved key joins the joined server's name, the dimension and the position with "|".
        assertTrue(Files.readString(Path.of("config/terranovatoolbar-biomes-v2.json"))
                .contains("\"biome.test|minecraft:overworld|40 64 40\":\"cherry_grove\""));

        Jeu.ouvrirHomes("ferme 40 64 40 minecraft:overworld");
        g = imageSurInfo("ferme");
        assertEquals("Biome: biome.minecraft.cherry_grove", g.bulle.getFirst().getString());
        // The icon follows the biome: cherry_grove gives cherry_log.
        assertEquals(Identifier.withDefaultNamespace("cherry_log"), BuiltInRegistries.ITEM.getKey(g.objets.getFirst().getItem()));
    }

    @Test
    void leBiomeNeSeLitQueDansLaDimensionDeLaHome() {
        Jeu.rejoindre("dimension.test");
        Home forge = new Home("forge", "8 70 8", "the_nether");
        Jeu.MC.level.getChunkSource().charger(0, 0);
        BiomesHomes.apprendreApresTeleport(forge);
        Jeu.ticks(1);
        // Still in the overworld, the loaded chunk 0, 0 is not read for a nether home, so no key
        // is set.
        assertNull(BiomesHomes.cleTraduction(forge));
        // With no biome known, the icon depends on the dimension: netherrack here, the compass in
        // the overworld.
        assertEquals(Items.NETHERRACK, IconesHomes.icone(forge).getItem());
        Jeu.MC.level.changerDimension(Identifier.withDefaultNamespace("the_nether"));
        Jeu.MC.level.placerBiome(0, 0, Identifier.withDefaultNamespace("soul_sand_valley"));
        // After the dimension changes, one tick reads the biome with no further teleport.
        Jeu.ticks(1);
        assertEquals("biome.minecraft.soul_sand_valley", BiomesHomes.cleTraduction(forge));
        assertEquals(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("soul_sand")),
                IconesHomes.icone(forge).getItem());
    }
}
