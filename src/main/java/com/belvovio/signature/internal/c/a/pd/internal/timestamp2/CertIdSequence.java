/*
 * Holds a certificate-id container plus optional extensions, decoded from a one- or two-element
 * sequence or built from a single MessageImprint. getCertIds turns each child of the container
 * into a MessageImprint, getExtensions turns each extension child into a SingleRequest, and
 * toSequence writes the container followed by the extensions when present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.timestamp2;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.tsp.SingleRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class CertIdSequence {

    private Asn1Object certIds;

    private Asn1Object extensions;

    /**
     * Two children set both fields. One child leaves extensions null, so getExtensions returns
     * null rather than an empty array. Any count outside 1..2 throws ArgumentException3.
     */
    public CertIdSequence(Asn1Object seq) {
        if ((seq.getCount() < 1) || (seq.getCount() > 2)) {
            throw new ArgumentException3(StringHelper.concat(new String[] {"Bad sequence size: ", LongHelper.toString(seq.getCount())}));
        }

        this.certIds = seq.getChild(0);
        if (seq.getCount() > 1) {
            this.extensions = seq.getChild(1);
        }
    }

    /**
     * The imprint's encoded sequence becomes the container itself, so getCertIds later builds one
     * MessageImprint from each child of that sequence. Extensions stay null.
     */
    public CertIdSequence(MessageImprint certId) {
        this.certIds = certId.toSequence();
    }

    public MessageImprint[] getCertIds() {
        MessageImprint[] certIds = new MessageImprint[(int)this.certIds.getCount()];
        for (int i = 0; i != this.certIds.getCount(); ++i) {
            certIds[i] = new MessageImprint(this.certIds.getChild(i));
        }

        return certIds;
    }

    public SingleRequest[] getExtensions() {
        if (extensions == null) {
            return null;
        }

        SingleRequest[] requests = new SingleRequest[(int)extensions.getCount()];
        for (int i = 0; i != extensions.getCount(); ++i)
        {
            requests[i] = new SingleRequest(extensions.getChild(i));
        }

        return requests;
    }

    public Asn1Object toSequence()
    {
        Asn1Object seq = new Asn1Object(0x30);

        seq.addChild(this.certIds);

        if (this.extensions != null) {
            seq.addChild(this.extensions);
        }

        return seq;
    }
}
