// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package com.mojang.blaze3d.platform;

/** Keys by GLFW code; -1 is no key. */
public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private InputConstants() {}

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int code) {
            return new Key(this, code);
        }
    }

    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }
    }
}
