// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** The game menu. */
public class PauseScreen extends Screen {

    public PauseScreen(boolean menu) {
        super(Component.translatable("menu.game"));
    }
}
