/*
 * Tests the crate screen that takes the place of the server's crate dialogs. ouvrir defines a
 * crate dialog and a separate lots dialog holding the rarity and lot lines, opens the crate over
 * the inventory and returns the screen shown after one tick. Lines are built as the server styles
 * them, with insertion text marking a rarity or a lot and its fields. The cases cover drawing,
 * scrolling, closing and opening crates, reading each lot's fields, and keeping the server's
 * dialog when a line cannot be read or the dialog is not a crate.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.dialog.DialogScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.dialog.CommonDialogData;
import net.minecraft.server.dialog.NoticeDialog;
import net.minecraft.server.dialog.body.PlainMessage;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CaisseTest {
    /**
     * The crate dialog has no body; the rarity and lot lines come from the LOTS dialog defined
     * beside it.
     */
    private static final Identifier CAISSE = Identifier.fromNamespaceAndPath("enchant", "caisse_10");
    private static final Identifier LOTS = Identifier.fromNamespaceAndPath("enchant", "caisse_lots");

    @BeforeAll
    static void demarrer() throws Exception {
        Jeu.demarrer();
    }

    private static MutableComponent rarete(String id, String nom, String chance) {
        // The insertion "caisse:rarete <id> <chance>" is what marks a rarity header; the name and
        // colour only change how it looks.
        return Component.literal(nom).withStyle(s -> s.withInsertion("caisse:rarete " + id + " " + chance).withColor(0x55AAFF));
    }

    /** A lot line as the server writes it: the marker, the name, then the chance in grey. */
    private static MutableComponent lot(String champs, String nom) {
        // Only the bullet carries the "caisse:lot" insertion with the fields: rarity id, item id,
        // a number, the chance, then optional extras.
        return Component.empty().append(Component.literal("• ").withStyle(s -> s.withInsertion("caisse:lot " + champs)))
                .append(Component.literal(nom))
                .append(Component.literal(" (x %)").withColor(0x6B7280));
    }

    /** The server's crate dialogs, this one opened over the inventory; returns the screen shown. */
    private static Screen ouvrir(Identifier dialogue, Component lignes) {
        Jeu.serveur().definirDialogue(dialogue,
                new NoticeDialog(new CommonDialogData(Component.literal("Caisse"), List.of())));
        Jeu.serveur().definirDialogue(LOTS, new NoticeDialog(new CommonDialogData(Component.literal("Lots"),
                List.of(new PlainMessage(lignes, 200)))));
        // The inventory is opened first, so closing the crate screen returns to it.
        Jeu.MC.gui.setScreen(new InventoryScreen(Jeu.MC.player));
        Jeu.serveur().ouvrirDialogue(dialogue);
        Jeu.ticks(1);
        return Jeu.ecran();
    }

    @Test
    void laCaisseDessineeRemplaceLeDialogueEtOuvreLesCaisses() throws Exception {
        Jeu.rejoindre("caisse.test");
        for (int i : new int[] {4, 9}) {
            // i / 2 puts 2 keys in slot 4 and 4 in slot 9, which the screen adds up to "Your keys:
            // 6".
            ItemStack cles = new ItemStack(Items.PAPER, i / 2);
            cles.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("zalvimex", "cle"));
            Jeu.MC.player.getInventory().setItem(i, cles);
        }
        MutableComponent lignes = Component.empty().append(rarete("commun", "Commun", "90"))
                .append(rarete("rare", "Rare", "10"));
        // Eight lots with chances from 20 down to 13, more than fit on screen before scrolling.
        for (int i = 0; i < 8; i++) lignes.append(lot("commun minecraft:diamond 1 " + (20 - i), "Lot " + i));
        assertInstanceOf(EcranCaisse.class, ouvrir(CAISSE, lignes));
        List<String> textes = Jeu.MC.image(-1, -1).toutLeTexte();
        assertTrue(textes.containsAll(List.of("COMMUN", "RARE", "Lot 0", "Your keys: 6")));
        assertFalse(textes.contains("Lot 7"));

        // The scrollbar dragged to the bottom, then the wheel back up.
        Jeu.MC.glisser(470, 80, 470, 200);
        textes = Jeu.MC.image(-1, -1).toutLeTexte();
        assertTrue(textes.contains("Lot 7"));
        assertFalse(textes.contains("Lot 0"));
        Jeu.MC.defiler(400, 150, 10);
        // The wait lets the wheel's scroll take effect before the next frame is drawn.
        Thread.sleep(120);
        assertTrue(Jeu.MC.image(-1, -1).toutLeTexte().contains("Lot 0"));

        // Escape and the Close button both return to the inventory beneath.
        Jeu.MC.appuyer(InputConstants.KEY_ESCAPE);
        assertInstanceOf(InventoryScreen.class, Jeu.ecran());
        ouvrir(CAISSE, lignes);
        Jeu.cliquer("Close");
        assertInstanceOf(InventoryScreen.class, Jeu.ecran());
        ouvrir(CAISSE, lignes);
        Jeu.cliquer("Open ×10  ·  10 keys");
        // Opening closes every screen and sends the trigger command with 10; it is the only
        // command sent in this test.
        assertNull(Jeu.ecran());
        assertEquals(List.of("trigger enchant.payer set 10"), Jeu.commandes());
    }

    @Test
    void chaqueLigneDeLotEstLueSelonSesChamps() {
        Jeu.rejoindre("lignes.test");
        // French locale, for the French tooltip text and the decimal comma; English is set back at
        // the end.
        Jeu.MC.getLanguageManager().setSelected("fr_fr");
        Component lignes = Component.empty().append(rarete("epique", "Épique", "5"))
                .append(lot("epique minecraft:diamond 1 2.5 zalvimex:gemme", "Gemme"))
                .append(lot("epique minecraft:emerald 1 0.05 a b", "Éclat"))
                .append(lot("inconnue minecraft:paper 1 1", "Papier"));
        ouvrir(Identifier.fromNamespaceAndPath("enchant", "caisse"), lignes);
        // The mouse at 370, 116 rests on the Papier lot, whose bubble is checked below.
        GuiGraphicsExtractor g = Jeu.MC.image(370, 116);
        // The extra "zalvimex:gemme" becomes the diamond's item model.
        assertTrue(g.objets.stream().anyMatch(i -> i.getItem() == Items.DIAMOND
                && Identifier.fromNamespaceAndPath("zalvimex", "gemme").equals(i.get(DataComponents.ITEM_MODEL))));
        // The two extra words on the emerald's line give it a forced enchantment glint.
        assertTrue(g.objets.stream().anyMatch(i -> i.getItem() == Items.EMERALD
                && Boolean.TRUE.equals(i.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE))));
        // The lot of an unknown rarity is named by its id, at chance 0.
        assertEquals(List.of("Papier", "inconnue", "Chance : 1 % (1 caisse sur 100)"),
                g.bulle.stream().map(Component::getString).toList());
        // "5 %" is the rarity's chance and "0,05 %" the Éclat lot's, written with the French
        // comma.
        assertTrue(g.toutLeTexte().containsAll(List.of("ÉPIQUE", "5 %", "0,05 %")));
        // Sets English back, so the other tests see the English strings they expect.
        Jeu.MC.getLanguageManager().setSelected("en_us");
    }

    @Test
    void uneCaisseIllisibleGardeLeDialogueDuServeur() {
        Jeu.rejoindre("illisible.test");
        Component rarete = Component.empty().append(rarete("commun", "Commun", "90"));
        // A chance that is not a number makes the crate unreadable, so the server's dialog stays.
        assertInstanceOf(DialogScreen.class, ouvrir(CAISSE, rarete.copy().append(lot("commun minecraft:diamond 1 beaucoup", "X"))));
        // A rarity with no lot line also keeps the dialog.
        assertInstanceOf(DialogScreen.class, ouvrir(CAISSE, rarete));
        // A dialog id that is not a crate keeps the server's dialog even with valid lines.
        assertInstanceOf(DialogScreen.class, ouvrir(Identifier.fromNamespaceAndPath("enchant", "coffre"),
                rarete.copy().append(lot("commun minecraft:diamond 1 5", "X"))));
    }
}
