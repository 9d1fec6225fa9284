package com.belvovio.signature.internal.crypto.internal.algorithms;

/**
 * Abstract base for hash algorithms with a 128-bit hash size.
 */
public abstract class Cipher128Base extends Code128Decoder {
    public static Cipher128Base createDefault() {
        return create(Cipher128Algorithm.class.getName());
    }

    public static Cipher128Base create(String name) {
        return (Cipher128Base)ObjectFactory.createInstance(name);
    }

    /**
     * Constructor
     */
    protected Cipher128Base() {
        // Hash size is in bits: 128 gives a 16-byte result.
        hashSize = 128;
    }
}
