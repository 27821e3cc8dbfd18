// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.core.component;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** The item data the mod reads or sets. */
public final class DataComponents {
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS =
            new DataComponentType<>("stored_enchantments");
    public static final DataComponentType<Identifier> ITEM_MODEL = new DataComponentType<>("item_model");
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE =
            new DataComponentType<>("enchantment_glint_override");

    private DataComponents() {}
}
