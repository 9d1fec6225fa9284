/*
 * Supplies the RC2 settings to SymmetricAlgorithm, whose PBKDF2 step derives 24 bytes: the first
 * 16 become the key and the remaining 8 the CBC initialization vector.
 */
package com.belvovio.signature.legacy.domain.a;

/**
 * The RC2 algorithm of SymmetricEncryption.
 */
public final class Rc2Algorithm extends SymmetricAlgorithm {
    public Rc2Algorithm(String key, String salt) {
        super(key, salt);
    }

    @Override
    protected String getAlgorithmName() {
        return "RC2";
    }

    @Override
    protected int getKeySize() {
        return 16;
    }

    @Override
    protected int getBlockSize() {
        return 8;
    }
}
