/*
 * Holds the four parts of an OCSP certificate identifier and converts them to and from an ASN.1
 * SEQUENCE. The Asn1Object constructor reads children 0 to 3 in a fixed order, and toAsn1Object
 * writes them back in that same order, so a decoded CertId re-encodes with each field in its
 * original position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.identifiers;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.ocsp.OcspException;

/// <summary>
/// CertId ::= SEQUENCE
/// {
///     hashAlgorithm  AlgorithmIdentifier,
///     issuerNameHash,
///     issuerKeyHash,
///     serialNumber
/// }
/// </summary>
public final class CertId
{
    private final AlgorithmIdentifier hashAlgorithm;
    private final Asn1Object issuerNameHash;
    private final Asn1Object issuerKeyHash;
    private final Asn1Object serialNumber;

    public final AlgorithmIdentifier getHashAlgorithm()
    {
        return this.hashAlgorithm;
    }

    public final Asn1Object getIssuerNameHash()
    {
        return this.issuerNameHash;
    }

    public final Asn1Object getIssuerKeyHash()
    {
        return this.issuerKeyHash;
    }

    public final Asn1Object getSerialNumber()
    {
        return this.serialNumber;
    }

    public CertId(
            AlgorithmIdentifier hashAlgorithm,
            Asn1Object issuerNameHash,
            Asn1Object issuerKeyHash,
            Asn1Object serialNumber)
    {
        this.hashAlgorithm = hashAlgorithm;
        this.issuerNameHash = issuerNameHash;
        this.issuerKeyHash = issuerKeyHash;
        this.serialNumber = serialNumber;
    }

    public CertId(Asn1Object seq)
    {
        // Exactly four children are required. A sequence with three or five elements is rejected
        // here before any child is read, so no partly filled instance is created.
        if (seq.getCount() != 4)
        {
            throw new OcspException("Wrong number of elements in sequence (seq)");
        }

        this.hashAlgorithm = new AlgorithmIdentifier((seq.getChild(0)));
        this.issuerNameHash = new Asn1Object(seq.getChild(1));
        this.issuerKeyHash = new Asn1Object(seq.getChild(2));
        this.serialNumber = new Asn1Object(seq.getChild(3));
    }

    public Asn1Object toAsn1Object()
    {
        // 0x30 is the constructed SEQUENCE tag. Children are added in the same order the parsing
        // constructor reads indices 0 to 3, and the two orders must stay in step.
        Asn1Object seq = new Asn1Object(0x30);
        seq.addChild(this.hashAlgorithm);
        seq.addChild(this.issuerNameHash);
        seq.addChild(this.issuerKeyHash);
        seq.addChild(this.serialNumber);
        return seq;
    }


}
