// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;

/** Adds a mod's key mappings to the controls. */
public final class KeyBindingHelper {

    private KeyBindingHelper() {}

    public static KeyMapping registerKeyBinding(KeyMapping mapping) {
        KeyMapping.enregistrer(mapping);
        return mapping;
    }
}
