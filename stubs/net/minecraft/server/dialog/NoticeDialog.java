// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.server.dialog;

/** A dialog with a single button. */
public record NoticeDialog(CommonDialogData common) implements Dialog {
}
