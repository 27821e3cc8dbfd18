// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

/** Draws nothing: records each model submitted, with its texture and the pose of each named part. */
public class SubmitNodeCollector {
    /** A submitted model: the player it was drawn on, its texture, and per part xRot, yRot, zRot, x, y, z, scales. */
    public record Dessin(int joueur, RenderType type, Map<String, float[]> parties) {
    }

    public final List<Dessin> dessins = new ArrayList<>();
    /** The player being drawn. */
    public int joueur;

    public void submitModelPart(ModelPart partie, PoseStack pose, RenderType type, int lumiere, int overlay) {
        Map<String, float[]> parties = new LinkedHashMap<>();
        partie.enfants().forEach((nom, p) -> parties.put(nom, new float[] {
            p.xRot, p.yRot, p.zRot, p.x, p.y, p.z, p.xScale, p.yScale, p.zScale}));
        dessins.add(new Dessin(joueur, type, parties));
    }
}
