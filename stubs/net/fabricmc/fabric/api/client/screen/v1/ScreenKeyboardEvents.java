// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

/** Per-screen key events (reset at each init). */
public final class ScreenKeyboardEvents {

    private ScreenKeyboardEvents() {}

    public static Event<AfterKeyPress> afterKeyPress(Screen screen) {
        return screen.fabricApresTouche();
    }

    public interface AfterKeyPress {
        void afterKeyPress(Screen screen, KeyEvent context);
    }
}
