// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.loader.impl;

import net.fabricmc.loader.api.SemanticVersion;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

/**
 * "1.2.3-beta.1+build": numbers compared part by part (a missing part is 0), then a pre-release
 * ranks below the release, pre-releases compared by their dot-separated parts; the build is ignored.
 */
public final class SemanticVersionImpl implements SemanticVersion {
    private final String texte;
    private final int[] nombres;
    private final String preVersion;

    public SemanticVersionImpl(String texte) throws VersionParsingException {
        this.texte = texte;
        String s = texte;
        int plus = s.indexOf('+');
        // The build part is dropped unchecked here, and the pre-release below is checked only for
        // being empty, unlike Fabric, which keeps the build and rejects either part with empty
        // dot-separated identifiers or characters other than letters, digits and hyphens.
        if (plus >= 0) s = s.substring(0, plus);
        int tiret = s.indexOf('-');
        preVersion = tiret >= 0 ? s.substring(tiret + 1) : null;
        if (tiret >= 0) s = s.substring(0, tiret);
        if (preVersion != null && preVersion.isEmpty() || s.isEmpty() || s.startsWith(".") || s.endsWith(".")) {
            throw new VersionParsingException("Invalid version: " + texte);
        }
        String[] parties = s.split("\\.");
        nombres = new int[parties.length];
        for (int i = 0; i < parties.length; i++) {
            if (!parties[i].matches("\\d+")) throw new VersionParsingException("Invalid version part: " + parties[i]);
            nombres[i] = Integer.parseInt(parties[i]);
        }
    }

    @Override
    public String getFriendlyString() {
        return texte;
    }

    @Override
    public int compareTo(Version autre) {
        if (!(autre instanceof SemanticVersionImpl o)) return texte.compareTo(autre.getFriendlyString());
        for (int i = 0; i < Math.max(nombres.length, o.nombres.length); i++) {
            int c = Integer.compare(i < nombres.length ? nombres[i] : 0, i < o.nombres.length ? o.nombres[i] : 0);
            if (c != 0) return c;
        }
        if (preVersion == null || o.preVersion == null) {
            return preVersion == null ? (o.preVersion == null ? 0 : 1) : -1;
        }
        String[] a = preVersion.split("\\.");
        String[] b = o.preVersion.split("\\.");
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            boolean na = a[i].matches("\\d+");
            boolean nb = b[i].matches("\\d+");
            int c = na && nb ? Integer.compare(Integer.parseInt(a[i]), Integer.parseInt(b[i]))
                    : na != nb ? (na ? -1 : 1) : a[i].compareTo(b[i]);
            if (c != 0) return c;
        }
        return Integer.compare(a.length, b.length);
    }

    @Override
    public String toString() {
        return texte;
    }
}
