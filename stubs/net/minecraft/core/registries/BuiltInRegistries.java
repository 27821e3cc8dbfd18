// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** The game's own registries. */
public final class BuiltInRegistries {
    /** Items; an unknown id gives air. */
    public static final Registry<Item> ITEM = new Registry<>(Identifier.withDefaultNamespace("air"), () -> Items.AIR);

    private BuiltInRegistries() {}
}
