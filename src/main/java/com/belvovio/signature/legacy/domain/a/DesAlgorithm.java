/*
 * Supplies the DES settings to SymmetricAlgorithm, whose PBKDF2 step derives 16 bytes: the first 8
 * become the key and the last 8 the CBC initialization vector.
 */
package com.belvovio.signature.legacy.domain.a;

/**
 * The DES algorithm of SymmetricEncryption.
 */
public final class DesAlgorithm extends SymmetricAlgorithm {
    public DesAlgorithm(String key, String salt) {
        super(key, salt);
    }

    @Override
    protected String getAlgorithmName() {
        return "DES";
    }

    @Override
    protected int getKeySize() {
        return 8;
    }

    @Override
    protected int getBlockSize() {
        return 8;
    }
}
