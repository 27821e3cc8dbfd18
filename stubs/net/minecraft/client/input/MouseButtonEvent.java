// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.input;

/** A mouse button at a position in GUI coordinates. */
public record MouseButtonEvent(double x, double y, int button) implements InputWithModifiers {

    @Override
    public int modifiers() {
        return 0;
    }
}
