/*
 * Supplies the AES settings to SymmetricAlgorithm, whose PBKDF2 step derives 48 bytes: the first
 * 32 form a 256-bit key and the remaining 16 the CBC initialization vector.
 */
package com.belvovio.signature.legacy.domain.a;

/**
 * The Rijndael (AES) algorithm of SymmetricEncryption.
 */
public final class RijndaelAlgorithm extends SymmetricAlgorithm {
    public RijndaelAlgorithm(String key, String salt) {
        super(key, salt);
    }

    @Override
    protected String getAlgorithmName() {
        return "AES";
    }

    @Override
    protected int getKeySize() {
        return 32;
    }

    @Override
    protected int getBlockSize() {
        return 16;
    }
}
