/*
 * Adds an int index to a copied header, kept in its own field and starting at zero.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class IndexRecord extends BaseEntry {

    private int index;

    public IndexRecord( BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int value)
    {
        index = value;
    }
}
