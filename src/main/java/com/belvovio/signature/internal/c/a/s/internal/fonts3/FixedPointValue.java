/*
 * Holds a value split into two 16-bit parts taken from a long, with copy, clone and equality based
 * on both parts. The setters are private, so fromLong and copyTo are the only shown ways to fill
 * an instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class FixedPointValue extends CloneableBase {
    private int low;
    private int high;

    public final int getLow() {
        return this.low;
    }

    private void setLow(int value) {
        this.low = value;
    }

    public final int getHigh() {
        return this.high;
    }

    private void setHigh(int value) {
        this.high = value;
    }

    public static FixedPointValue fromLong(long value) {
        FixedPointValue fixedValue = new FixedPointValue();
        // The lowest 16 bits go to high and bits 16 to 31 go to low; bits above 31 are dropped.
        // For 0x00012345, high is 0x2345 and low is 0x0001.
        fixedValue.setHigh((int)(value & 0x0000FFFFL));
        fixedValue.setLow((int)(((value & 0xFFFFFFFFL) >> 16) & 0xFFFFFFFFL & (0x0000000000FFFFL)));
        return fixedValue;
    }

    public void copyTo(FixedPointValue target) {
        target.setLow(this.getLow());
        target.setHigh(this.getHigh());
    }

    public FixedPointValue copy() {
        FixedPointValue target = new FixedPointValue();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameAs(FixedPointValue other) {
        return other.getLow() == this.getLow() &&
                other.getHigh() == this.getHigh();
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another FixedPointValue whose low and high parts both match.
        if (ObjectUtils.referenceEquals(null, o)) return false;
        if (ObjectUtils.referenceEquals(this, o)) return true;
        if (!(o instanceof FixedPointValue)) return false;

        return this.sameAs((FixedPointValue) o);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((FixedPointValue) target);
    }
}
