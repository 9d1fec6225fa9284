/*
 * Pairs a response type with the response content, taken either from the first child of a parsed
 * object or from two arguments. A wrong element count or a null argument raises OcspException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ocsp;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.certid.OcspException;

public final class ResponseBytes {
    private Asn1Object responseType;
    private Asn1Object response;

    public Asn1Object getResponseType() {
        return this.responseType;
    }

    public Asn1Object getResponse() {
        return this.response;
    }

    public ResponseBytes(Asn1Object asn1Object) {
        // The pair sits one level down inside child 0, which must have exactly two elements: the
        // type first, then the response.
        Asn1Object child = asn1Object.getChild(0);
        if (child.getCount() != 2) {
            throw new OcspException("Wrong number of elements in sequence (seq).");
        }
        this.responseType = child.getChild(0);
        this.response = child.getChild(1);
    }

    /**
     * Both parts are required here, unlike the bytes in OcspResponse, which may be absent.
     */
    public ResponseBytes(Asn1Object asn1Object, Asn1Object asn1Object2) {
        if (asn1Object == null) {
            throw new OcspException("The responseType parameter is null.");
        }
        if (asn1Object2 == null) {
            throw new OcspException("The response parameter is null.");
        }
        this.responseType = asn1Object;
        this.response = asn1Object2;
    }
}
