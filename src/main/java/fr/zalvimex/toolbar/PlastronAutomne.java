/*
 * Draws the autumn chestplate's fixed model on players. enregistrer adds one Couche to the player
 * renderer, and each frame that layer submits the shared placeholder part with the chestplate
 * texture whenever the chest item's model matches. No pose or per-player state is kept, so a
 * single static model serves all wearers.
 */
package fr.zalvimex.toolbar;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

/** The autumn chestplate's 3D model, drawn without animation on a player who wears it. */
final class PlastronAutomne {

  private static final Identifier MODELE_OBJET =
      Identifier.fromNamespaceAndPath("zalvimex", "plastron_automne");

  /**
   * Cutout with no back-face culling, so faces seen from behind are drawn too.
   */
  private static final RenderType RENDU = RenderType.entityCutoutNoCull(
      Identifier.fromNamespaceAndPath("terranovatoolbar", "textures/armure/plastron_automne.png"));

  /** Placeholder model: a single empty part. */
  private static final ModelPart MODELE =
      new ModelPart(List.of(), Map.of("plastron", new ModelPart(List.of(), Map.of())));

  private PlastronAutomne() {
  }

  static void enregistrer() {
    // The callback runs for every living entity renderer; only the player's gets the layer.
    LivingEntityRenderLayerRegistrationCallback.EVENT.register((type, rendu, aide, contexte) -> {
      if (type == EntityType.PLAYER) {
        aide.register(new Couche());
      }
    });
  }

  private static final class Couche extends RenderLayer<AvatarRenderState> {

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector collector, int lumiere,
        AvatarRenderState etat, float yRot, float xRot) {
      // The match is on the item model component alone, so any chest item carrying
      // zalvimex:plastron_automne shows the model whatever its item type; a chest without that
      // component gives null, which never matches.
      if (MODELE_OBJET.equals(etat.chestEquipment.get(DataComponents.ITEM_MODEL))) {
        // One static part is submitted for every wearer; since nothing poses it, sharing is
        // harmless, unlike the animated armours, which need a model per wearer.
        collector.submitModelPart(MODELE, pose, RENDU, lumiere, OverlayTexture.NO_OVERLAY);
      }
    }
  }
}
