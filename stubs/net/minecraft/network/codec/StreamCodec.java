// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.network.codec;

/** Writes a value to a buffer and reads it back. */
public interface StreamCodec<B, V> {

    void encode(B buffer, V valeur);

    V decode(B buffer);

    static <B, V> StreamCodec<B, V> of(Encodeur<B, V> encodeur, Decodeur<B, V> decodeur) {
        return new StreamCodec<>() {
            @Override
            public void encode(B buffer, V valeur) {
                encodeur.encode(buffer, valeur);
            }

            @Override
            public V decode(B buffer) {
                return decodeur.decode(buffer);
            }
        };
    }

    /** A value with no data: nothing is written, and reading gives the value. */
    static <B, V> StreamCodec<B, V> unit(V valeur) {
        return of((buffer, v) -> {
            if (!v.equals(valeur)) throw new IllegalStateException("Can't encode " + v + ", expected " + valeur);
        }, buffer -> valeur);
    }

    interface Encodeur<B, V> {
        void encode(B buffer, V valeur);
    }

    interface Decodeur<B, V> {
        V decode(B buffer);
    }
}
