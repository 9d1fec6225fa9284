/*
 * One component clamped to 0..1 and starting at 0; for example, setValue(2) stores 1 and
 * setValue(-0.5) stores 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading2;

public class SingleComponentColor2 extends ColorComponents {
    private static double[] DEFAULT_RANGE = new double[] {0, 1};

    public SingleComponentColor2() {
        setValues(new double[] { 0 });
    }

    /**
     * Runs the default constructor first so the one-element array exists before setValue clamps
     * into it.
     */
    public SingleComponentColor2(double value) {
        this();
        setValue(value);
    }

    public double getValue() {
        return getValues()[0];
    }

    public void setValue(double value) {
        setComponent(value, 0);
    }

    @Override
    protected double[] getRange() {
        return DEFAULT_RANGE;
    }

    @Override
    public int getComponentCount() {
        return 1;
    }
}
