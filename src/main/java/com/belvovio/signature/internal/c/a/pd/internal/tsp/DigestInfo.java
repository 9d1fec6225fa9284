/*
 * Holds a hash algorithm object and a hash value, read from a small ASN.1 sequence or given
 * directly, and writes them back as a nested sequence through toAsn1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tsp;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp2.TimestampException;

public class DigestInfo {

    private final Asn1Object hashAlgorithm;
    private final byte[] hashValue;

    public Asn1Object getHashAlgorithm() {
        return hashAlgorithm;
    }

    public byte[] getHashValue() {
        return hashValue;
    }

    public DigestInfo(Asn1Object sequence) {
        // A count outside 1 to 2 throws TimestampException before any child is read.
        if (sequence.getCount() < 1 || sequence.getCount() > 2)
            throw new TimestampException("Incorrect length of sequence.");

        hashAlgorithm = sequence.getChild(0);
        hashValue = sequence.getChild(1).getContentBytes();
    }

    public DigestInfo(Asn1Object hashAlgorithm, byte[] hashValue) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = hashValue;
    }

    public Asn1Object toAsn1() {
        // The output is a tag-48 sequence: an inner tag-48 object holding the algorithm and an
        // empty tag-5 element, then the hash value under tag 4.
        Asn1Object sequence = new Asn1Object(48);
        Asn1Object algOID = new Asn1Object(48);
        algOID.addChild(hashAlgorithm);
        algOID.addChild(new Asn1Object(5, new byte[0]));
        sequence.addChild(algOID);
        sequence.addChild(new Asn1Object(4, hashValue));

        return sequence;
    }
}
