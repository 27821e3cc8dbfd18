// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** A sound to play, at a pitch. */
public record SimpleSoundInstance(SoundEvent sound, float pitch) {

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, pitch);
    }
}
