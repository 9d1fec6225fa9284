/*
 * A copyable value with four integer fields, one of them a state that can flip between 1 and 2;
 * equality compares all four fields.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public class Span extends CloneBase {
    public int minValue;
    public int state;
    public int maxValue;
    public int lastValue;

    public Span() {
    }

    /**
     * The triple's first value becomes minValue, and its second becomes both lastValue and
     * maxValue.
     */
    public Span(IntTriple triple, int state) {
        this();
        this.state = state;
        this.minValue = triple.first;
        this.lastValue = triple.second;
        this.maxValue = triple.second;
    }

    /**
     * Swaps states 1 and 2 and leaves any other state unchanged.
     */
    public void toggleState() {
        if (this.state == 2) {
            this.state = 1;
        } else if (this.state == 1) {
            this.state = 2;
        }

    }

    public void copyTo(Span another) {
        another.minValue = this.minValue;
        another.state = this.state;
        another.maxValue = this.maxValue;
        another.lastValue = this.lastValue;
    }

    public Span copy() {
        Span clone = new Span();
        this.copyTo(clone);
        return clone;
    }

    public Object clone() {
        return copy();
    }

    private boolean sameAs(Span another) {
        return another.minValue == this.minValue && another.state == this.state && another.maxValue == this.maxValue && another.lastValue == this.lastValue;
    }

    public boolean equals(Object obj) {
        if (ObjectTypes.referenceEquals((Object) null, obj)) {
            return false;
        } else if (ObjectTypes.referenceEquals(this, obj)) {
            return true;
        } else if (!(obj instanceof Span)) {
            return false;
        } else {
            Span another = (Span) obj;
            return this.sameAs(another);
        }
    }

    /**
     * XOR of the four fields: equal spans give equal checksums, but distinct spans can collide,
     * for example when minValue and maxValue are swapped.
     */
    public int checksum() {
        return this.minValue ^ this.state ^ this.maxValue ^ this.lastValue;
    }

    public Object Clone() {
        return this.copy();
    }

    /**
     * Casts obj, so any argument that is not a Span throws ClassCastException.
     */
    public void CloneTo(Object obj) {
        this.copyTo((Span) obj);
    }
}
