// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Draws nothing: keeps each submitted model by reference, as the game does, and when the frame is
 * drawn records it with its texture and the pose its named parts hold then.
 */
public class SubmitNodeCollector {
    /** A drawn model: the player it was drawn on, its texture, and per part xRot, yRot, zRot, x, y, z, scales. */
    public record Dessin(int joueur, RenderType type, Map<String, float[]> parties) {
    }

    private record Soumission(int joueur, RenderType type, ModelPart partie) {
    }

    public final List<Dessin> dessins = new ArrayList<>();
    private final List<Soumission> soumissions = new ArrayList<>();
    /** The player being drawn. */
    public int joueur;

    public void submitModelPart(ModelPart partie, PoseStack pose, RenderType type, int lumiere, int overlay) {
        soumissions.add(new Soumission(joueur, type, partie));
    }

    /** Draws the frame: every model submitted so far, posed as its parts are now. */
    public void dessiner() {
        for (Soumission s : soumissions) {
            Map<String, float[]> parties = new LinkedHashMap<>();
            s.partie().enfants().forEach((nom, p) -> parties.put(nom, new float[] {
                p.xRot, p.yRot, p.zRot, p.x, p.y, p.z, p.xScale, p.yScale, p.zScale}));
            dessins.add(new Dessin(s.joueur(), s.type(), parties));
        }
        soumissions.clear();
    }
}
