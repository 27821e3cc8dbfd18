package fr.zalvimex.toolbar.mixin;

import net.minecraft.client.gui.screens.dialog.DialogScreen;
import net.minecraft.server.dialog.Dialog;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Le dialogue affiché, pour le retrouver dans le registre du serveur. */
@Mixin(DialogScreen.class)
public interface DialogScreenAccessor {

    @Accessor("dialog")
    Dialog boutons$getDialog();
}
