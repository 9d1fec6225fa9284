/*
 * Holds a sequence of strings after checking that each child has tag class and number 12
 * (UTF8String); a mismatch throws TimestampException before the field is set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pki;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp2.TimestampException;

final class FreeText {
    private final Asn1Object sequence;

    public Asn1Object getStrings() {
        return this.sequence;
    }

    public long size() {
        return this.sequence.getCount();
    }

    public Asn1Object getString(int i) {
        return this.sequence.getChild(i);
    }

    public FreeText(Asn1Object asn1Object) {
        // An empty sequence passes this check and yields a size of 0.
        for (int i = 0; i < asn1Object.getCount(); i++) {
            if (asn1Object.getChild(i).getTagClassAndNumber() != 12) {
                throw new TimestampException("Attempt to insert non UTF8 STRING into PkiFreeText.");
            }
        }
        this.sequence = asn1Object;
    }
}
