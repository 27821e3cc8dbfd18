// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/** Draws a living entity, then its layers. */
public abstract class LivingEntityRenderer<S extends EntityRenderState> {
    protected final List<RenderLayer<S>> layers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void addLayer(RenderLayer<?> couche) {
        layers.add((RenderLayer<S>) couche);
    }
}
