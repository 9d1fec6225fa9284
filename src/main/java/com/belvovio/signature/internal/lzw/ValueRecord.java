/*
 * Holds four public fields that StripReader.readBits fills with a value, a name and two chunk
 * attributes. copy, clone and Clone all produce a new record through copyTo. equals compares all
 * four fields, using stringEquals for name.
 */
package com.belvovio.signature.internal.lzw;

import com.belvovio.signature.internal.shaded.imaging.core.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public class ValueRecord extends CloneBase {

    public int offset;
    public String name;
    public int size;
    public int count;

    public void copyTo(ValueRecord dest) {
        if (dest == null) {
            dest = new ValueRecord();
        }

        // Copies all four fields one by one. name is copied as a reference.
        dest.offset = this.offset;
        dest.name = this.name;
        dest.size = this.size;
        dest.count = this.count;
    }

    public ValueRecord copy() {
        ValueRecord dest = new ValueRecord();
        copyTo(dest);
        return dest;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean isSameAs(ValueRecord other) {
        // name is compared with TypeResolver.stringEquals, and the three ints are compared with
        // ==.
        return other.offset == this.offset
                && TypeResolver.stringEquals(other.name, this.name)
                && other.size == this.size
                && other.count == this.count;
    }

    @Override
    public boolean equals(Object obj) {
        // null gives false and the same reference gives true. Any object that is not a ValueRecord
        // gives false before any field is compared.
        if (TypeResolver.referenceEquals(null, obj)) return false;
        if (TypeResolver.referenceEquals(this, obj)) return true;
        if (!(obj instanceof ValueRecord)) return false;
        return isSameAs((ValueRecord)obj);
    }

    public static boolean areEqual(ValueRecord objA, ValueRecord objB) {
        return objA.equals(objB);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // The cast throws ClassCastException for any object that is not a ValueRecord.
        copyTo((ValueRecord)obj);
    }
}
