/*
 * A mutable pair of an integer key and a short value that can be read from a BinaryStreamReader,
 * written through a BigEndianWriter, copied and compared by value. copy, clone and Clone all go
 * through copyTo, and equals compares both fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class IndexPair extends BaseObject {
    public int key;
    public short value;

    public IndexPair() {
    }

    public IndexPair(int key, short value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads key then value, so the reader must be positioned at the start of the pair.
     */
    public IndexPair(BinaryStreamReader reader) {
        this.key = reader.readUInt32();
        this.value = reader.readInt16();
    }

    /**
     * c1 must be non-null, since the call dereferences it.
     */
    public static boolean areEqual(IndexPair c1, IndexPair c2) {
        return c1.equals(c2);
    }

    /**
     * Only the low 16 bits of key are written, so a key of 70000 goes out as 4464.
     */
    public void write(BigEndianWriter writer) {
        writer.writeShort(this.key & 0xFFFF);
        writer.writeShort(this.value);
    }

    public void copyTo(IndexPair target) {
        target.key = this.key;
        target.value = this.value;
    }

    public IndexPair copy() {
        IndexPair newCopy = new IndexPair();
        this.copyTo(newCopy);
        return newCopy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean matches(IndexPair other) {
        return other.key == this.key
                && other.value == this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        } else if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        } else if (!(obj instanceof IndexPair)) {
            return false;
        } else {
            return this.matches((IndexPair) obj);
        }
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Throws ClassCastException when target is not an IndexPair.
        this.copyTo((IndexPair) target);
    }
}
