// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The registries a server sends on join. */
public class RegistryAccess {
    private final Map<Identifier, Registry<?>> registres = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> cle) {
        return Optional.ofNullable((Registry<E>) registres.get(cle.identifier()));
    }

    /** Run: the registry of this key, created empty when absent. */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> registre(ResourceKey<? extends Registry<E>> cle) {
        return (Registry<E>) registres.computeIfAbsent(cle.identifier(), k -> new Registry<>());
    }
}
