/*
 * A mutable triple of short values with copying, cloning and field-wise equality.
 */
package com.belvovio.signature.internal.core.engine.slides.internal.images;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.core.engine.slides.ms.System.ObjectUtils;

public class ShortTriple extends CloneableBase {
    public short x;
    public short y;
    public short z;

    public ShortTriple() {
        this.y = 0;
        this.x = 0;
        this.z = 0;
    }

    public ShortTriple(int x, int y, int z) {
        // Each int is narrowed by a cast, so values outside -32768..32767 wrap; 40000 becomes
        // -25536.
        this((short) x, (short) y, (short) z);
    }

    public ShortTriple(short x, short y, short z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static ShortTriple fromArray(short[] array, int index) {
        // Reads the index-th group of three from a flat array: index 2 takes elements 6, 7 and 8.
        return new ShortTriple(array[index * 3], array[index * 3 + 1], array[index * 3 + 2]);
    }

    /**
     * Overwrites all three fields of the given triple, which must not be null.
     */
    public void copyTo(ShortTriple triple) {
        triple.y = this.y;
        triple.x = this.x;
        triple.z = this.z;
    }

    public ShortTriple copy() {
        ShortTriple result = new ShortTriple();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean equalsFields(ShortTriple that) {
        return that.y == this.y && that.x == this.x && that.z == this.z;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof ShortTriple))
            return false;
        // The instanceof check above means obj is a ShortTriple here, so the conditional always
        // passes obj itself.
        return equalsFields((ShortTriple) ((obj instanceof ShortTriple) ? obj : null));
    }

    /**
     * Clone and CloneTo are the CloneableBase forms; both go through copyTo, so every clone path
     * yields a separate triple with equal fields.
     */
    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object clone) {
        this.copyTo((ShortTriple) clone);
    }
}
