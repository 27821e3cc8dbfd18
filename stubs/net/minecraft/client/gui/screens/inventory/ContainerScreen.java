// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;

/** A screen the server opens. */
public class ContainerScreen extends AbstractContainerScreen {

    public ContainerScreen(Component title) {
        super(title);
    }
}
