// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/** Values by id, in registration order; a defaulted registry answers an unknown id with its default value. */
public class Registry<T> implements Iterable<T> {
    private final Map<Identifier, T> valeurs = new LinkedHashMap<>();
    private final Map<T, Identifier> cles = new LinkedHashMap<>();
    private final Identifier parDefaut;
    private final Supplier<?> amorce;

    public Registry() {
        this(null, () -> null);
    }

    /** parDefaut: the default value's id; amorce: loads the values on first use. */
    public Registry(Identifier parDefaut, Supplier<?> amorce) {
        this.parDefaut = parDefaut;
        this.amorce = amorce;
    }

    public <V extends T> V register(Identifier id, V valeur) {
        valeurs.put(id, valeur);
        cles.put(valeur, id);
        return valeur;
    }

    public Identifier getKey(T valeur) {
        amorce.get();
        return cles.get(valeur);
    }

    public T getValue(Identifier id) {
        amorce.get();
        T v = valeurs.get(id);
        return v != null || parDefaut == null ? v : valeurs.get(parDefaut);
    }

    @Override
    public Iterator<T> iterator() {
        amorce.get();
        return valeurs.values().iterator();
    }
}
