/*
 * Checks the tooltip extra for enchantments. An item with an enchantment outside the minecraft
 * namespace gets a dark grey hint line. With Shift held, that hint becomes the translated name and
 * an indented description taken from the language entries. An item with only minecraft
 * enchantments gets no extra line, as the diamond sword shows. The test loads an en_us file under
 * the enchant namespace and selects it before building tooltips.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.Test;

class DescriptionsEnchantementsTest {

    /**
     * Builds a registry holder keyed by namespace and path around an empty Enchantment, so the
     * cases differ only by their key.
     */
    private static Holder<Enchantment> enchantement(String ns, String nom) {
        return new Holder.Reference<>(ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath(ns, nom)),
                new Enchantment());
    }

    /**
     * Flattens a tooltip to plain strings for list comparison.
     */
    private static List<String> bulle(ItemStack pile) {
        return pile.getTooltipLines().stream().map(Component::getString).toList();
    }

    @Test
    void seulsLesEnchantementsDuServeurSeDetaillentAvecMaj() throws Exception {
        Jeu.demarrer();
        // The server's resource pack names its enchantments.
        Jeu.MC.getResourceManager().ajouter(Identifier.fromNamespaceAndPath("enchant", "lang/en_us.json"),
                "{\"enchantment.enchant.foudre\": \"Lightning\", \"enchantment.enchant.foudre.desc\": \"Strikes the target\"}");
        Jeu.MC.getLanguageManager().setSelected("en_us");
        ItemStack livre = new ItemStack(Items.ENCHANTED_BOOK);
        livre.set(DataComponents.STORED_ENCHANTMENTS, new ItemEnchantments(
                Map.of(enchantement("enchant", "foudre"), 1, enchantement("minecraft", "sharpness"), 2)));
        List<Component> lignes = livre.getTooltipLines();
        // Index 1 is right after the item name, where the hint is placed while Shift is up.
        assertEquals("Hold Shift for the enchantment details", lignes.get(1).getString());
        assertEquals(ChatFormatting.DARK_GRAY.getColor(), lignes.get(1).getStyle().getColor().getValue());

        Jeu.MC.setShiftDown(true);
        // With Shift, the hint gives way to the name and its description indented by two spaces;
        // sharpness in the same book adds nothing, and the item name stays a raw key since the
        // loaded file holds only enchant entries.
        assertEquals(List.of("item.minecraft.enchanted_book", "Lightning", "  Strikes the target"), bulle(livre));
        ItemStack epee = new ItemStack(Items.DIAMOND_SWORD);
        epee.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(Map.of(enchantement("minecraft", "sharpness"), 5)));
        // A sword with only a vanilla enchantment shows just its name, even with Shift still down.
        assertEquals(List.of("item.minecraft.diamond_sword"), bulle(epee));
    }
}
