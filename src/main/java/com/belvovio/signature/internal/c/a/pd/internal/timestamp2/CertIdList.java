/*
 * Wraps an array of CertId values in a container of their encoded sequences and reads them back as
 * CertId objects through the decoding constructor. Extensions start as an empty container and are
 * exposed as SingleRequest objects; toSequence writes only that extensions container.
 */
package com.belvovio.signature.internal.c.a.pd.internal.timestamp2;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.tsp.SingleRequest;

class CertIdList {

    private final Asn1Object certIds;

    private final Asn1Object extensions;

    /**
     * Each id is encoded with its own toSequence in array order, so getCertIds returns them in the
     * same order. A null array throws NullPointerException at ids.length.
     */
    public CertIdList(CertId[] ids){
        this.certIds = new Asn1Object(0x10);
        this.extensions = new Asn1Object(0x10);

        for (int i = 0; i != ids.length; ++i)
        {
            this.certIds.addChild(ids[i].toSequence());
        }
    }

    public CertId[] getCertIds() {
        if (certIds == null) {
            return null;
        }

        CertId[] certIds = new CertId[(int)this.certIds.getCount()];
        for (int i = 0; i != this.certIds.getCount(); ++i)
        {
            certIds[i] = new CertId(this.certIds.getChild(i));
        }

        return certIds;
    }

    public SingleRequest[] getExtensions() {
        if (extensions == null) {
            return null;
        }

        SingleRequest[] requests = new SingleRequest[(int)extensions.getCount()];
        for (int i = 0; i != extensions.getCount(); ++i) {
            requests[i] = new SingleRequest(extensions.getChild(i));
        }

        return requests;
    }

    public Asn1Object toSequence()
    {
        Asn1Object seq = new Asn1Object(0x30);
        if (extensions != null) {
            seq.addChild(extensions);
        }

        return seq;
    }
}
