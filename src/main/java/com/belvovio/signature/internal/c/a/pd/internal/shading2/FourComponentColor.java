/*
 * Four components, each clamped to 0..1 and starting at 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading2;

public class FourComponentColor extends ColorComponents {
    /**
     * A single range pair, so clampValue applies it to all four components.
     */
    private static double[] DEFAULT_RANGE = new double[] {0, 1};

    public FourComponentColor() {
        setValues(new double[] { 0, 0, 0, 0 });
    }

    /**
     * Calls the no-argument constructor first so the values array exists before the setters write
     * into it. For example, (0.2, 1.5, -1, 0.5) is stored as {0.2, 1, 0, 0.5}.
     */
    public FourComponentColor(double a, double b, double c, double d) {
        this();

        setFirstValue(a);
        setSecondValue(b);
        setThirdValue(c);
        setFourthValue(d);
    }

    @Override
    protected double[] getRange() {
        return DEFAULT_RANGE;
    }

    @Override
    public int getComponentCount() {
        return 4;
    }

    public double getFirstValue() {
        return getValues()[0];
    }

    public void setFirstValue(double value) {
        setComponent(value, 0);
    }

    public double getSecondValue() {
        return getValues()[1];
    }

    public void setSecondValue(double value) {
        setComponent(value, 1);
    }

    public double getThirdValue() {
        return getValues()[2];
    }

    public void setThirdValue(double value) {
        setComponent(value, 2);
    }

    public double getFourthValue() {
        return getValues()[3];
    }

    public void setFourthValue(double value) {
        setComponent(value, 3);
    }
}
