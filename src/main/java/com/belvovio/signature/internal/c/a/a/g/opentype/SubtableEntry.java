/*
 * Pairs a 16-bit index with the EntryTable loaded for it; it exposes no accessors.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

public class SubtableEntry {
    private int index;
    private EntryTable coverageTable;

    SubtableEntry(int index, EntryTable coverageTable) {
        this.index = index;
        this.coverageTable = coverageTable;
    }
}
