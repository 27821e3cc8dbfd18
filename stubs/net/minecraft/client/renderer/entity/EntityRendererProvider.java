// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.renderer.entity;

/** Builds a renderer. */
public interface EntityRendererProvider {

    /** What renderers are built with. */
    final class Context {
    }
}
