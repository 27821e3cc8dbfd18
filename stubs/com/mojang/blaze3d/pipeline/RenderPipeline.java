// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package com.mojang.blaze3d.pipeline;

/** A way of drawing, by name. */
public record RenderPipeline(String nom) {
}
