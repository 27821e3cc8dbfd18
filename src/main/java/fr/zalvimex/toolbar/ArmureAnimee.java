package fr.zalvimex.toolbar;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

/**
 * The animated 3D armours. Each is drawn on a player whose chest item carries its zalvimex item
 * model, posed by an AnimateurDragon of its own per player.
 */
enum ArmureAnimee {
  DRAGON("dragon"),
  TREX("trex");

  private final String nom;
  private final Identifier modeleObjet;
  private final RenderType rendu;
  /** Null until the file is read, and when it is missing or unreadable. */
  private Map<String, Animation> animations;
  /** The bones the animations name, each an empty part of the placeholder model. */
  private List<String> os;

  ArmureAnimee(String nom) {
    this.nom = nom;
    this.modeleObjet = Identifier.fromNamespaceAndPath("zalvimex", "armure_" + nom);
    this.rendu = RenderType.entityCutoutNoCull(
        Identifier.fromNamespaceAndPath("terranovatoolbar", "textures/armure/" + nom + ".png"));
  }

  /**
   * Reads each armour's animations once, through the class loader since resource packs are not
   * loaded yet at start, then registers a player layer for each armour that was read.
   */
  static void enregistrerTout() {
    for (ArmureAnimee armure : values()) {
      armure.lire();
      if (armure.actif()) {
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((type, rendu, aide, contexte) -> {
          if (type == EntityType.PLAYER) {
            aide.register(new Couche(armure));
          }
        });
      }
    }
  }

  /** Were its animations read? */
  boolean actif() {
    return animations != null;
  }

  private void lire() {
    String chemin = "assets/terranovatoolbar/animations/" + nom + ".json";
    try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(chemin)) {
      if (in == null) {
        ZalvimexToolbar.LOGGER.warn("Armure {} inactive : {} introuvable", nom, chemin);
        return;
      }
      // Clip names carry the prefix "animation.<armour>.", which lire strips.
      Map<String, Animation> lues = Animation.lire(
          JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject(),
          "animation." + nom + ".");
      Set<String> noms = new LinkedHashSet<>();
      lues.values().forEach(a -> noms.addAll(a.os()));
      os = List.copyOf(noms);
      animations = lues;
    } catch (IOException | RuntimeException e) {
      ZalvimexToolbar.LOGGER.warn("Armure {} inactive : {} illisible", nom, chemin, e);
    }
  }

  /** A wearer's own placeholder model: one empty part per bone. */
  private ModelPart modele() {
    Map<String, ModelPart> parties = new LinkedHashMap<>();
    os.forEach(o -> parties.put(o, new ModelPart(List.of(), Map.of())));
    return new ModelPart(List.of(), parties);
  }

  /** Gives each bone its pose: rotation in degrees, position, and scale stored as an offset from 1. */
  private void poser(ModelPart modele, Map<String, float[]> pose) {
    for (String nomOs : os) {
      ModelPart partie = modele.getChild(nomOs);
      float[] v = pose.getOrDefault(nomOs, new float[Animation.TAILLE_POSE]);
      partie.xRot = (float) Math.toRadians(v[0]);
      partie.yRot = (float) Math.toRadians(v[1]);
      partie.zRot = (float) Math.toRadians(v[2]);
      partie.x = v[3];
      partie.y = v[4];
      partie.z = v[5];
      partie.xScale = 1f + v[6];
      partie.yScale = 1f + v[7];
      partie.zScale = 1f + v[8];
    }
  }

  /** The armour on the players who wear it, each with its own animator. */
  private static final class Couche extends RenderLayer<AvatarRenderState> {

    private final ArmureAnimee armure;
    private final Map<Integer, Suivi> joueurs = new HashMap<>();

    /** A player's animator and model, with the age and height of its last frame. */
    private static final class Suivi {
      final AnimateurDragon animateur;
      final ModelPart modele;
      float age;
      double y;

      Suivi(AnimateurDragon animateur, ModelPart modele, float age, double y) {
        this.animateur = animateur;
        this.modele = modele;
        this.age = age;
        this.y = y;
      }
    }

    Couche(ArmureAnimee armure) {
      this.armure = armure;
    }

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector collector, int lumiere,
        AvatarRenderState etat, float yRot, float xRot) {
      if (!armure.modeleObjet.equals(etat.chestEquipment.get(DataComponents.ITEM_MODEL))) {
        return;
      }
      Suivi suivi = joueurs.get(etat.id);
      Map<String, float[]> p;
      if (suivi == null) {
        suivi = new Suivi(new AnimateurDragon(armure.animations), armure.modele(), etat.ageInTicks, etat.y);
        joueurs.put(etat.id, suivi);
        p = suivi.animateur.repos();
      } else {
        // Seconds since this player's last frame; rising means flapping.
        float dt = (etat.ageInTicks - suivi.age) / 20f;
        p = suivi.animateur.avancer(dt, etat.isFallFlying, etat.walkAnimationSpeed, etat.y > suivi.y);
        suivi.age = etat.ageInTicks;
        suivi.y = etat.y;
      }
      // The game draws after every layer has submitted: each wearer needs parts of its own.
      armure.poser(suivi.modele, p);
      collector.submitModelPart(suivi.modele, pose, armure.rendu, lumiere, OverlayTexture.NO_OVERLAY);
    }
  }
}
