// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** A byte buffer: strings are written as a VarInt length then UTF-8 bytes, and read back in order. */
public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream ecrits = new ByteArrayOutputStream();
    private byte[] octets = new byte[0];
    private int lu;

    public RegistryFriendlyByteBuf writeUtf(String s, int max) {
        if (s.length() > max) throw new IllegalArgumentException("String too big (" + s.length() + " > " + max + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        int n = b.length;
        while ((n & ~0x7F) != 0) {
            ecrits.write((n & 0x7F) | 0x80);
            n >>>= 7;
        }
        ecrits.write(n);
        ecrits.writeBytes(b);
        return this;
    }

    public String readUtf(int max) {
        if (lu == 0 && octets.length == 0) octets = ecrits.toByteArray();
        int n = 0;
        for (int decalage = 0; ; decalage += 7) {
            byte b = octets[lu++];
            n |= (b & 0x7F) << decalage;
            if ((b & 0x80) == 0) break;
        }
        String s = new String(octets, lu, n, StandardCharsets.UTF_8);
        lu += n;
        if (s.length() > max) throw new IllegalArgumentException("String too long (" + s.length() + " > " + max + ")");
        return s;
    }
}
