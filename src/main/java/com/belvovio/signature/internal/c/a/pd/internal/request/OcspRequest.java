/*
 * Models an OCSP request as a to-be-signed part plus an optional signature, and encodes it in two
 * ways. toAsn1Object builds a SEQUENCE tree, while getEncoded joins the two encodings and wraps
 * them in a SEQUENCE header itself. The Asn1Object constructor reads child 0 as the TBS part, and
 * reads child 1 as the signature only when there are exactly two children.
 */
package com.belvovio.signature.internal.c.a.pd.internal.request;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.structures.Signature;
import com.belvovio.signature.internal.c.a.pd.internal.ocsp.OcspException;
import com.belvovio.signature.internal.c.a.pd.internal.requestdata.TbsRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public final class OcspRequest
{
    private TbsRequest tbsRequest;
    private Signature optionalSignature;

    public final TbsRequest getTbsRequest()
    {
        return this.tbsRequest;
    }

    public final Signature getOptionalSignature()
    {
        return this.optionalSignature;
    }

    public OcspRequest(TbsRequest tbsRequest, Signature optionalSignature) {
        // A null signature is allowed and means an unsigned request. tbsRequest is mandatory
        // because both encoding methods dereference it.
        if (tbsRequest == null)
        {
            throw new OcspException("The tbsRequest parameter in null.");
        }

        this.tbsRequest = tbsRequest;
        this.optionalSignature = optionalSignature;
    }

    public OcspRequest(Asn1Object seq)
    {
        this.tbsRequest = new TbsRequest(seq.getChild(0));

        if (seq.getCount() == 2)
        {
            this.optionalSignature = new Signature(seq.getChild(1));
        }
    }

    public Asn1Object toAsn1Object()
    {
        Asn1Object seq = new Asn1Object(0x30);

        seq.addChild(this.tbsRequest.toAsn1Object());

        if (this.optionalSignature != null)
        {
            seq.addChild(this.optionalSignature.toAsn1Object());
        }

        return seq;
    }

    public byte[] getEncoded() {
        byte[] tbsBytes = tbsRequest.toAsn1Object().getEncoded();
        int size = 0;
        size += ArrayHelper.wrap(tbsBytes).getLength();
        if (this.optionalSignature != null) {
            size += ArrayHelper.wrap(this.optionalSignature.toAsn1Object().getEncoded()).getLength();
        }
        // Worked example: a 40-byte TBS encoding and a 70-byte signature encoding give size 110,
        // with the TBS bytes at offset 0 and the signature bytes at offset 40.
        int i = 0;
        byte[] res = new byte[size];
        ArrayHelper.wrap(tbsBytes).copyTo(ArrayHelper.wrap(res), i);
        i += ArrayHelper.wrap(tbsBytes).getLength();
        if (this.optionalSignature != null) {
            ArrayHelper.wrap(this.optionalSignature.toAsn1Object().getEncoded()).copyTo(ArrayHelper.wrap(res), i);
        }
        // 0x10 | 0x20 gives 0x30, the constructed SEQUENCE tag, which is the same tag toAsn1Object
        // uses for its outer sequence.
        res = new Asn1Object(0x10 | 0x20, res).getEncoded();
        return res;
    }
}
