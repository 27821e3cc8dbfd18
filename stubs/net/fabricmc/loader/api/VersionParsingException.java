// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.loader.api;

/** A version string that does not parse. */
public class VersionParsingException extends Exception {

    public VersionParsingException(String message) {
        super(message);
    }
}
