/*
 * Holds DSA domain parameters p and q plus an optional third integer j, and converts them to and
 * from an ASN.1 DER sequence. A sequence with two elements leaves j null, and toAsnObject writes j
 * only when it is present, so the field count is preserved both ways.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.math.BigInteger;
import java.util.Enumeration;

public final class DsaParameters extends ASN1Object
{
    private Asn1Integer p;
    private Asn1Integer q;
    private Asn1Integer j;
    
    public DsaParameters(final BigInteger p, final BigInteger q, final int j) {
        this.p = new Asn1Integer(p);
        this.q = new Asn1Integer(q);
        // Zero stands for no j, so a j of 0 cannot be stored and is left out of the encoding.
        if (j != 0) {
            this.j = new Asn1Integer(j);
        }
        else {
            this.j = null;
        }
    }
    
    /**
     * Returns the same object, parses any other non-null object as a sequence, and returns null
     * for null.
     */
    public static DsaParameters getInstance(final Object obj) {
        if (obj instanceof DsaParameters) {
            return (DsaParameters)obj;
        }
        if (obj != null) {
            return new DsaParameters(ASN1SequenceBase.getInstance(obj));
        }
        return null;
    }
    
    private DsaParameters(final ASN1SequenceBase asn1SequenceBase) {
        final Enumeration objects = asn1SequenceBase.getObjects();
        this.p = Asn1Integer.getInstance(objects.nextElement());
        this.q = Asn1Integer.getInstance(objects.nextElement());
        if (objects.hasMoreElements()) {
            // The third element is cast directly rather than passed through
            // Asn1Integer.getInstance, so it must already be an Asn1Integer.
            this.j = (Asn1Integer)objects.nextElement();
        }
        else {
            this.j = null;
        }
    }
    
    public final BigInteger getP() {
        return this.p.getValue();
    }
    
    public final BigInteger getQ() {
        return this.q.getValue();
    }
    
    public final BigInteger getJ() {
        if (this.j == null) {
            return null;
        }
        return this.j.getValue();
    }
    
    @Override
    public final ASN1Primitive2 toAsnObject() {
        final AsnVector asnVector = new AsnVector();
        asnVector.add(this.p);
        asnVector.add(this.q);
        if (this.getJ() != null) {
            asnVector.add(this.j);
        }
        return new AsnDerSequence(asnVector);
    }
}
