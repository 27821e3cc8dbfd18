// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

/** Access to a screen's widgets. */
public final class Screens {

    private Screens() {}

    /** The screen's widgets; adding one shows it and gives it input. */
    public static List<AbstractWidget> getWidgets(Screen screen) {
        return screen.children();
    }
}
