// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/** A model part: its cubes, its pose (rotations in radians, offset, scale) and its named children. */
public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1f;
    public float yScale = 1f;
    public float zScale = 1f;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String nom) {
        ModelPart p = children.get(nom);
        if (p == null) throw new NoSuchElementException("Can't find part " + nom);
        return p;
    }

    /** The named children, for the renderer. */
    public Map<String, ModelPart> enfants() {
        return children;
    }

    /** A box of the model's geometry. */
    public static final class Cube {
    }
}
