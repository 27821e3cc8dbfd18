// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.server.dialog;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.dialog.body.DialogBody;

/** A dialog's title and body. */
public record CommonDialogData(Component title, List<DialogBody> body) {
}
