// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui.screens.inventory;

import fr.zalvimex.toolbar.mixin.AbstractContainerScreenAccessor;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A container screen, 176×166 centred; it implements the mod's accessor as its Mixin would make it. */
public abstract class AbstractContainerScreen extends Screen implements AbstractContainerScreenAccessor {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(Component title) {
        super(title);
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public int boutons$getLeftPos() {
        return leftPos;
    }

    @Override
    public int boutons$getTopPos() {
        return topPos;
    }
}
