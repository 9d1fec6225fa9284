package com.belvovio.signature.internal.c.a.d;

/**
 * Enum for Encryption Algorithm.
 */
public final class PdfEncryptionAlgorithm
{

    /**
     * Encryption Algorithm RC4 40.
     */
    public static final int RC_4_40 = 0;
    /**
     * Encryption Algorithm RC4 128.
     */
    public static final int RC_4_128 = 1;

    /**
     * This holds only codes for PdfEncryptionDetails.encryptionAlgorithm; the private constructor
     * prevents instances.
     */
    private PdfEncryptionAlgorithm()
    {
    }
}
