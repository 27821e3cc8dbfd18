// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.server.dialog;

/** A dialog the server defines; its common data carries the title and the body. */
public interface Dialog {

    CommonDialogData common();
}
