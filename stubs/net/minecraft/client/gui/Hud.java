// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui;

import fr.zalvimex.toolbar.mixin.HudAccessor;

import net.minecraft.network.chat.Component;

/** The in-game overlay's title; it implements the mod's accessor as its Mixin would make it. */
public class Hud implements HudAccessor {
    private Component title;
    private int titleTime;

    /** Run: the server shows a title, for 70 ticks. */
    public void setTitle(Component title) {
        this.title = title;
        this.titleTime = 70;
    }

    public void tick() {
        if (titleTime > 0 && --titleTime == 0) title = null;
    }

    @Override
    public Component boutons$getTitle() {
        return title;
    }

    @Override
    public int boutons$getTitleTime() {
        return titleTime;
    }
}
