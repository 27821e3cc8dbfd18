// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui.narration;

/** Where a widget's narration goes; nothing is narrated here. */
public interface NarrationElementOutput {
}
