/*
 * A fixed-capacity buffer of doubles, filled in order by add and addAll, alongside three
 * independent slots for a scalar, an int and a text value. The array is final and handed out
 * directly by getValues, so callers see and can change the same storage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

class ValueBuffer {
    final double[] getValues() {
        return values;
    }

    final double[] values;
    private int count;
    private double scalar;
    private int intValue;
    private String text;

    final double getScalar() {
        return scalar;
    }

    final void setScalar(double value) {
        scalar = value;
    }

    final int getIntValue() {
        return intValue;
    }

    final void setIntValue(int value) {
        intValue = value;
    }

    final String getText() {
        return text;
    }

    final void setText(String value) {
        text = value;
    }

    ValueBuffer(int length) {
        // Capacity is fixed here. count is the position of the next write.
        values = new double[length];
        count = 0;
    }

    final void addAll(double[] source) {
        for (double v : source) {
            add(v);
        }
    }

    final void add(double value) {
        // Writing past capacity throws ArrayIndexOutOfBoundsException. A length of 2 accepts two
        // adds and throws on the third, and addAll with too many values stores those that fit
        // before throwing.
        getValues()[count++] = value;
    }

}
