package com.belvovio.signature.legacy.domain.extensions.encryption;

import com.belvovio.signature.utils.common.Public;

@Public
public final class SymmetricAlgorithmType {
    /**
     * The DES algorithm. Note: DES encryption is a weak
     * encryption algorithm and enabling it must be done with a consideration.
     */
    public static final int DES = 0;

    /**
     * The TripleDES algorithm.
     */
    public static final int TripleDES = 1;

    /**
     * The RC2 algorithm. Note: RC2 encryption is a weak
     * encryption algorithm and enabling it must be done with a consideration.
     */
    public static final int RC2 = 2;

    /**
     * The Rijndael algorithm.
     */
    public static final int Rijndael = 3;

    private SymmetricAlgorithmType() {
    }
}
