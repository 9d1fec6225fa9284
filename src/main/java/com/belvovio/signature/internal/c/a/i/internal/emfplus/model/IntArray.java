/*
 * Holds an offset and an int array whose length setValues writes into count; the getter hands out
 * a copy of the array.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public final class IntArray extends PropertyMember {
    private int offset;
    private int count;
    private int[] values;

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int value) {
        offset = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final int[] getValues() {
        // Returns a clone, so changes to the returned array leave the held one alone; a null array
        // throws NullPointerException.
        return (int[]) values.clone();
    }

    public final void setValues(int[] value) {
        // Stores the caller's array itself, so the caller's later writes to it still reach this
        // object.
        values = value;
        count = values.length;
    }
}
