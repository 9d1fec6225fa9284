// Stand-in for the embedded PDF engine's CryptoAlgorithm enumeration, mapped to PDFBox's standard security handler settings.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Encryption algorithms of Document.encrypt.
 */
public enum CryptoAlgorithm {
    RC4x40(40, false),
    RC4x128(128, false),
    AESx128(128, true),
    AESx256(256, true);

    private final int keyLength;
    private final boolean aes;

    CryptoAlgorithm(int keyLength, boolean aes) {
        this.keyLength = keyLength;
        this.aes = aes;
    }

    int getKeyLength() {
        return keyLength;
    }

    boolean isAes() {
        return aes;
    }
}
