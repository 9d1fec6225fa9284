package com.belvovio.signature.internal.crypto.internal.algorithms;

/**
 * Abstract base for hash algorithms with a 256-bit hash size.
 */
public abstract class Cipher256Base extends Code128Decoder {
    public static Cipher256Base createDefault() {
        return create(GS1Decoder.class.getName());
    }

    public static Cipher256Base create(String name) {
        return (Cipher256Base)ObjectFactory.createInstance(name);
    }

    /**
     * Constructor
     */
    protected Cipher256Base() {
        // Hash size is in bits: 256 gives a 32-byte result.
        hashSize = 256;
    }
}
