/*
 * Holds an AEAD parameter set of a nonce and a tag length, and converts it to and from a DER
 * sequence made of an octet string and an optional integer. Parsing and encoding both treat 12 as
 * the default, so the integer is present only when the tag length differs from 12.
 */
package com.belvovio.signature.internal.document.layout.internal;

/**
 * ASN.1:
 * 
 * <pre>
 * AeadParameterSpec ::= SEQUENCE {
 *   nonce OCTET STRING,
 *   icvLen INTEGER DEFAULT 12 }
 * </pre>
 * 
 */
public final class AeadParameterSpec extends ASN1Object {
    private byte[] nonce;
    private int tagLength;

    /**
     * Returns the argument itself when it is already this type and null for null; anything else is
     * parsed as a sequence.
     */
    public static AeadParameterSpec getInstance(Object obj) {
        if (obj instanceof AeadParameterSpec) {
            return (AeadParameterSpec) obj;
        } else {
            if (obj != null) {
                return new AeadParameterSpec(ASN1SequenceBase.getInstance(obj));
            } else {
                return null;
            }
        }
    }

    private AeadParameterSpec(ASN1SequenceBase seq) {
        this.nonce = OctetStringParser.getInstance(seq.getObjectAt(0)).getOctets();
        if (seq.size() == 2) {
            this.tagLength = Asn1Integer.getInstance(seq.getObjectAt(1)).getValue().intValue();
        } else {
            this.tagLength = 12;
        }
    }

    public AeadParameterSpec(byte[] nonce, int tagLength) {
        this.nonce = Arrays2.clone(nonce);
        this.tagLength = tagLength;
    }

    public final byte[] getNonce() {
        return Arrays2.clone(this.nonce);
    }
    
    public final int getTagLength() {
        return this.tagLength;
    }

    @Override
    public final ASN1Primitive2 toAsn1Object() {
        AsnVector v = new AsnVector();
        v.writeTo(new FieldFilter(nonce));
        
        // Leaving out the default of 12 matches the parser's fallback; for example, a tag length
        // of 16 adds the integer.
        if (this.tagLength != 12) {
            v.writeTo(new Asn1Integer(this.tagLength));
        }
        
        return new AsnDerSequence(v);
    }
}
