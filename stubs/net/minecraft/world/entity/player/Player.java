// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

/** A player in the level. The public fields are what a run sets. */
public class Player {
    private static int suivant = 1;

    public final int id = suivant++;
    public double x;
    public double y;
    public double z;
    public int tickCount;
    /** Gliding with an elytra. */
    public boolean fallFlying;
    /** Walk animation speed, 0 to 1. */
    public float walkSpeed;
    /** The item worn on the chest. */
    public ItemStack chest = ItemStack.EMPTY;
    private final Inventory inventory = new Inventory();

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getItem(0);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
