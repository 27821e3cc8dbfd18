// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.server.dialog.body;

/** A part of a dialog's body. */
public interface DialogBody {
}
