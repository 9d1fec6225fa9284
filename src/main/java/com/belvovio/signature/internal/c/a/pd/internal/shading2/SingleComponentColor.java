package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;

/**
 * Color with a single component and an optional pattern name.
 */
public class SingleComponentColor extends ColorComponents {
    /**
     * A single 0 to 1 range, shared by every instance.
     */
    private static double[] range = new double[]{0.0, 1.0};
    private PdfName2 pattern;

    public SingleComponentColor() {
        // One value is stored, so getValue can always read index 0.
        setValues(new double[]{0.0});
    }

    /**
     * @param value Color.
     */
    public SingleComponentColor(double value) {
        this();
        setValue(value);
    }

    /**
     * The component value.
     */
    public double getValue() {
        return getValues()[0];
    }

    /**
     * The component value.
     */
    public void setValue(double value) {
        setComponent(value, 0);
    }

    /**
     * The name of PDF-pattern.
     */
    public final PdfName2 getPattern() {
        return pattern;
    }

    /**
     * The name of PDF-pattern.
     */
    public final void setPattern(PdfName2 value) {
        // The pattern name is kept apart from the numeric value. Setting one never changes the
        // other.
        pattern = value;
    }

    /**
     * Original range of values.
     */
    @Override
    protected double[] getRange() {
        return range;
    }

    /**
     * Color type code.
     */
    @Override
    public int getComponentCount() {
        // 1024 is a type code, not a count of components. Only one value is stored.
        return 1024;
    }
}
