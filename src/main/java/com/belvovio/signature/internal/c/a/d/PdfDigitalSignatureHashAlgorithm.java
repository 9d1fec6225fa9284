/*
 * Integer codes for the hash algorithm held by PdfDigitalSignatureDetails; the private constructor
 * stops instances.
 */
package com.belvovio.signature.internal.c.a.d;

public final class PdfDigitalSignatureHashAlgorithm
{
    public static final int SHA_1 = 0;
    public static final int SHA_256 = 1;
    public static final int SHA_384 = 2;
    public static final int SHA_512 = 3;
    public static final int MD_5 = 4;

    private PdfDigitalSignatureHashAlgorithm()
    {
    }
}
