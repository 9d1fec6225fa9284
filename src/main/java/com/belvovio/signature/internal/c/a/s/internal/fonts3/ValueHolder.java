/*
 * A mutable holder for an arbitrary payload object, a count and a maximum value.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class ValueHolder {
    private Object payload;
    private int count;
    private int maxValue;

    public ValueHolder() {
        // The maximum starts at Integer.MIN_VALUE rather than zero; the count starts at 0 and the
        // payload at null.
        this.maxValue = -2147483648;
    }

    public final Object getPayload() {
        return this.payload;
    }

    public final void setPayload(Object payload) {
        this.payload = payload;
    }

    public final int getMaxValue() {
        return this.maxValue;
    }

    public final void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
