// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.SemanticVersionImpl;

/** A mod's version. */
public interface Version extends Comparable<Version> {

    String getFriendlyString();

    static Version parse(String s) throws VersionParsingException {
        return new SemanticVersionImpl(s);
    }
}
