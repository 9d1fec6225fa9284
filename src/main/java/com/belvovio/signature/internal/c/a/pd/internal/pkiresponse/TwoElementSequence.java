/*
 * Holds a PKI status entry and an optional second ASN.1 element. It is built either by parsing a
 * sequence of up to two children or from given parts, and encode writes the parts back out as a
 * sequence.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pkiresponse;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Element;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.pki.PkiStatusInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class TwoElementSequence
{
    private PkiStatusInfo _first;
    private Asn1Element _second;

    public PkiStatusInfo getFirst()
    {
        return _first;
    }

    public Asn1Element getSecond()
    {
        return _second;
    }

    public TwoElementSequence(Stream source)
    {
        this(new Asn1Object(source));
    }

    public TwoElementSequence(Asn1Object sequence)
    {
        // A missing child leaves the matching field null, so an empty sequence gives null from
        // both getters.
        if (sequence.getCount() > 0)
            this._first = new PkiStatusInfo(sequence.getChild(0));
        if (sequence.getCount() > 1)
            this._second = new Asn1Element(sequence.getChild(1));
    }

    public TwoElementSequence(PkiStatusInfo first, Asn1Element second)
    {
        this._first = first;
        this._second = second;
    }

    public Asn1Object encode()
    {
        // 48 (0x30) is the constructed SEQUENCE tag
        Asn1Object encOut = new Asn1Object(48);
        // The first element must be non-null; a null second element is simply left out.
        encOut.addChild(_first.toSequence());
        if (_second != null)
            encOut.addChild(_second);
        return encOut;
    }
}
