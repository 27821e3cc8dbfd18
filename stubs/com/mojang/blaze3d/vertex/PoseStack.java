// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package com.mojang.blaze3d.vertex;

/** The transform stack models are drawn with. */
public class PoseStack {
}
