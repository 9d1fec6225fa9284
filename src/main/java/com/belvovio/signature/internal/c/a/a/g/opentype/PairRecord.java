/*
 * Holds the two value records of a glyph pair, set once at construction.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

public class PairRecord {
    private ValueRecordTable first;
    private ValueRecordTable second;

    PairRecord(ValueRecordTable first, ValueRecordTable second) {
        this.first = first;
        this.second = second;
    }
}
