// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A screen: its widgets are built by init on opening and on resize, then Fabric's AFTER_INIT runs;
 * clicks, scrolls and drags go to the widget under the pointer, typing to the focused one.
 */
public abstract class Screen {
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    protected final Component title;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focus;
    private boolean glisse;
    private Event<ScreenEvents.BeforeExtract> avantRendu = new Event<>();
    private Event<ScreenKeyboardEvents.AfterKeyPress> apresTouche = new Event<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Opening or resizing: fresh per-screen events, widgets rebuilt, then AFTER_INIT. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        avantRendu = new Event<>();
        apresTouche = new Event<>();
        clearWidgets();
        setFocused(null);
        init();
        ScreenEvents.AFTER_INIT.ecouteurs().forEach(e -> e.afterInit(minecraft, this, width, height));
    }

    public void resize(int width, int height) {
        init(minecraft, width, height);
    }

    protected void init() {
    }

    public Component getTitle() {
        return title;
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void removeWidget(AbstractWidget widget) {
        widgets.remove(widget);
        if (focus == widget) setFocused(null);
    }

    protected void clearWidgets() {
        widgets.clear();
    }

    protected void rebuildWidgets() {
        clearWidgets();
        setFocused(null);
        init();
    }

    protected void setInitialFocus(AbstractWidget widget) {
        setFocused(widget);
    }

    public void setFocused(AbstractWidget widget) {
        if (focus != null) focus.setFocused(false);
        focus = widget;
        if (widget != null) widget.setFocused(true);
    }

    /** The screen's widgets, in order; Fabric's Screens.getWidgets adds to it. */
    public List<AbstractWidget> children() {
        return widgets;
    }

    public Event<ScreenEvents.BeforeExtract> fabricAvantRendu() {
        return avantRendu;
    }

    public Event<ScreenKeyboardEvents.AfterKeyPress> fabricApresTouche() {
        return apresTouche;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public void removed() {
    }

    public boolean isPauseScreen() {
        return true;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void tick() {
    }

    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        for (AbstractWidget w : List.copyOf(widgets)) w.extractRenderState(g, mx, my, partialTick);
    }

    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClic) {
        for (AbstractWidget w : List.copyOf(widgets)) {
            if (w.mouseClicked(e, doubleClic)) {
                setFocused(w);
                // Dragging starts after a click with any mouse button in this stub; Minecraft's
                // screens start it only for the left button.
                glisse = true;
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent e) {
        glisse = false;
        return focus != null && focus.mouseReleased(e);
    }

    public boolean mouseDragged(MouseButtonEvent e, double dx, double dy) {
        return glisse && focus != null && focus.mouseDragged(e, dx, dy);
    }

    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        for (AbstractWidget w : List.copyOf(widgets)) {
            if (w.isMouseOver(mx, my) && w.mouseScrolled(mx, my, sx, sy)) return true;
        }
        return false;
    }

    public boolean keyPressed(KeyEvent e) {
        // Only Escape is handled at screen level in this stub; Minecraft's Screen also moves focus
        // with Tab and the arrow keys before the focused widget gets the key.
        if (e.key() == InputConstants.KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return focus != null && focus.keyPressed(e);
    }

    public boolean charTyped(char c) {
        return focus != null && focus.charTyped(c);
    }
}
