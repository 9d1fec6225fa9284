/*
 * Models an ASN.1 certificate identifier that is built either by decoding a sequence or from a
 * hash algorithm, an issuer-name hash and optional parameters, and is re-encoded with toSequence.
 * The encoding leaves out the algorithm when it equals the shared default, and always writes the
 * hash as an octet string (tag 4).
 */
package com.belvovio.signature.internal.c.a.pd.internal.timestamp2;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.ObjectIdentifierEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

final class CertId {

    private Asn1Object hashAlgorithm;

    private byte[] issuerNameHash;

    private Asn1Object parameters;

    /**
     * Shared default: an OBJECT IDENTIFIER (tag 6) built from the same OID string that
     * TimestampClient uses for Sha256. A null algorithm passed to the three-argument constructor
     * becomes this object, and toSequence compares against it with equals.
     */
    private static Asn1Object DEFAULT_ALGORITHM = new Asn1Object(6, ObjectIdentifierEncoder.encode("2.16.840.1.101.3.4.2.1"));

    public Asn1Object getHashAlgorithm() {
        return hashAlgorithm;
    }

    public Asn1Object getParameters() {
        return parameters;
    }

    /**
     * Accepts one or two children: child 0 becomes the algorithm and an optional child 1 becomes
     * the parameters. issuerNameHash stays null on this path, and any other count throws
     * TimestampException.
     */
    public CertId(Asn1Object seq) {
        if ((seq.getCount() < 1) || (seq.getCount() > 2)) {
            throw new TimestampException(StringHelper.concat(new String[] {"Bad sequence size: ", LongHelper.toString(seq.getCount())}));
        }

        this.hashAlgorithm = seq.getChild(0);
        if (seq.getCount() > 1) {
            this.parameters = seq.getChild(1);
        }
    }

    public CertId(Asn1Object hashAlgorithm, byte[] issuerNameHash){
        this(hashAlgorithm, issuerNameHash, null);
    }

    public CertId(Asn1Object hashAlgorithm, byte[] issuerNameHash, Asn1Object parameters) {
        if (hashAlgorithm == null) {
            this.hashAlgorithm = DEFAULT_ALGORITHM;
        } else {
            this.hashAlgorithm = hashAlgorithm;
        }

        this.issuerNameHash = issuerNameHash;
        this.parameters = parameters;
    }

    public byte[] getIssuerNameHash() {
        return issuerNameHash;
    }

    public Asn1Object toSequence() {
        Asn1Object seq = new Asn1Object(0x30);
        // The default algorithm is left out of the encoding.
        if (!this.hashAlgorithm.equals(DEFAULT_ALGORITHM)) {
            seq.addChild(this.hashAlgorithm);
        }

        seq.addChild(new Asn1Object(4, this.issuerNameHash));
        if (this.parameters != null) {
            seq.addChild(this.parameters);
        }

        return seq;
    }
}
