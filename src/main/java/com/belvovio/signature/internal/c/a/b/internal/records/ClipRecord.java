/*
 * Flag record that keeps four boolean options as single bits: stroked is bit 15, filled is bit 14,
 * closed is bit 13 and visible is bit 11. Each setter changes only its own bit. The count, weight,
 * limit and pen array are ordinary fields, separate from the register bits. They stay at zero or
 * null until their setters are called.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

public class ClipRecord extends AbstractFlagRecord {
    public ClipRecord(Register base) {
        super(base);
    }

    public final boolean isStroked() {
        return isBitSet(15);
    }

    public final void setStroked(boolean value) {
        setBit(15, value);
    }

    public final boolean isFilled() {
        return isBitSet(14);
    }

    public final void setFilled(boolean value) {
        setBit(14, value);
    }

    public final boolean isClosed() {
        return isBitSet(13);
    }

    public final void setClosed(boolean value) {
        setBit(13, value);
    }

    public final boolean isVisible() {
        return isBitSet(11);
    }

    public final void setVisible(boolean value) {
        setBit(11, value);
    }

    /**
     * Plain field held outside the register bits, so it does not change when flags are set.
     */
    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    private float weight;

    public final float getWeight() {
        return weight;
    }

    public final void setWeight(float value) {
        weight = value;
    }

    private int limit;

    public final int getLimit() {
        return limit;
    }

    public final void setLimit(int value) {
        limit = value;
    }

    /**
     * Stored by reference: the setter keeps the caller's array object and the getter returns that
     * same object.
     */
    private DotNetArray pen;

    public final DotNetArray getPen() {
        return pen;
    }

    public final void setPen(DotNetArray value) {
        pen = value;
    }
}
