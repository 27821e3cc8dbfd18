// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The open screen, the overlay and the chat shown. */
public class Gui {
    public final Hud hud = new Hud();
    /** Messages shown in chat. */
    public final List<Component> chat = new ArrayList<>();
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen nouveau) {
        if (screen != null) screen.removed();
        screen = nouveau;
        if (nouveau != null) nouveau.init(minecraft, Minecraft.LARGEUR, Minecraft.HAUTEUR);
    }
}
