// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The items the mod names, in its code or by id (the biome icons), plus a few a run gives the player. */
public final class Items {
    public static final Item AIR = register("air");
    public static final Item NETHERRACK = register("netherrack");
    public static final Item END_STONE = register("end_stone");
    public static final Item COMPASS = register("compass");
    public static final Item PAPER = register("paper");
    public static final Item DIAMOND = register("diamond");
    public static final Item EMERALD = register("emerald");
    public static final Item ENDER_CHEST = register("ender_chest");
    public static final Item ENCHANTED_BOOK = register("enchanted_book");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate");

    static {
        for (String id : new String[] {"grass_block", "oak_log", "flowering_azalea_leaves", "birch_log",
                "dark_oak_log", "pale_oak_log", "orange_poplar_leaves", "spruce_log", "podzol", "snow_block",
                "packed_ice", "stone", "gravel", "cherry_log", "sand", "red_sand", "terracotta", "acacia_log",
                "jungle_log", "bamboo_block", "mud", "mangrove_log", "mycelium", "clay", "ice", "prismarine",
                "dark_prismarine", "brain_coral_block", "moss_block", "dripstone_block", "sculk", "sulfur",
                "soul_sand", "crimson_nylium", "warped_nylium", "basalt", "obsidian"}) {
            register(id);
        }
    }

    private Items() {}

    private static Item register(String id) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(id), new Item());
    }
}
