// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** The player's inventory, opened on the client. */
public class InventoryScreen extends AbstractContainerScreen {

    public InventoryScreen(Player player) {
        super(Component.translatable("container.crafting"));
    }
}
