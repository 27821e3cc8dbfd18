// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A sound, by id. */
public record SoundEvent(Identifier location) {
}
