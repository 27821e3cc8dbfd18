// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/** Something drawn over an entity, from its render state. */
public abstract class RenderLayer<S extends EntityRenderState> {

    public abstract void submit(PoseStack pose, SubmitNodeCollector collector, int lumiere, S etat, float yRot,
            float xRot);
}
