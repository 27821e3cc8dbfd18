// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.world.item;

/** Whether advanced tooltips are on. */
public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {};
}
