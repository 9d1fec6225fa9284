/*
 * Holds a quantity as an integer count of hundredths that only the constructors set. It converts
 * from and to double, compares by value in equals and hashCode, and makes a shallow duplicate
 * through clone.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class HundredthValue implements Cloneable {
    /**
     * Returns a shallow copy of this object.
     */
    public final HundredthValue duplicate() {
        return (HundredthValue) memberwiseClone();
    }

    // ----------------------------------------------------------------------
    HundredthValue() {
    }

    /**
     * Stores the raw count, so new HundredthValue(250) stands for 2.5.
     */
    HundredthValue(int value) {
        this.hundredths = value;
    }

    /**
     * Returns a value of 1/100th units.
     */
    static HundredthValue fromDouble(double value) {
        // Multiplies by 100 and truncates toward zero: 2.5 gives 250, 0.125 gives 12 rather than
        // 13, and -1.239 gives -123.
        return new HundredthValue((int) (value * 100f));
    }

    private boolean equalsValue(HundredthValue val) {
        if (ObjectUtil.referenceEquals(null, val)) {
            return false;
        } else if (ObjectUtil.referenceEquals(this, val)) {
            return true;
        } else if (val.hundredths == this.hundredths) {
            return true;
        } else {
            return false;
        }
    }

    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        // The exact class is required, so an instance of a subclass never equals a HundredthValue,
        // even with the same count.
        if (obj.getClass() != HundredthValue.class) {
            return false;
        }
        return equalsValue((HundredthValue) obj);
    }

    public int hashCode() {
        // Returning the count keeps hashCode consistent with equals.
        return hundredths;
    }

    // ----------------------------------------------------------------------
    private int hundredths;

    final int getHundredths() {
        return hundredths;
    }

    final double toDouble() {
        HundredthValue r = this;
        // Divides by 100, so 250 comes back as 2.5, and a value built from 0.125 comes back as
        // 0.12.
        return ((double) r.hundredths) / 100f;
    }

    final double toRoundedDouble() {
        return ObjectUtil.round(toDouble());
    }

    // ----------------------------------------------------------------------
    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // this should not happen since we implement Cloneable
            throw new IllegalStateException(e);
        }
    }
}
