/*
 * Supplies the DESede settings to SymmetricAlgorithm, whose PBKDF2 step derives 32 bytes: the
 * first 24 form the key and the remaining 8 the CBC initialization vector.
 */
package com.belvovio.signature.legacy.domain.a;

/**
 * The TripleDES algorithm of SymmetricEncryption.
 */
public final class TripleDesAlgorithm extends SymmetricAlgorithm {
    public TripleDesAlgorithm(String key, String salt) {
        super(key, salt);
    }

    @Override
    protected String getAlgorithmName() {
        return "DESede";
    }

    @Override
    protected int getKeySize() {
        return 24;
    }

    @Override
    protected int getBlockSize() {
        return 8;
    }
}
