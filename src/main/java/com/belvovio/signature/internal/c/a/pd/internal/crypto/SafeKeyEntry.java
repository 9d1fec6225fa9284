/*
 * Parses DER data and keeps two byte arrays. The first is the content of the element at /0 without
 * its first byte, returned by sumChildLengths. The second is the full content of the element at
 * /1, returned by isIndefiniteLength.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

/**
 * Represents ASN.1 sequence for a safe key entry
 * 
 */
public class SafeKeyEntry extends Asn1Object {
    private String keyPath = "/0";

    public byte[] sumChildLengths() {
        return this.keyBytes;
    }

    public byte[] isIndefiniteLength() {
        return this.valueBytes;
    }

    private String valuePath = "/1";
    private byte[] keyBytes;
    private byte[] valueBytes;

    public SafeKeyEntry(byte[] data) {
        super(data);
        // Field initializers have already set both paths by this point. The first content byte is
        // dropped, so 5 content bytes become a 4-byte keyBytes, and empty content would give
        // length -1 and fail with NegativeArraySizeException.
        int length = select(this.keyPath).getContentBytes().length - 1;
        this.keyBytes = new byte[length];
        ArrayHelper.copy(ArrayHelper.wrap(select(this.keyPath).getContentBytes()), 1, ArrayHelper.wrap(this.keyBytes), 0, length);
        this.valueBytes = select(this.valuePath).getContentBytes();
    }
}
