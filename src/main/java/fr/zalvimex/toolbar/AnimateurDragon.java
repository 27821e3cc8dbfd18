/*
 * Runs a four-state cycle for a dragon: on the ground, opening, flying, closing. Each call to
 * avancer moves the state, advances the clocks and smoothed weights, and sums the clips for the
 * current state into a pose map from bone name to nine floats. For 0.25 of accumulated dt after a
 * state change, it fades in from the last pose it returned. repos builds a rest pose at time zero
 * and changes no state.
 */
package fr.zalvimex.toolbar;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class AnimateurDragon {

  private final Map<String, Animation> animations;

  enum Etat {
    SOL,
    OUVERTURE,
    VOL,
    FERMETURE
  }

  /**
   * Length of the fade after a state change, in dt units. It is also the per-step rate for
   * smoothing poidsMarche.
   */
  private static final float FONDU = 0.25f;

  private Etat etat = Etat.SOL;
  private float t;
  private float tRepos;
  private float tMarche;
  private float tPlane;
  private float tBattement;
  private float poidsMarche;
  private float poidsBattement;
  private Map<String, float[]> depart = new HashMap<>();
  /**
   * The last pose returned. On a state change it becomes depart, so a fade that starts during
   * another fade begins from what was last shown.
   */
  private Map<String, float[]> derniere = new HashMap<>();
  private float fondu;

  AnimateurDragon(Map<String, Animation> animations) {
    this.animations = animations;
  }

  private float duree(String nom) {
    Animation anim = animations.get(nom);
    return anim == null ? 0f : anim.duree;
  }

  /**
   * Turns a per-step rate into a rate for any frame length, where one step is 0.05 of dt. With k =
   * 0.25, dt = 0.05 gives 0.25 and dt = 0.1 gives 1 - 0.75² = 0.4375.
   */
  private static float lissage(float k, float dt) {
    return 1f - (float) Math.pow(1f - k, dt * 20f);
  }

  Map<String, float[]> avancer(
      float dt, boolean vol, float vitesse, boolean battre) {
    Etat avant = etat;
    float ouv = duree("ouverture");
    float fer = duree("fermeture");

    // At most one transition happens per call. Entering OUVERTURE from SOL only resets t, so the
    // opening clip starts on the next call.
    switch (etat) {
      case SOL -> {
        if (vol) {
          etat = Etat.OUVERTURE;
          t = 0f;
        }
      }
      case OUVERTURE -> {
        t += dt;
        if (!vol) {
          etat = Etat.FERMETURE;
          // A reversal resumes at the mirrored point of the other clip. With ouv = 0.6 reached at
          // t = 0.3 and fer = 1.0, closing starts at t = 0.5. The 0.05 floor avoids a division by
          // zero when a clip is missing and its length is 0.
          t = fer * (1f - Math.min(1f, t / Math.max(ouv, 0.05f)));
        } else if (t >= ouv) {
          etat = Etat.VOL;
        }
      }
      case VOL -> {
        if (!vol) {
          etat = Etat.FERMETURE;
          t = 0f;
        }
      }
      case FERMETURE -> {
        t += dt;
        if (vol) {
          etat = Etat.OUVERTURE;
          t = ouv * (1f - Math.min(1f, t / Math.max(fer, 0.05f)));
        } else if (t >= fer) {
          etat = Etat.SOL;
        }
      }
    }
    if (etat != avant) {
      depart = derniere;
      fondu = FONDU;
    }

    tRepos += dt;
    // The walk cycle speeds up with vitesse: 0.7× at 0 and 1.3× at 1.
    tMarche += dt * (0.7f + 0.6f * vitesse);
    tPlane += dt;
    tBattement += dt;
    // The target is min(1, 1.6 × vitesse), so vitesse 0.5 aims at 0.8.
    poidsMarche += (Math.min(1f, vitesse * 1.6f) - poidsMarche)
        * lissage(FONDU, dt);
    poidsBattement += ((battre ? 1 : 0) - poidsBattement)
        * lissage(0.2f, dt);

    Map<String, float[]> pose = new HashMap<>();
    switch (etat) {
      case SOL -> {
        // The rest and walk weights sum to 1. Without a walk clip, rest keeps full weight whatever
        // poidsMarche is.
        ajouter("repos", tRepos, pose,
            animations.containsKey("marche") ? 1f - poidsMarche : 1f);
        ajouter("marche", tMarche, pose, poidsMarche);
      }
      case OUVERTURE -> ajouter("ouverture", t, pose, 1f);
      case VOL -> {
        ajouter("plane", tPlane, pose,
            animations.containsKey("battement") ? 1f - poidsBattement : 1f);
        ajouter("battement", tBattement, pose, poidsBattement);
      }
      case FERMETURE -> ajouter("fermeture", t, pose, 1f);
    }
    if (fondu > 0f) {
      // coeff falls from 1 to 0, so the first frame after a change shows only the old pose. A bone
      // missing on one side mixes against zeros, which are neutral because the scale slots hold
      // offsets from 1.
      float coeff = fondu / FONDU;
      Map<String, float[]> melange = new HashMap<>();
      Set<String> os = new HashSet<>(pose.keySet());
      os.addAll(depart.keySet());
      for (String nom : os) {
        float[] actuelle = pose.getOrDefault(nom, new float[Animation.TAILLE_POSE]);
        float[] ancienne = depart.getOrDefault(nom, new float[Animation.TAILLE_POSE]);
        float[] mixte = new float[Animation.TAILLE_POSE];
        for (int i = 0; i < Animation.TAILLE_POSE; i++) {
          mixte[i] = actuelle[i] * (1f - coeff) + ancienne[i] * coeff;
        }
        melange.put(nom, mixte);
      }
      pose = melange;
      // fondu can go negative, which ends the fade on the next call.
      fondu -= dt;
    }
    derniere = pose;
    return pose;
  }

  Map<String, float[]> repos() {
    Map<String, float[]> pose = new HashMap<>();
    ajouter("repos", 0f, pose, 1f);
    return pose;
  }

  /**
   * A clip that is absent adds nothing, so its share of the weight is lost rather than given to
   * another clip.
   */
  private void ajouter(
      String nom, float temps, Map<String, float[]> pose, float poids) {
    Animation anim = animations.get(nom);
    if (anim != null) {
      anim.ajouter(temps, pose, poids);
    }
  }
}
