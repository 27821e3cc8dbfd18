// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

/** An item kind; its name is item.<namespace>.<path>. */
public class Item {

    public String getDescriptionId() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    /** What a tooltip is built for. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
