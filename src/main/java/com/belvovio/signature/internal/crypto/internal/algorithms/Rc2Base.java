package com.belvovio.signature.internal.crypto.internal.algorithms;

/**
 * Abstract base RC2 implementation
 */
public abstract class Rc2Base extends SymmetricBase {
    /**
     * Size of the effective key, in bits
     */
    protected int effectiveKeySize;

    /**
     * Instantiates by class name; a class that is not an Rc2Base fails the cast.
     */
    public static Rc2Base createDefault() {
        return create(Rc2Algorithm.class.getName());
    }

    public static Rc2Base create(String name) {
        return (Rc2Base)ObjectFactory.createInstance(name);
    }

    /**
     * Gets the effective size, in bits, of the key used by the RC2 algorithm.
     * @return effectiveKeySize
     */
    public int getEffectiveKeySize() {
        // Zero means the effective size was never set, so the plain key size is returned instead.
        if (effectiveKeySize == 0) {
            return keySize;
        }
        return effectiveKeySize;
    }

    /**
     * Sets effective size, in bits, of the key used by the RC2 algorithm
     * @param value effectiveKeySize value
     */
    public void setEffectiveKeySize(int value) {
        effectiveKeySize = value;
    }

    /**
     * Gets the size, in bits, of the secret key.
     * @return key size
     */
    @Override
    public int getKeySize() {
        return super.getKeySize();
    }

    /**
     * Sets the size, in bits, of the secret key.
     * @param value key size
     */
    @Override
    public void setKeySize(int value) {
        super.setKeySize(value);
        //during setting key size the EffectiveKeySize should be set to same value
        effectiveKeySize = value;
    }

    /**
     * Constructor
     */
    protected Rc2Base() {
        // Defaults are a 128-bit key and a 64-bit block, so shifting by 3 gives a 16-byte key and
        // an 8-byte IV.
        keySize = 128;
        blockSize = 64;
        feedbackSize = 8;
        legalKeySizes = new DecodeContext[] {
                new DecodeContext(40, 128, 8)
        };
        legalBlockSizes = new DecodeContext[] {
                new DecodeContext(64, 64, 0)
        };
    }
}
