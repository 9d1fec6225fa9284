/*
 * Groups a ShapeIdRecord, a ByteDataAtom and a TextValueRecord that are set only in the
 * constructor and exposed through getters. Null arguments are stored as given.
 */
package com.belvovio.signature.internal.ppt.records;

public class RecordTriple {
    private ShapeIdRecord first;
    private ByteDataAtom second;
    private TextValueRecord third;

    public RecordTriple(ShapeIdRecord item1, ByteDataAtom item2, TextValueRecord item3) {
        this.first = item1;
        this.second = item2;
        this.third = item3;
    }

    public ShapeIdRecord getFirst() {
        return this.first;
    }

    public ByteDataAtom getSecond() {
        return this.second;
    }

    public TextValueRecord getThird() {
        return this.third;
    }
}
