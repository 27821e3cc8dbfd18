package fr.zalvimex.toolbar.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Position de l'inventaire, pour placer la colonne de boutons à sa droite. */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {

    @Accessor("leftPos")
    int boutons$getLeftPos();

    @Accessor("topPos")
    int boutons$getTopPos();
}
