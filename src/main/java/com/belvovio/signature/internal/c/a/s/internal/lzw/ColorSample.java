/*
 * Holds two bytes and two ints as a copyable value. duplicate fills a new instance through copyTo,
 * and clone and Clone both return that duplicate, so every copy is made field by field. equals is
 * true for the same instance or for another ColorSample whose four fields all match, and false for
 * null.
 */
package com.belvovio.signature.internal.c.a.s.internal.lzw;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.util2.CloneableBase;

class ColorSample extends CloneableBase  {
    public byte valueA;
    public byte valueB;
    public int valueC;
    public int valueD;

    public ColorSample() {

    }

    /**
     * Overwrites all four fields of an existing target, so a caller can reuse one instance instead
     * of allocating a new one.
     */
    public void copyTo(ColorSample target) {
        if (target == null) {
            target = new ColorSample();
        }

        target.valueA = this.valueA;
        target.valueB = this.valueB;
        target.valueC = this.valueC;
        target.valueD = this.valueD;
    }

    public ColorSample duplicate() {
        ColorSample target = new ColorSample();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    private boolean valuesEqual(ColorSample other) {
        return other.valueA == this.valueA &&
                other.valueB == this.valueB &&
                other.valueC == this.valueC &&
                other.valueD == this.valueD;
    }

    @SuppressWarnings({"RedundantIfStatement"})
    public boolean equals(Object other) {
        if (ObjectUtils.referenceEquals((Object) null, other)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, other)) {
            return true;
        }
        if (!(other instanceof ColorSample)) {
            return false;
        }
        return this.valuesEqual((ColorSample) other);
    }


    @Override
    public Object Clone()
    {
        return duplicate();
    }


    @Override
    public void CloneTo(Object target)
    {
        // Throws ClassCastException when target is not a ColorSample.
        copyTo((ColorSample)target);
    }
}
