/*
 * Wraps decoded basic OCSP data and exposes its single responses and certificates through the
 * ResponseData taken from it at construction. Equality and the hash code both depend only on the
 * wrapped BasicOcspData.
 */
package com.belvovio.signature.internal.c.a.pd.internal.response;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.structures.BasicOcspData;
import com.belvovio.signature.internal.c.a.pd.internal.ocsp.ResponseData;
import com.belvovio.signature.internal.c.a.pd.internal.structures.SingleResponseData;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

/// <summary>
/// Decoded basic OCSP response with access to its single responses and certificates.
/// </summary>
public final class BasicOcspResponse
{
    private final BasicOcspData request;
    private final ResponseData responseData;

    public BasicOcspResponse(BasicOcspData request) {
        this.request = request;
        // getResponseData is called on request straight away, so request must not be null. Later
        // calls use this stored ResponseData.
        this.responseData = request.getResponseData();
    }

    public final BasicOcspData getRequest()
    {
        return this.request;
    }

    public SingleResponse[] getSingleResponses()
    {
        // The children of the object returned by getProducedAt are treated as the single-response
        // entries, giving one SingleResponse per child in order. Zero children give an empty
        // array.
        Asn1Object responses = this.responseData.getProducedAt();
        SingleResponse[] singles = new SingleResponse[(int)responses.getCount()];
        // The bound is the array length, which was set from getCount, so 3 children yield indices
        // 0, 1 and 2.
        for (int i = 0; i != ArrayHelper.wrap((Object) singles).getLength(); i++)
        {
            singles[i] = new SingleResponse(new SingleResponseData(responses.getChild(i)));
        }
        return singles;
    }

    public X509CertificateCollection getCertificates()
    {
        return this.responseData.getCertificates();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        final BasicOcspResponse other = TypeConverter.cast(o, BasicOcspResponse.class);
        if (other == null) return false;

        return this.request.equals(other.request);
    }

    @Override
    public int hashCode() {
        return this.request.hashCode();
    }
}
