// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;

/** A count of an item, with its data components. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> composants = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        // Only components set on this stack come back, so an unset type is null; Minecraft also
        // returns the item's default components.
        return (T) composants.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T valeur) {
        return (T) composants.put(type, valeur);
    }

    /** Its name, then what Fabric's ItemTooltipCallback adds. */
    public List<Component> getTooltipLines() {
        List<Component> lignes = new ArrayList<>(List.of(getHoverName()));
        ItemTooltipCallback.EVENT.ecouteurs()
                .forEach(e -> e.getTooltip(this, Item.TooltipContext.EMPTY, TooltipFlag.NORMAL, lignes));
        return lignes;
    }

    public Component getHoverName() {
        // Always the item's translated name; Minecraft shows a custom name set on the stack
        // instead.
        return Component.translatable(item.getDescriptionId());
    }
}
