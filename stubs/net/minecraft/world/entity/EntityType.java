// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.world.entity;

/** Entity kinds; players are the only ones drawn here. */
public final class EntityType<T> {
    public static final EntityType<?> PLAYER = new EntityType<>();

    private EntityType() {}
}
