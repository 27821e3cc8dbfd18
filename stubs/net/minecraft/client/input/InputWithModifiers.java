// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.input;

/** A key or mouse input, with its modifier keys. */
public interface InputWithModifiers {

    int modifiers();
}
