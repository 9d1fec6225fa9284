/*
 * Holds a small mutable record of size, position, row and column counts, a dirty flag and flags.
 * The copy constructor, copyTo, copy, Clone and CloneTo all transfer exactly these six fields.
 * Equality compares all six fields, while the hash uses only size, position and dirty, so equal
 * instances hash alike.
 */
package com.belvovio.signature.internal.c.a.i.internal.bitmap;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class PixelState extends CloneableBase
{
    /**
     * Fields are package-private, so same-package code sets them directly; only the row and column
     * counts have public getters.
     */
    long size;

    long position;

    int rowCount;

    int columnCount;

    boolean dirty;

    int flags;

    public PixelState()
    {
    }

    public PixelState(PixelState source)
    {
        this.size = source.size;
        this.position = source.position;
        this.rowCount = source.rowCount;
        this.columnCount = source.columnCount;
        this.dirty = source.dirty;
        this.flags = source.flags;
    }
    public int getRowCount()
    {
        return rowCount;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public void copyTo(PixelState destination)
    {
        destination.size = this.size;
        destination.position = this.position;
        destination.rowCount = this.rowCount;
        destination.columnCount = this.columnCount;
        destination.dirty = this.dirty;
        destination.flags = this.flags;
    }

    public PixelState copy()
    {
        return new PixelState(this);
    }

    private boolean isEqualTo(PixelState other)
    {
        return other.size == this.size &&
                other.position == this.position &&
                other.rowCount == this.rowCount &&
                other.columnCount == this.columnCount &&
                other.dirty == this.dirty &&
                other.flags == this.flags;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this){
    /* equivalence by reference */
            return true;
        }
        if (!(obj instanceof PixelState))
        {
            return false;
        }

        // The instanceof test rejects null and unrelated types; a subclass instance is compared on
        // the same six fields.
        return isEqualTo((PixelState)obj);
    }

    @Override
    public int hashCode()
    {
        // Size XOR dirty (1 or 0) XOR position, truncated to an int. For size 10, dirty true and
        // position 4: 10^1=11, and 11^4=15.
        int hash = (int)(this.size ^(this.dirty?1:0) ^ this.position);
        return hash;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object anotherObject) {
        // Casts the argument, so anything other than a PixelState throws ClassCastException.
        copyTo((PixelState)anotherObject);
    }
}
