// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui.screens.dialog;

import fr.zalvimex.toolbar.mixin.DialogScreenAccessor;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.dialog.Dialog;

/** A server dialog on screen; it implements the mod's accessor as its Mixin would make it. */
public class DialogScreen<T extends Dialog> extends Screen implements DialogScreenAccessor {
    private final Screen previousScreen;
    private final T dialog;

    public DialogScreen(Screen previousScreen, T dialog) {
        super(dialog.common().title());
        this.previousScreen = previousScreen;
        this.dialog = dialog;
    }

    public Screen previousScreen() {
        return previousScreen;
    }

    @Override
    public Dialog boutons$getDialog() {
        return dialog;
    }
}
