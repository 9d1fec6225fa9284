/*
 * Defines single-bit masks for key-usage flags on an Asn1Object subtype. DIGITAL_SIGNATURE through
 * ENCIPHER_ONLY run from 128 down to 1 within one byte, and DECIPHER_ONLY, 32768, is the top bit
 * of the next byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pki;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;

public final class KeyUsage extends Asn1Object {
    /**
     * Masks combine with OR; for example, DIGITAL_SIGNATURE | KEY_CERT_SIGN gives 132.
     */
    public static final int DIGITAL_SIGNATURE = 128;
    public static final int NON_REPUDIATION = 64;
    public static final int KEY_ENCIPHERMENT = 32;
    public static final int DATA_ENCIPHERMENT = 16;
    public static final int KEY_AGREEMENT = 8;
    public static final int KEY_CERT_SIGN = 4;
    public static final int CRL_SIGN = 2;
    public static final int ENCIPHER_ONLY = 1;
    public static final int DECIPHER_ONLY = 32768;
    public static final int BIT_14 = 16384;
    public static final int BIT_9 = 512;
    public static final int BIT_8 = 256;
    public static final int BIT_23 = 8388608;
    public static final int BIT_22 = 4194304;
    public static final int BIT_30 = 1073741824;

    public KeyUsage(int i) {
    }

    public KeyUsage(Asn1Object asn1Object) {
    }
}
