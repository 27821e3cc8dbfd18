// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The key of a value in a registry: the registry's id and the value's id. */
public record ResourceKey<T>(Identifier registry, Identifier identifier) {

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registre, Identifier id) {
        return new ResourceKey<>(registre.identifier(), id);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), id);
    }
}
