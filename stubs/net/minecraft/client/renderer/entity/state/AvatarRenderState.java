// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

/** What the renderer knows of a player in a frame. */
public class AvatarRenderState extends EntityRenderState {
    public int id;
    public boolean isFallFlying;
    public float walkAnimationSpeed;
    public ItemStack chestEquipment = ItemStack.EMPTY;
}
