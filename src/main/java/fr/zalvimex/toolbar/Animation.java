/*
 * Reads keyframed bone clips from a JSON "animations" object, then samples them into weighted pose
 * sums. lire builds one Animation per entry, with up to three tracks per bone: rotation, position
 * and scale. Each Piste holds sorted keyframes and interpolates them linearly or by Catmull-Rom.
 * ajouter maps a clock time to clip time and adds every bone's sampled values, times a weight,
 * into a shared pose map.
 */
package fr.zalvimex.toolbar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Animation {

  final String nom;

  final float duree;

  final boolean boucle;

  /**
   * Pose layout: slots 0–2 rotation, 3–5 position, 6–8 scale minus one. Each slot holds a weighted
   * sum over clips.
   */
  static final int TAILLE_POSE = 9;

  /**
   * Parallel arrays, one entry per keyframe, sorted by time. lisse marks keyframes that ask for
   * Catmull-Rom.
   */
  private record Piste(
      float[] temps, float[][] valeurs, boolean[] lisse) {
    void lire(float t, float[] sortie, int decalage, float poids) {
      int n = temps.length;
      final float[] valeur;
      // Times before the first or after the last keyframe hold that keyframe's value.
      if (n == 1 || t <= temps[0]) {
        valeur = valeurs[0];
      } else if (t >= temps[n - 1]) {
        valeur = valeurs[n - 1];
      } else {
        int i = 0;
        // A linear scan finds the segment with temps[i] < t ≤ temps[i+1]. The clamps above keep i
        // + 1 in range.
        while (temps[i + 1] < t) {
          i++;
        }
        float fraction = (t - temps[i]) / (temps[i + 1] - temps[i]);
        float[] p1 = valeurs[i];
        float[] p2 = valeurs[i + 1];
        valeur = new float[3];
        // A segment is smoothed if either end asks for it. Linear interpolation is used only when
        // neither end does.
        if (!lisse[i] && !lisse[i + 1]) {
          for (int k = 0; k < 3; k++) {
            valeur[k] = p1[k] + (p2[k] - p1[k]) * fraction;
          }
        } else {
          // At the ends of a track, the missing neighbour is replaced by the end keyframe itself.
          float[] p0 = valeurs[Math.max(0, i - 1)];
          float[] p3 = valeurs[Math.min(n - 1, i + 2)];
          for (int k = 0; k < 3; k++) {
            valeur[k] = catmullRom(p0[k], p1[k], p2[k], p3[k], fraction);
          }
        }
      }
      for (int k = 0; k < 3; k++) {
        sortie[decalage + k] += valeur[k] * poids;
      }
    }
  }

  private final Map<String, Piste[]> pistes = new LinkedHashMap<>();

  private Animation(String nom, float duree, boolean boucle) {
    this.nom = nom;
    this.duree = duree;
    this.boucle = boucle;
  }

  static Map<String, Animation> lire(JsonObject fichier, String prefixe) {
    Map<String, Animation> resultat = new LinkedHashMap<>();
    for (Map.Entry<String, JsonElement> e
        : fichier.getAsJsonObject("animations").entrySet()) {
      JsonObject json = e.getValue().getAsJsonObject();
      // Only a boolean true loops. Any other value or type counts as not looping.
      boolean boucle = json.has("loop")
          && json.get("loop").isJsonPrimitive()
          && json.get("loop").getAsJsonPrimitive().isBoolean()
          && json.get("loop").getAsBoolean();
      float duree =
          json.has("animation_length")
              ? json.get("animation_length").getAsFloat()
              : 0f;
      // The prefix is removed from the key. The result is both the clip name and its key in the
      // result map, so two keys that become the same after stripping keep only the last clip.
      String nom =
          e.getKey().startsWith(prefixe)
              ? e.getKey().substring(prefixe.length())
              : e.getKey();
      Animation anim = new Animation(nom, duree, boucle);
      if (json.has("bones")) {
        for (Map.Entry<String, JsonElement> bone
            : json.getAsJsonObject("bones")
            .entrySet()) {
          JsonObject canaux = bone.getValue().getAsJsonObject();
          anim.pistes.put(
              bone.getKey(),
              new Piste[] {
                piste(canaux.get("rotation")),
                piste(canaux.get("position")),
                piste(canaux.get("scale"))
              });
        }
      }
      resultat.put(nom, anim);
    }
    return resultat;
  }

  /**
   * Returns null for an absent channel, and ajouter skips it. A bare array is a constant value at
   * time 0.
   */
  private static Piste piste(JsonElement canal) {
    if (canal == null) {
      return null;
    }
    if (canal.isJsonArray()) {
      return new Piste(
          new float[] {0f},
          new float[][] {xyz(canal)},
          new boolean[] {false});
    }
    List<Map.Entry<Float, JsonElement>> cles = new ArrayList<>();
    for (Map.Entry<String, JsonElement> cle
        : canal.getAsJsonObject().entrySet()) {
      cles.add(
          Map.entry(Float.parseFloat(cle.getKey()), cle.getValue()));
    }
    // Keyframes are sorted numerically by their time keys, because Piste.lire relies on ascending
    // times.
    cles.sort(Map.Entry.comparingByKey());
    float[] temps = new float[cles.size()];
    float[][] valeurs = new float[cles.size()][];
    boolean[] lisse = new boolean[cles.size()];
    for (int i = 0; i < cles.size(); i++) {
      temps[i] = cles.get(i).getKey();
      JsonElement v = cles.get(i).getValue();
      if (v.isJsonObject()) {
        JsonObject objet = v.getAsJsonObject();
        // An object keyframe uses "post" when present, otherwise "pre".
        valeurs[i] = xyz(objet.has("post") ? objet.get("post") : objet.get("pre"));
        lisse[i] =
            objet.has("lerp_mode") && "catmullrom".equals(objet.get("lerp_mode").getAsString());
      } else {
        valeurs[i] = xyz(v);
      }
    }
    return new Piste(temps, valeurs, lisse);
  }

  private static float[] xyz(JsonElement element) {
    JsonArray tableau = element.getAsJsonArray();
    return new float[] {
        tableau.get(0).getAsFloat(),
        tableau.get(1).getAsFloat(),
        tableau.get(2).getAsFloat()
    };
  }

  private static float catmullRom(
      float p0, float p1, float p2, float p3, float t) {
    // Hermite form with tangents (p2 − p0)/2 and (p3 − p1)/2. It gives p1 at t = 0 and p2 at t =
    // 1.
    float v0 = (p2 - p0) * 0.5f;
    float v1 = (p3 - p1) * 0.5f;
    float t2 = t * t;
    float t3 = t * t2;
    return (2f * p1 - 2f * p2 + v0 + v1) * t3
        + (-3f * p1 + 3f * p2 - 2f * v0 - v1) * t2
        + v0 * t
        + p1;
  }

  Set<String> os() {
    return pistes.keySet();
  }

  /**
   * Clip lengths of zero or less pin the clip to time 0. Looping wraps negatives too: a length of
   * 2 and t = −0.5 give 1.5. One-shot clips stop at their length.
   */
  float temps(float t) {
    if (duree <= 0f) {
      return 0f;
    }
    if (boucle) {
      return ((t % duree) + duree) % duree;
    }
    return Math.min(t, duree);
  }

  /**
   * Zero or negative weights add nothing and create no pose entries.
   */
  void ajouter(float t, Map<String, float[]> pose, float poids) {
    if (poids <= 0f) {
      return;
    }
    float tt = temps(t);
    for (Map.Entry<String, Piste[]> e : pistes.entrySet()) {
      float[] v =
          pose.computeIfAbsent(e.getKey(), cle -> new float[TAILLE_POSE]);
      Piste[] p = e.getValue();
      if (p[0] != null) {
        p[0].lire(tt, v, 0, poids);
      }
      if (p[1] != null) {
        p[1].lire(tt, v, 3, poids);
      }
      if (p[2] != null) {
        p[2].lire(tt, v, 6, poids);
        // Subtracting the weight stores scale as a weighted offset from 1. This keeps sums across
        // clips and zero-filled fade entries neutral.
        for (int k = 6; k < TAILLE_POSE; k++) {
          v[k] -= poids;
        }
      }
    }
  }

  @Override
  public String toString() {
    return nom
        + " ("
        + duree
        + " s"
        + (boucle ? ", boucle" : "")
        + ", "
        + pistes.size()
        + " os)";
  }
}
