/*
 * Holds a response status and optional response bytes, built either directly or from a parsed
 * sequence whose child 0 is the status and whose optional child 1 is the bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ocsp;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.certid.OcspException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

import java.math.BigInteger;

public final class OcspResponse {
    private ResponseStatus responseStatus;
    private ResponseBytes responseBytes;

    public ResponseStatus getResponseStatus() {
        return this.responseStatus;
    }

    public ResponseBytes getResponseBytes() {
        return this.responseBytes;
    }

    /**
     * responseBytes may be null for a response without a body; only the status is required.
     */
    public OcspResponse(ResponseStatus responseStatus, ResponseBytes responseBytes) {
        if (responseStatus == null) {
            throw new OcspException("The responseStatus parameter is null.");
        }
        this.responseStatus = responseStatus;
        this.responseBytes = responseBytes;
    }

    public OcspResponse(Asn1Object asn1Object) {
        // The status content is read as a signed big-endian integer and passed through its decimal
        // string to an int; for example, byte 03 gives 3.
        this.responseStatus = new ResponseStatus(IntParser.parse(new BigInteger(asn1Object.getChild(0).getContentBytes()).toString()));
        // Exactly two children means the bytes are present; any other count leaves responseBytes
        // null.
        if (asn1Object.getCount() == 2) {
            this.responseBytes = new ResponseBytes(asn1Object.getChild(1));
        }
    }
}
