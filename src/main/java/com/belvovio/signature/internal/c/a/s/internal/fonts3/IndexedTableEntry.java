/*
 * A QualifiedName that also stores an integer index passed at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class IndexedTableEntry extends QualifiedName {
    private int index;

    public IndexedTableEntry(int index, String qualifiedName, TableRecord2 owner, long offset) {
        super(qualifiedName, owner, offset);
        this.index = index;
    }
}
