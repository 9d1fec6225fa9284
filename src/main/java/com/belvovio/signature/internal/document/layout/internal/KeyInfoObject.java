/*
 * ASN.1 structure made of an algorithm identifier and public key bytes, encoded as a DER sequence
 * in that order. It is built either from parts or from a sequence whose element 0 is the algorithm
 * and element 1 is the key data. Key bytes pass through cloneArray both when stored and when
 * returned.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class KeyInfoObject extends AsnObjectBase {

    private final AlgorithmInfo algorithm;
    private final OctetStringParser keyData;

    public KeyInfoObject(AlgorithmInfo algorithm, byte[] publicKeyData) {
        this.algorithm = algorithm;
        this.keyData = new FieldFilter(Arrays2.cloneArray(publicKeyData));
    }

    private KeyInfoObject(ASN1SequenceBase seq) {
        this.algorithm = AlgorithmInfo.getInstance(seq.getObjectAt(0));
        this.keyData = OctetStringParser.getInstance(seq.getObjectAt(1));
    }

    public static KeyInfoObject getInstance(Object o) {
        // A null input gives null rather than an exception.
        return o != null ? new KeyInfoObject(ASN1SequenceBase.getInstance(o)) : null;
    }

    public final byte[] getKeyBytes() {
        return Arrays2.cloneArray(this.keyData.getOctets());
    }

    public final AlgorithmInfo getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public final ASN1Primitive2 toAsn1Primitive() {
        AsnVector v = new AsnVector();
        v.add(this.algorithm);
        v.add(this.keyData);
        return new AsnDerSequence(v);
    }

}
