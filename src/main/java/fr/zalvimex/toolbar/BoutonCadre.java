/*
 * A clickable text button that runs a supplied Runnable when pressed and draws its own look: an
 * optional flat dark fill that lightens on hover or focus, then the label centred in a colour
 * picked from its state. The two static helpers are package-visible so screens such as
 * EcranEditionHome can draw the same fill and the contour sprite behind their own layouts.
 */
package fr.zalvimex.toolbar;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/// Bouton à fond sombre, avec ou sans fond dessiné.
public class BoutonCadre extends AbstractButton {

    /**
     * dessinerPanneau draws this GUI sprite at whatever size it is given.
     */
    private static final Identifier CONTOUR =
            Identifier.fromNamespaceAndPath("terranovatoolbar", "contour");


    /// Couleurs du texte, format ARGB.
    public static final int TEXTE = 0xFFE6E9EF;     // texte clair
    /**
     * Public so other screens reuse it, e.g. EcranEditionHome colours its confirmation labels and
     * title with it.
     */
    public static final int SURVOL = 0xFFF5A623;    // orange pour le pointage

    /// Couleur d'un bouton inactif.
    private static final int INACTIF = 0xFF6B7280;

    private final Runnable action;
    private final boolean avecCadre;

    public BoutonCadre(int x, int y, int largeur, int hauteur,
                       Component texte, Runnable action) {
        // Defaults avecCadre to true, so the dark background is drawn.
        this(x, y, largeur, hauteur, texte, action, true);
    }

    /// Sans cadre, le fond du bouton n'est pas dessiné.
    public BoutonCadre(int x, int y, int largeur, int hauteur,
                       Component texte, Runnable action, boolean avecCadre) {
        super(x, y, largeur, hauteur, texte);
        this.action = action;
        this.avecCadre = avecCadre;
    }

    /**
     * Returns the button itself so the tooltip can be chained right after the constructor.
     */
    public BoutonCadre bulle(Component texte) {
        setTooltip(Tooltip.create(texte));
        return this;
    }


    @Override
    public void onPress(InputWithModifiers input) {
        // The action is run on every press and is not null-checked, so it must be non-null.
        action.run();
    }

    static void dessinerFond(GuiGraphicsExtractor graphics, int x, int y, int largeur, int hauteur, boolean survol) {
        // Hover gives an opaque lighter fill; otherwise a darker fill with alpha F0, slightly
        // see-through.
        graphics.fill(x, y, x + largeur, y + hauteur,
                survol ? 0xFF2E3648 : 0xF0202531);
    }

    static void dessinerPanneau(GuiGraphicsExtractor graphics, int x, int y, int largeur, int hauteur) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CONTOUR, x, y, largeur, hauteur);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // An inactive button never counts as hovered, so it keeps the plain fill and INACTIF
        // colour even under the mouse.
        boolean survol = active && isHoveredOrFocused();
        if (avecCadre) {
            dessinerFond(graphics, getX(), getY(), getWidth(), getHeight(), survol);
        }
        // Priority: inactive grey first, then hover orange, then the normal text colour.
        int couleur = !active ? INACTIF : survol ? SURVOL : TEXTE;
        Font font = Minecraft.getInstance().font;
        // Centres an 8-pixel-high line: for a 20-pixel button, (20 - 8) / 2 + 1 = 7 pixels below
        // the top.
        graphics.centeredText(font, getMessage(), getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2 + 1, couleur);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // Narration reads the button's message.
        defaultButtonNarrationText(output);
    }
}
