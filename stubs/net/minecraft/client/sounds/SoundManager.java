// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** Plays nothing: keeps the sounds played, for a run to read. */
public class SoundManager {
    public final List<SimpleSoundInstance> joues = new ArrayList<>();

    public void play(SimpleSoundInstance son) {
        joues.add(son);
    }
}
