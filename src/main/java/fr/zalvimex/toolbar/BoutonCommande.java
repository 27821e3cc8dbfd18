/*
 * Square toolbar button in one of two looks: an item stack drawn over the standard button
 * background, or a sprite drawn alone with a light overlay on hover. The public constructors
 * choose icon or sprite, and either a given action or one that passes a command string to
 * ZalvimexToolbar.ouvrirConteneur; all of them go through the private constructor, which sizes the
 * button and makes its name the tooltip. Buttons are created at 0,0, so the caller must place
 * them.
 */
package fr.zalvimex.toolbar;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/// Bouton qui dessine une icône 16x16, ici centrée dans un bouton 20x20,
/// ou une vignette. Au clic, il lance son action (par défaut, ouvrir un
/// conteneur par commande).
public class BoutonCommande extends AbstractButton {

    /**
     * A 16-pixel item plus a 2-pixel margin on each side gives 20.
     */
    public static final int TAILLE = 20;

    /// Côté des boutons à vignette.
    public static final int TAILLE_SPRITE = 20;

    private final ItemStack icone;
    private final Identifier sprite;
    private final Runnable action;

    public BoutonCommande(ItemStack icone, String commande, Component nom) {
        // The command string is captured by the lambda and sent only when the button is pressed.
        this(icone, null, nom, () -> ZalvimexToolbar.ouvrirConteneur(commande));
    }

    public BoutonCommande(Identifier sprite, String commande, Component nom) {
        // Same default command action, but in sprite mode.
        this(ItemStack.EMPTY, sprite, nom, () -> ZalvimexToolbar.ouvrirConteneur(commande));
    }

    public BoutonCommande(ItemStack icone, Component nom, Runnable action) {
        this(icone, null, nom, action);
    }

    public BoutonCommande(Identifier sprite, Component nom, Runnable action) {
        this(ItemStack.EMPTY, sprite, nom, action);
    }

    /**
     * A non-null sprite selects sprite mode; the item is then ItemStack.EMPTY and never drawn.
     */
    private BoutonCommande(ItemStack icone, Identifier sprite,
                           Component nom, Runnable action) {
        super(0, 0,
                sprite != null ? TAILLE_SPRITE : TAILLE,
                sprite != null ? TAILLE_SPRITE : TAILLE,
                nom);
        this.icone = icone;
        this.sprite = sprite;
        this.action = action;
        // The name serves both as the narrated message and as the hover tooltip.
        setTooltip(Tooltip.create(nom));
    }

    @Override
    public void onPress(InputWithModifiers input) {
        action.run();
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (sprite != null) {
            // The sprite fills the whole button; the standard button background is not drawn in
            // this mode.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, getX(), getY(), TAILLE_SPRITE, TAILLE_SPRITE);
            if (isHoveredOrFocused()) {
                // White at alpha 0x30 lightly brightens the sprite while hovered or focused.
                graphics.fill(getX(), getY(), getX() + TAILLE_SPRITE, getY() + TAILLE_SPRITE, 0x30FFFFFF);
            }
        } else {
            extractDefaultSprite(graphics);
            // (20 - 16) / 2 = 2 centres the 16-pixel item inside the 20-pixel button.
            graphics.fakeItem(icone, getX() + 2, getY() + 2);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // Narration reads the name passed at construction.
        defaultButtonNarrationText(output);
    }
}
