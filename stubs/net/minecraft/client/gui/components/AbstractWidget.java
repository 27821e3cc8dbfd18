// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/** A widget: a box that draws itself and takes input. An inactive one ignores clicks. */
public abstract class AbstractWidget {
    public boolean active = true;
    public boolean visible = true;
    protected int width;
    protected int height;
    protected boolean isHovered;
    private int x;
    private int y;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public boolean isHovered() {
        return isHovered;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isHoveredOrFocused() {
        return isHovered || focused;
    }

    public boolean isMouseOver(double mx, double my) {
        return visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /** Draws the widget, then shows its tooltip when hovered. */
    public final void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        if (!visible) return;
        isHovered = isMouseOver(mx, my);
        extractContents(g, mx, my, partialTick);
        if (isHovered && tooltip != null) g.setTooltipForNextFrame(tooltip);
    }

    protected abstract void extractContents(GuiGraphicsExtractor g, int mx, int my, float partialTick);

    protected abstract void updateWidgetNarration(NarrationElementOutput output);

    /**
     * Empty in this stub; Minecraft's version adds the widget's message and its usage hints to the
     * narration.
     */
    protected void defaultButtonNarrationText(NarrationElementOutput output) {
    }

    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClic) {
        // Any mouse button counts as a click in this stub, whereas Minecraft's widgets by default
        // answer only the left button.
        if (!active || !isMouseOver(e.x(), e.y())) return false;
        playDownSound(Minecraft.getInstance().getSoundManager());
        onClick(e, doubleClic);
        return true;
    }

    public void onClick(MouseButtonEvent e, boolean doubleClic) {
    }

    public boolean mouseReleased(MouseButtonEvent e) {
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent e, double dx, double dy) {
        return false;
    }

    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        return false;
    }

    public boolean keyPressed(KeyEvent e) {
        return false;
    }

    public boolean charTyped(char c) {
        return false;
    }

    public void playDownSound(SoundManager sons) {
        sons.play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1f));
    }
}
