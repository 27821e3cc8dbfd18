/*
 * Checks the icon picker reached from a home's edit screen. It offers a grid of 60 item cells per
 * page with arrow paging, a search on shown name or item id, a button taking the held item, and a
 * way back to the biome icon. The chosen icon is stored per server and home in
 * terranovatoolbar-icones.json and drawn on the homes list. Thirty extra items are registered so
 * the grid needs more than one page, and compass gets the name Boussole for the name search.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EcranIconeHomeTest {

    @BeforeAll
    static void demarrer() throws Exception {
        Jeu.demarrer();
        // Enough items for two pages of 60.
        for (int i = 0; i < 30; i++) {
            // Items under the essai namespace push the total past 60, giving a second, partial
            // page.
            BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath("essai", "objet_" + i), new Item());
        }
        Jeu.MC.getResourceManager().ajouter(Identifier.withDefaultNamespace("lang/en_us.json"),
                "{\"item.minecraft.compass\": \"Boussole\"}");
        Jeu.MC.getLanguageManager().setSelected("en_us");
    }

    private static void ouvrirIcone() {
        Jeu.ouvrirHomes("base 0 64 0 minecraft:overworld");
        var enfants = Jeu.ecran().children();
        // Opens the edit screen through the button two children after the home's row button.
        Jeu.cliquer(enfants.get(enfants.indexOf(Jeu.widget("base")) + 2));
        Jeu.cliquer("Change the icon");
        assertInstanceOf(EcranIconeHome.class, Jeu.ecran());
    }

    private static long cases() {
        // Counts grid cells by their simple class name, so renaming CaseObjet breaks this count.
        return Jeu.ecran().children().stream().filter(w -> w.getClass().getSimpleName().equals("CaseObjet")).count();
    }

    @Test
    void lIconeSeChoisitDansLaGrilleOuEnMainEtSeGarde() throws Exception {
        Jeu.rejoindre("icone.test");
        ouvrirIcone();
        // Biome icon starts inactive for a home with no chosen icon.
        assertFalse(Jeu.widget("Biome icon").active);
        assertEquals(60, cases());
        assertFalse(Jeu.widget("‹").active);
        Jeu.cliquer("›");
        assertTrue(cases() < 60);
        assertFalse(Jeu.widget("›").active);

        // By shown name, then by id.
        Jeu.cliquer("Search");
        // bouss matches only the translated compass name.
        Jeu.MC.taper("bouss");
        assertEquals(1, cases());
        // Five backspaces clear bouss, then red_sa matches by id; red_sand has no translation, so
        // its cell reads the raw key.
        for (int i = 0; i < 5; i++) Jeu.MC.appuyer(259);
        Jeu.MC.taper("red_sa");
        assertEquals(1, cases());
        Jeu.cliquer("item.minecraft.red_sand");
        // Choosing an item goes back to the edit screen.
        assertInstanceOf(EcranEditionHome.class, Jeu.ecran());
        Jeu.ouvrirHomes("base 0 64 0 minecraft:overworld");
        // The list frame draws exactly one item, the chosen red sand, as the home's icon.
        assertEquals(List.of(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("red_sand"))),
                Jeu.MC.image(-1, -1).objets.stream().map(ItemStack::getItem).toList());

        // Slot 0 holds the emerald that the Item in hand button picks up.
        Jeu.MC.player.getInventory().setItem(0, new ItemStack(Items.EMERALD));
        ouvrirIcone();
        Jeu.cliquer("Item in hand");
        assertTrue(Files.readString(Path.of("config/terranovatoolbar-icones.json"))
                .contains("\"icone.test\":{\"base\":\"minecraft:emerald\"}"));

        ouvrirIcone();
        // Biome icon drops the chosen item; the overworld home then shows a compass.
        Jeu.cliquer("Biome icon");
        Jeu.ouvrirHomes("base 0 64 0 minecraft:overworld");
        assertEquals(List.of(Items.COMPASS), Jeu.MC.image(-1, -1).objets.stream().map(ItemStack::getItem).toList());
    }
}
