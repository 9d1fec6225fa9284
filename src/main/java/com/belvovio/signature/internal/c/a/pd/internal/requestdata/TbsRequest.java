package com.belvovio.signature.internal.c.a.pd.internal.requestdata;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.identifiers.GeneralName;

/// <summary>
/// TBS part of an OCSP request: optional version and requestor name, the request list and optional certificates.
/// </summary> 
public final class TbsRequest extends Asn1Object
{
    /**
     * Version value 0 under tag 2 (INTEGER); a version equal to this is left out of the encoding
     * unless it was read explicitly.
     */
    private static final Asn1Object DEFAULT_VERSION = new Asn1Object(2, new byte[] { (byte) 0 });

    private GeneralName requestorName;
    private Asn1Object requestList;
    private X509CertificateCollection certificates;
    private Asn1Object version = TbsRequest.DEFAULT_VERSION;
    /**
     * Set only when the parsed sequence starts with a tag-0 element; it forces the version to be
     * written even when it equals the default.
     */
    private boolean explicitVersion;

    public final Asn1Object sumChildLengths()
    {
        return this.version;
    }

    public final GeneralName isIndefiniteLength()
    {
        return this.requestorName;
    }

    public final Asn1Object init()
    {
        return this.requestList;
    }

    public final X509CertificateCollection getCertificates()
    {
        return this.certificates;
    }

    public TbsRequest(GeneralName requestorName, Asn1Object requestList, X509CertificateCollection certificates) {
        this.requestorName = requestorName;
        this.requestList = requestList;
        this.certificates = certificates;
    }

    /**
     * Reads children in order. A tag-0 first child is taken as the version, and a following tag-1
     * child is taken as the requestor name; each may be present without the other.
     */
    public TbsRequest(Asn1Object seq)
    {
        int i = 0;
        Asn1Object s = seq.getChild(i);

        if (s.getTag() == 0)
        {
            this.explicitVersion = true;
            this.version = new Asn1Object(s);
            i++;
        }
        else
        {
            this.version = TbsRequest.DEFAULT_VERSION;
        }

        if (seq.getChild(i).getTag() == 1)
        {
            this.requestorName = new GeneralName(seq.getChild(i).getTag() & 0xff, seq.getChild(i));
            i++;
        }

        // The request list follows the optional version and requestor name.
        this.requestList = seq.getChild(i++);

        // Exactly one child after the request list holds the tagged certificate sequence; any
        // other count leaves certificates null.
        if (seq.getCount() == i + 1)
        {
            this.certificates = new X509CertificateCollection();
            Asn1Object certSequence = seq.getChild(i).getChild(0);
            for (int j = 0; j < certSequence.getCount(); j++)
            {
                this.certificates.addItem(new X509Certificate(certSequence.getChild(j).getEncoded()));
            }
        }
    }

    public Asn1Object toAsn1Object()
    {
        Asn1Object seq = new Asn1Object(0x30);

        if (!this.version.equals(TbsRequest.DEFAULT_VERSION) || explicitVersion)
        {
            seq.addChild(this.version);
        }

        if (this.requestorName != null)
        {
            seq.addChild(this.requestorName);
        }

        seq.addChild(this.requestList);

        if (this.certificates != null)
        {
            Asn1Object certSequence = new Asn1Object(0x30);

            // Each certificate is written as an empty sequence.
            for (X509Certificate cert : (Iterable<X509Certificate>) this.certificates)
            {
                certSequence.addChild(new Asn1Object(0x30));
            }

            // Certificates go under context tag 0xA2, constructed [2].
            seq.addChild(new Asn1Object(0xA2, certSequence.getEncoded()));
        }

        return seq;
    }
}
