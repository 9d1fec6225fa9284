/*
 * Pairs a CertId with an optional certificate collection and maps the pair to and from a SEQUENCE.
 * Its first child is the CertId and its optional second child is one certificate. Only the first
 * certificate in the collection is written, and parsing rebuilds a one-element collection from
 * child 1, so a collection of three certificates round-trips as one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.request;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.ocsp.OcspException;
import com.belvovio.signature.internal.c.a.pd.internal.identifiers.CertId;

/// <summary>
/// Single request entry: a CertId, optionally followed by a certificate.
/// </summary>
final class SingleRequest
{
    private CertId certId;
    private X509CertificateCollection certificates;

    public final CertId getCertId()
    {
        return this.certId;
    }

    public final X509CertificateCollection getCertificates()
    {
        return this.certificates;
    }

    public SingleRequest(CertId certId, X509CertificateCollection certificates) {
        // certificates may be null, but a null CertId is refused because toAsn1Object always calls
        // certId.toAsn1Object.
        if (certId == null)
        {
            throw new OcspException("The reqCert parameter is null.");
        }

        this.certId = certId;
        this.certificates = certificates;
    }

    public SingleRequest(Asn1Object seq)
    {
        this.certId = new CertId(seq.getChild(0));

        if (seq.getCount() == 2)
        {
            this.certificates = new X509CertificateCollection();
            this.certificates.addItem(new X509Certificate(seq.getChild(1).getEncoded()));
        }
    }

    public Asn1Object toAsn1Object()
    {
        Asn1Object seq = new Asn1Object(0x30);
        seq.addChild(this.certId.toAsn1Object());

        // A null collection and an empty collection both produce a SEQUENCE with the CertId as its
        // only child.
        if (this.certificates != null && this.certificates.size() > 0)
        {
            seq.addChild(new Asn1Object(this.certificates.get_Item(0).getRawCertData()));
        }

        return seq;
    }
}
