// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.player.Player;

/** Draws players: their render state is read from the player, then each layer submits its part. */
public class AvatarRenderer extends LivingEntityRenderer<AvatarRenderState> {

    public void dessiner(Player p, float partialTick, SubmitNodeCollector collector) {
        AvatarRenderState etat = new AvatarRenderState();
        etat.id = p.id;
        etat.y = p.y;
        etat.ageInTicks = p.tickCount + partialTick;
        etat.isFallFlying = p.fallFlying;
        etat.walkAnimationSpeed = p.walkSpeed;
        etat.chestEquipment = p.chest;
        collector.joueur = p.id;
        for (RenderLayer<AvatarRenderState> couche : layers) {
            couche.submit(new PoseStack(), collector, 0xF000F0, etat, 0f, 0f);
        }
    }
}
