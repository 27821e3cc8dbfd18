// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/** Wraps text into lines of a width, between words. */
public class StringSplitter {
    private final Font font;

    public StringSplitter(Font font) {
        this.font = font;
    }

    public List<FormattedText> splitLines(String texte, int largeur, Style style) {
        List<FormattedText> lignes = new ArrayList<>();
        StringBuilder ligne = new StringBuilder();
        for (String mot : texte.split(" ")) {
            if (!ligne.isEmpty() && font.width(ligne + " " + mot) > largeur) {
                lignes.add(FormattedText.of(ligne.toString()));
                ligne.setLength(0);
            }
            ligne.append(ligne.isEmpty() ? "" : " ").append(mot);
        }
        lignes.add(FormattedText.of(ligne.toString()));
        return lignes;
    }
}
