/*
 * A small value object of a type byte, a flags byte and a start/end range, with field-by-field
 * copy, equality and hashing. clone and the CloneableBase hooks Clone and CloneTo return or fill
 * copies made by copyTo.
 */
package com.belvovio.signature.internal.c.a.i.internal.deflate;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.array.TypeUtils;

public class Params extends CloneableBase {
    public byte type;
    public byte flags;
    public int start;
    public int end;

    public void copyTo(Params target) {
        target.type = type;
        target.flags = flags;
        target.start = start;
        target.end = end;
    }

    public Params copy() {
        Params newParams = new Params();
        copyTo(newParams);
        return newParams;
    }

    public Object clone() {
        return copy();
    }

    private boolean valuesEqual(Params other) {
        return other.type == type && other.flags == flags && other.start == start && other.end == end;
    }

    public boolean equals(Object object) {
        // The assert only runs when assertions are enabled; with them off, a null argument reaches
        // the next check and returns false.
        assert (object != null);
        if (TypeUtils.referenceEquals((Object) null, object)) {
            return false;
        }
        if (TypeUtils.referenceEquals(this, object)) {
            return true;
        }
        if (!(object instanceof Params)) {
            return false;
        }
        return valuesEqual((Params) object);
    }

    /**
     * a must not be null, because equals is called on it.
     */
    public static boolean areEqual(Params a, Params b) {
        return a.equals(b);
    }

    public int hashCode() {
        // Example: type 1, flags 2, start 3 and end 4 give 33, then 1026, then 31810. The bytes
        // are sign-extended before they are mixed in.
        int result = (31 * type) + flags;
        result = (31*result) + start;
        result = (31*result) + end;
        return result;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object o) {
        // Throws ClassCastException if o is not a Params.
        copyTo((Params) o);
    }
}
