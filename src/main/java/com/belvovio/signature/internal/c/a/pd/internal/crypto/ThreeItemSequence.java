/*
 * Holds up to three ASN.1 objects as first, second and third, filled either from an existing
 * sequence or directly. toSequence rebuilds them into a three-child SEQUENCE.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto;

/**
 * Represents sequence of 3 ASN.1 objects
 * 
 */
class ThreeItemSequence {
    /**
     * First object
     */
    private Asn1Object first;

    /**
     * Second object
     */
    private Asn1Object second;

    public Asn1Object getFirst() {
        return first;
    }

    public Asn1Object getSecond() {
        return second;
    }

    public Asn1Object getThird() {
        return third;
    }

    /**
     * Third object
     */
    private Asn1Object third;

    /**
     * Initializing constructor
     * 
     * @param sequence the given sequence.
     */
    public ThreeItemSequence(Asn1Object sequence) {
        // Children are taken by position: only indexes 0 to 2 are stored and extra children are
        // ignored. A null or missing child leaves its field null.
        for (int i = 0; i < sequence.getCount(); i++) {
            if (sequence.getChild(i) != null) {
                switch (i) {
                    case 0:
                        first = sequence.getChild(i);
                        break;
                    case 1:

                        second = sequence.getChild(i);
                        break;
                    case 2:

                        third = sequence.getChild(i);
                        break;
                }
            }
        }
    }

    /**
     * Initializing constructor
     * 
     * @param first First object
     * @param second Second object
     * @param third Third object
     */
    public ThreeItemSequence(Asn1Object first, Asn1Object second, Asn1Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Converts to sequence
     * 
     * @return Sequence
     */
    public Asn1Object toSequence() {
        // The result always has exactly three children. Each null field is replaced by a new
        // Asn1Object built from 0x30, the DER SEQUENCE tag, so every position stays filled.
        Asn1Object r = new Asn1Object(0x30);
        if (this.first != null) {
            r.addChild(this.first);
        } else {
            r.addChild(new Asn1Object(0x30));
        }

        if (this.second != null) {
            r.addChild(this.second);
        } else {
            r.addChild(new Asn1Object(0x30));
        }

        if (this.third != null) {
            r.addChild(this.third);
        } else {
            r.addChild(new Asn1Object(0x30));
        }

        return r;
    }
}
