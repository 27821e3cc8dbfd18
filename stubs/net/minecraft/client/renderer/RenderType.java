// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.renderer;

import net.minecraft.resources.Identifier;

/** How a model is drawn, and with which texture. */
public record RenderType(String nom, Identifier texture) {

    public static RenderType entityCutoutNoCull(Identifier texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }
}
