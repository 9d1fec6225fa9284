/*
 * Wraps one request entry, a required reqCert object and an optional extensions object, read from
 * a one- or two-element ASN.1 sequence or passed in, and written back by toAsn1 in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tsp;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp2.TimestampException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class SingleRequest {
    public SingleRequest(Asn1Object sequence) {
        // One or two children are allowed; a sequence of three throws TimestampException with the
        // message "Incorrect sequence size: 3".
        if (sequence.getCount() < 1 || sequence.getCount() > 2) {
            throw new TimestampException(StringHelper.concat(new String[]{"Incorrect sequence size: ", LongParser.toString(sequence.getCount())}));
        }
        this.reqCert = sequence.getChild(0);
        // With a single child, extensions stays null, which toAsn1 relies on to leave it out.
        if (sequence.getCount() > 1) {
            this.extensions = sequence.getChild(1);
        }
    }

    public SingleRequest(Asn1Object reqCert, Asn1Object extensions) {
        this.reqCert = reqCert;
        this.extensions = extensions;
    }

    public Asn1Object getReqCert() {
        return reqCert;
    }

    public Asn1Object getExtensions() {
        return extensions;
    }

    private Asn1Object reqCert;
    private Asn1Object extensions;

    public Asn1Object toAsn1() {
        Asn1Object sequence = new Asn1Object(48);
        sequence.addChild(reqCert);
        // Skipping null extensions keeps the output at one child, a size the parsing constructor
        // accepts.
        if (extensions != null)
            sequence.addChild(extensions);

        return sequence;
    }
}
