/*
 * Parses a status sequence made of a status, optional free text and optional failure info, and
 * rebuilds a sequence from whichever parts are present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pki;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;

import java.math.BigInteger;

public final class PkiStatusInfo {
    private Asn1Object status;
    private FreeText statusString;
    private Asn1Object failInfo;

    /**
     * The getInteger result is widened into a BigInteger.
     */
    public BigInteger getStatus() {
        return BigInteger.valueOf(this.status.getInteger());
    }

    public FreeText getStatusString() {
        return this.statusString;
    }

    public Asn1Object getFailInfo() {
        return this.failInfo;
    }

    public PkiStatusInfo(Asn1Object asn1Object) {
        this.status = asn1Object.getChild(0);
        this.statusString = null;
        this.failInfo = null;
        // With three or more children, child 1 is the text and child 2 the fail info. With exactly
        // two, a tag-3 (BIT STRING) child is fail info and anything else is text.
        if (asn1Object.getCount() > 2) {
            this.statusString = new FreeText(asn1Object.getChild(1));
            this.failInfo = asn1Object.getChild(2);
            return;
        }
        if (asn1Object.getCount() > 1) {
            Asn1Object child = asn1Object.getChild(1);
            if (child.getTagClassAndNumber() == 3) {
                this.failInfo = child;
            } else {
                this.statusString = new FreeText(child);
            }
        }
    }

    public Asn1Object toSequence() {
        // The new SEQUENCE (tag 48) is seeded with the status's encoded bytes, and then the text
        // and fail info are appended when present, in the same order the constructor reads them.
        Asn1Object asn1Object = new Asn1Object(48, this.status.getEncoded());
        if (this.statusString != null) {
            asn1Object.addChild(this.statusString.getStrings());
        }
        if (this.failInfo != null) {
            asn1Object.addChild(this.failInfo);
        }
        return asn1Object;
    }
}
