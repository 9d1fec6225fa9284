/*
 * Pairs a first ASN.1 element with an optional second one, decoded from a sequence or built from
 * raw bytes wrapped as an octet string (tag 4). toSequence encodes them back in the same order,
 * and getHashedMessage returns the content bytes of the first element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.timestamp2;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

final class MessageImprint {

    private Asn1Object algorithm;

    private Asn1Object hashedMessage;

    public Asn1Object getAlgorithm() {
        return hashedMessage;
    }

    /**
     * One or two children are accepted: child 0 fills algorithm and child 1, when present, fills
     * hashedMessage, which matches the order toSequence writes.
     */
    public MessageImprint(Asn1Object seq) {
        if ((seq.getCount() < 1) || (seq.getCount() > 2))
        {
            throw new ArgumentException3(StringHelper.concat(new String[] {"Bad sequence size: ", LongHelper.toString(seq.getCount())}));
        }

        this.algorithm = seq.getChild(0);
        if (seq.getCount() > 1)
        {
            this.hashedMessage = seq.getChild(1);
        }
    }

    /**
     * Leaves hashedMessage null, so toSequence emits a one-element sequence.
     */
    public MessageImprint(byte[] hashMessage) {
        this.algorithm = new Asn1Object(4, hashMessage);
    }

    public MessageImprint(byte[] algorithm, Asn1Object hashedMessage) {
        this.algorithm = new Asn1Object(4, algorithm);
        this.hashedMessage = hashedMessage;
    }

    public byte[] getHashedMessage() {
        return this.algorithm.getContentBytes();
    }

    public Asn1Object toSequence() {
        Asn1Object seq = new Asn1Object(0x30);
        seq.addChild(this.algorithm);
        if (this.hashedMessage != null) {
            seq.addChild(this.hashedMessage);
        }

        return seq;
    }
}
