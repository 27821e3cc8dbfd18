// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.renderer.entity.state;

/** What the renderer knows of an entity in a frame. */
public class EntityRenderState {
    public double y;
    /** The entity's age in ticks, with the partial tick. */
    public float ageInTicks;
}
