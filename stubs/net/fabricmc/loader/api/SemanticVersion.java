// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.SemanticVersionImpl;

/** A version of dot-separated numbers, with an optional -pre-release and +build. */
public interface SemanticVersion extends Version {

    static SemanticVersion parse(String s) throws VersionParsingException {
        return new SemanticVersionImpl(s);
    }
}
