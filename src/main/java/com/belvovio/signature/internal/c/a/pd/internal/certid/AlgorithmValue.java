/*
 * Pairs an AlgorithmIdentifier with an arbitrary ASN.1 parameters object. It is built either from
 * the two parts or from a parsed two-element sequence, and toSequence rebuilds that sequence on
 * demand.
 */
package com.belvovio.signature.internal.c.a.pd.internal.certid;

import com.belvovio.signature.internal.c.a.pd.internal.asn1.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

final class AlgorithmValue {
    private final AlgorithmIdentifier algorithm;
    private final Asn1Object parameters;

    public Asn1Object getParameters() {
        return this.parameters;
    }

    public AlgorithmValue(AlgorithmIdentifier algorithmIdentifier, Asn1Object asn1Object) {
        this.parameters = asn1Object;
        this.algorithm = algorithmIdentifier;
    }

    /**
     * Expects exactly two children, the identifier first and the parameters second; any other
     * count throws OcspException naming the count, e.g. "Bad sequence size: 3".
     */
    public AlgorithmValue(Asn1Object asn1Object) {
        if (asn1Object.getCount() != 2) {
            throw new OcspException(StringHelper.concat(new String[]{"Bad sequence size: ", LongHelper.toString(asn1Object.getCount())}));
        }
        this.algorithm = new AlgorithmIdentifier(asn1Object.getChild(0));
        this.parameters = asn1Object.getChild(1);
    }

    public Asn1Object toSequence() {
        // Tag 48 is the constructed SEQUENCE tag, and children are added in the same order the
        // parsing constructor reads them.
        Asn1Object asn1Object = new Asn1Object(48);
        asn1Object.addChild(this.algorithm);
        asn1Object.addChild(this.parameters);
        return asn1Object;
    }
}
