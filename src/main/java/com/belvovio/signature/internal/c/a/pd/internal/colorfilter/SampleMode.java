/*
 * Wraps the integer codes 1, 2 and 3 as shared SampleMode instances. The public constructor also
 * accepts any other int, and getValue returns the stored code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

public final class SampleMode {
    private int value;

    public int getValue() {
        return value;
    }

    public static final int FIRST_VALUE = 1;
    public static final int SECOND_VALUE = 2;
    public static final int THIRD_VALUE = 3;
    public static final SampleMode FIRST = new SampleMode(FIRST_VALUE);
    public static final SampleMode SECOND = new SampleMode(SECOND_VALUE);
    public static final SampleMode THIRD = new SampleMode(THIRD_VALUE);

    public SampleMode(int value) {
        this.value = value;
    }
}
