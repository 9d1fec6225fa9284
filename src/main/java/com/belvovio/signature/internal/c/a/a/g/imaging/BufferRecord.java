/*
 * Mutable record holding a byte array, an index, a size and a label, with copying, equality and
 * hashing over all four fields. deepCopy and both clone methods create a new record and fill it
 * through copyTo, so they all share its behaviour. equals and hashCode combine the same four
 * fields, using the usual 31 multiplier for the hash.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import java.util.Arrays;

public class BufferRecord extends TypedBase {
    public byte[] data;
    public int index;
    public int size;
    public String label;

    public void copyTo(BufferRecord obj) {
        // Only the array reference is assigned, so the source and target records then share the
        // same bytes, and writing into one changes what the other sees.
        obj.data = this.data;
        obj.index = this.index;
        obj.size = this.size;
        obj.label = this.label;
    }

    public BufferRecord deepCopy() {
        BufferRecord obj = new BufferRecord();
        copyTo(obj);
        return obj;
    }

    public Object clone() {
        return deepCopy();
    }

    private boolean equals(BufferRecord obj) {
        return ObjectUtil.objectEquals(obj.data, this.data) && obj.index == this.index && obj.size == this.size && ObjectUtil.objectEquals(obj.label, this.label);
    }

    public boolean equals(Object obj) {
        // With assertions enabled, a null argument fails here before the null check below can
        // return false.
        assert obj!= null;
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof BufferRecord)) {
            return false;
        }

        return this.equals((BufferRecord) obj);
    }

    public int hashCode() {
        int result = (this.data != null) ? Arrays.hashCode(this.data) : 0;
        result = (31 * result) + this.index;
        result = (31 * result) + this.size;
        result = (31 * result) + ((this.label != null) ? this.label.hashCode() : 0);
        return result;
    }

    public Object Clone() {
        return this.deepCopy();
    }

    public void CloneTo(Object obj) {
        this.copyTo(((BufferRecord) obj));
    }
}
