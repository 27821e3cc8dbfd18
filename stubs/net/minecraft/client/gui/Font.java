// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui;

import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.FormattedText;

/** Text measures at a fixed width per character. */
public class Font {
    public static final int LARGEUR_CARACTERE = 6;

    private final StringSplitter decoupe = new StringSplitter(this);

    public int width(String texte) {
        return texte.codePointCount(0, texte.length()) * LARGEUR_CARACTERE;
    }

    public int width(FormattedText texte) {
        return width(texte.getString());
    }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String texte, int largeur) {
        int n = Math.max(0, Math.min(texte.codePointCount(0, texte.length()), largeur / LARGEUR_CARACTERE));
        return texte.substring(0, texte.offsetByCodePoints(0, n));
    }

    public StringSplitter getSplitter() {
        return decoupe;
    }
}
