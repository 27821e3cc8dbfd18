package fr.zalvimex.toolbar;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/// Détaille les enchantements des livres dans leur bulle (ainsi que ceux
/// déjà appliqués à un objet), sous le nom, comme un lore. Seuls les
/// enchantements de l'espace de noms `enchant` sont traités : les vanilla
/// gardent le rendu d'origine.
public final class DescriptionsEnchantements {

    /// Espace de noms des enchantements détaillés.
    private static final String ESPACE = "enchant";

    /**
     * ENCHANTMENTS holds what is applied to an item; STORED_ENCHANTMENTS holds what a book
     * carries.
     */
    private static final List<DataComponentType<ItemEnchantments>> COMPOSANTS = List.of(
            DataComponents.ENCHANTMENTS,
            DataComponents.STORED_ENCHANTMENTS);

    private DescriptionsEnchantements() {}

    public static void enregistrer() {
        ItemTooltipCallback.EVENT.register((stack, contexte, type, lignes) -> {
            // Names from both components are collected with no deduplication. A name present in
            // both is listed twice.
            List<String> noms = new ArrayList<>();
            for (DataComponentType<ItemEnchantments> composant : COMPOSANTS) {
                ItemEnchantments enchantements = stack.get(composant);
                if (enchantements == null) continue;
                for (Holder<Enchantment> enchantement : enchantements.keySet()) {
                    // Holders without a key are skipped, as are other namespaces.
                    enchantement.unwrapKey()
                            .filter(cle -> cle.identifier().getNamespace().equals(ESPACE))
                            .ifPresent(cle -> noms.add(cle.identifier().getPath()));
                }
            }
            // Rien à détailler : la bulle d'origine n'est pas touchée du tout.
            if (noms.isEmpty()) return;

            // Détail sur maintien de Maj seulement.
            if (!Minecraft.getInstance().hasShiftDown()) {
                // The hint line is appended at the end of the tooltip, and only when there is
                // something to detail.
                lignes.add(Component.translatable("terranovatoolbar.tooltip.maj")
                        .withStyle(ChatFormatting.DARK_GRAY));
                return;
            }
            for (String nom : noms) {
                // The "enchant" segment matches ESPACE. A path "x" reads "enchantment.enchant.x"
                // and "enchantment.enchant.x.desc".
                String cle = "enchantment.enchant." + nom;
                // Nom en orange, descriptif en indentation sous lui.
                lignes.add(Component.translatable(cle).withColor(0xFFE8641B));
                // Two leading spaces indent the description under its name.
                lignes.add(Component.literal("  ")
                        .append(Component.translatable(cle + ".desc"))
                        .withStyle(ChatFormatting.GRAY));
            }
        });
    }
}
