// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/** Listeners of one event, called by the host in registration order. */
public class Event<T> {
    private final List<T> ecouteurs = new ArrayList<>();

    public void register(T ecouteur) {
        ecouteurs.add(ecouteur);
    }

    /** The listeners, for the host to call. */
    public List<T> ecouteurs() {
        return List.copyOf(ecouteurs);
    }
}
