// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

/** Draws nothing: records what a frame draws (texts, sprites and textures, items, the tooltip). */
public class GuiGraphicsExtractor {
    public record Texte(Component texte, int x, int y, int couleur) {
    }

    public final List<Texte> textes = new ArrayList<>();
    public final List<Identifier> sprites = new ArrayList<>();
    public final List<ItemStack> objets = new ArrayList<>();
    /** The tooltip shown this frame, or null. */
    public List<Component> bulle;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() {
        return pose;
    }

    /**
     * Empty here, so nothing is drawn or recorded; the game paints the rectangle.
     */
    public void fill(int x1, int y1, int x2, int y2, int couleur) {
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int haut, int bas) {
    }

    public void outline(int x, int y, int largeur, int hauteur, int couleur) {
    }

    /**
     * Ignored: texts and sprites outside the area are still recorded, where the game would clip
     * them.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int largeur, int hauteur) {
        sprites.add(sprite);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int largeur,
            int hauteur, int largeurTexture, int hauteurTexture, int couleur) {
        sprites.add(texture);
    }

    public void fakeItem(ItemStack pile, int x, int y) {
        objets.add(pile);
    }

    public void text(Font font, Component texte, int x, int y, int couleur, boolean ombre) {
        textes.add(new Texte(texte, x, y, couleur));
    }

    public void text(Font font, String texte, int x, int y, int couleur, boolean ombre) {
        text(font, Component.literal(texte), x, y, couleur, ombre);
    }

    public void centeredText(Font font, Component texte, int x, int y, int couleur) {
        text(font, texte, x - font.width(texte) / 2, y, couleur, true);
    }

    public void centeredText(Font font, String texte, int x, int y, int couleur) {
        centeredText(font, Component.literal(texte), x, y, couleur);
    }

    /**
     * Font and position are ignored here; the game places the tooltip at that point.
     */
    public void setComponentTooltipForNextFrame(Font font, List<Component> lignes, int x, int y) {
        bulle = lignes;
    }

    public void setTooltipForNextFrame(Tooltip bulle) {
        this.bulle = List.of(bulle.message());
    }

    /** Every text of the frame, tooltip included, as plain strings. */
    public List<String> toutLeTexte() {
        List<String> tout = new ArrayList<>(textes.stream().map(t -> t.texte().getString()).toList());
        if (bulle != null) bulle.forEach(c -> tout.add(c.getString()));
        return tout;
    }
}
