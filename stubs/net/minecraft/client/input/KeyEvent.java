// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.input;

/** A key press, by GLFW key code. */
public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
}
