// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Text style; a null field is inherited from the parent style (applyTo). */
public record Style(TextColor color, Boolean bold, Boolean underlined, ClickEvent clickEvent,
        HoverEvent hoverEvent, String insertion, FontDescription font) {

    public static final Style EMPTY = new Style(null, null, null, null, null, null, null);

    public TextColor getColor() {
        return color;
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public HoverEvent getHoverEvent() {
        return hoverEvent;
    }

    public String getInsertion() {
        return insertion;
    }

    public FontDescription getFont() {
        return font != null ? font : FontDescription.DEFAULT;
    }

    public Style withColor(TextColor c) {
        return new Style(c, bold, underlined, clickEvent, hoverEvent, insertion, font);
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    public Style withColor(ChatFormatting f) {
        return withColor(f.getColor());
    }

    /**
     * This stub only sets the colour. In Minecraft, codes such as bold or underline set their flag
     * instead, and reset gives the empty style.
     */
    public Style applyFormat(ChatFormatting f) {
        return withColor(f);
    }

    public Style withBold(Boolean b) {
        return new Style(color, b, underlined, clickEvent, hoverEvent, insertion, font);
    }

    public Style withUnderlined(Boolean u) {
        return new Style(color, bold, u, clickEvent, hoverEvent, insertion, font);
    }

    public Style withClickEvent(ClickEvent e) {
        return new Style(color, bold, underlined, e, hoverEvent, insertion, font);
    }

    public Style withHoverEvent(HoverEvent e) {
        return new Style(color, bold, underlined, clickEvent, e, insertion, font);
    }

    public Style withInsertion(String i) {
        return new Style(color, bold, underlined, clickEvent, hoverEvent, i, font);
    }

    public Style withFont(FontDescription f) {
        return new Style(color, bold, underlined, clickEvent, hoverEvent, insertion, f);
    }

    /** This style over a parent: each field left null takes the parent's. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                underlined != null ? underlined : parent.underlined,
                clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent,
                insertion != null ? insertion : parent.insertion, font != null ? font : parent.font);
    }
}
