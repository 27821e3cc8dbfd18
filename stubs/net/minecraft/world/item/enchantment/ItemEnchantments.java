// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

/** Enchantments and their levels, as an item carries them. */
public final class ItemEnchantments {
    private final Map<Holder<Enchantment>, Integer> niveaux;

    public ItemEnchantments(Map<Holder<Enchantment>, Integer> niveaux) {
        this.niveaux = new LinkedHashMap<>(niveaux);
    }

    public Set<Holder<Enchantment>> keySet() {
        return niveaux.keySet();
    }
}
