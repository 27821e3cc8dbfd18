// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.world.item.enchantment;

/** An enchantment; its id comes from its holder's key. */
public final class Enchantment {
}
