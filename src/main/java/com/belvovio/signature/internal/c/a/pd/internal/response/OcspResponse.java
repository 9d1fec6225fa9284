/*
 * Parses an OCSP response from bytes, or wraps an already built OcspResponse2, and exposes its
 * status and decoded body. getResponseObject returns null when there are no response bytes. It
 * returns a BasicOcspResponse when the response type is the basic OCSP identifier, and the raw
 * response object for any other type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.response;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.ocsp.OcspException;
import com.belvovio.signature.internal.c.a.pd.internal.structures.BasicOcspData;
import com.belvovio.signature.internal.c.a.pd.internal.structures.OcspResponse2;
import com.belvovio.signature.internal.c.a.pd.internal.ocsp.ResponseBytes;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public final class OcspResponse
{
    private OcspResponse2 response;

    public OcspResponse(OcspResponse2 response) {
        this.response = response;
    }

    public OcspResponse(byte[] resp) {
        this(new MemoryStream(resp));
    }

    /**
     * Any RuntimeException raised while parsing the stream becomes an OcspException that keeps the
     * cause, so callers of the byte[] constructor see a single exception type for malformed input.
     */
    private OcspResponse(Stream stream) {
        try
        {
            this.response = new OcspResponse2(new Asn1Object(stream));
        }
        catch (RuntimeException ex)
        {
            throw new OcspException("Malformed response", ex);
        }
    }

    public int getResponseStatus() {
        return this.response.getResponseStatus().getValue();
    }

    public Object getResponseObject() {
        ResponseBytes rb = this.response.getResponseBytes();
        if (rb == null) {
            return null;
        }

        // 1.3.6.1.5.5.7.48.1.1 is the standard object identifier for the basic OCSP response type.
        // Putting the constant on the left keeps the comparison from failing on a null identifier.
        if ("1.3.6.1.5.5.7.48.1.1".equals(rb.getResponseType().getObjectIdentifier())) {
            try {
                // 16 is the SEQUENCE tag number. The content bytes of the response are decoded
                // into this object, and any decoding failure is rewrapped as an OcspException.
                Asn1Object derObject = new Asn1Object(16);
                derObject.decode(rb.getResponse().getContentBytes());
                return new BasicOcspResponse(new BasicOcspData(derObject));
            } catch (RuntimeException ex) {
                throw new OcspException("Problem while decoding object.", ex);
            }
        }

        return rb.getResponse();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        final OcspResponse other = TypeConverter.cast(o, OcspResponse.class);
        if (other == null) return false;

        return this.response.equals(other.response);
    }

    @Override
    public int hashCode() {
        return this.response.hashCode();
    }
}
