// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.server.dialog.body;

import net.minecraft.network.chat.Component;

/** A text in a dialog's body. */
public record PlainMessage(Component contents, int width) implements DialogBody {
}
