// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** The player's 36 slots; slot 0 is the main hand. */
public class Inventory {
    private final ItemStack[] cases = new ItemStack[36];

    public Inventory() {
        Arrays.fill(cases, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return cases.length;
    }

    public ItemStack getItem(int i) {
        return cases[i];
    }

    public void setItem(int i, ItemStack pile) {
        cases[i] = pile;
    }
}
