// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** A text field: setting or typing its value calls its responder. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String valeur = "";
    private int longueurMax = 32;
    private Component indice;
    private Consumer<String> repondeur;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int longueur) {
        longueurMax = longueur;
        if (valeur.length() > longueur) valeur = valeur.substring(0, longueur);
    }

    public void setHint(Component indice) {
        this.indice = indice;
    }

    public void setResponder(Consumer<String> repondeur) {
        this.repondeur = repondeur;
    }

    public String getValue() {
        return valeur;
    }

    public void setValue(String texte) {
        valeur = texte.length() > longueurMax ? texte.substring(0, longueurMax) : texte;
        if (repondeur != null) repondeur.accept(valeur);
    }

    @Override
    public boolean charTyped(char c) {
        // Typed characters always go at the end here, with no cursor, selection or character
        // filter, unlike Minecraft's EditBox, which inserts at the cursor and also handles cursor
        // moves, selection, copy and paste by key.
        if (!isFocused() || valeur.length() >= longueurMax) return false;
        setValue(valeur + c);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        if (!isFocused() || e.key() != 259 || valeur.isEmpty()) return false;
        setValue(valeur.substring(0, valeur.length() - 1));
        return true;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        if (valeur.isEmpty() && indice != null) g.text(font, indice, getX() + 4, getY() + 6, -1, true);
        else g.text(font, valeur, getX() + 4, getY() + 6, -1, true);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }
}
