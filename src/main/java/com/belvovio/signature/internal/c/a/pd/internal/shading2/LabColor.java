package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.colorspace.LabColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

/**
 * A color defined in the CIE 1976 (L*a*b*) color space
 */
public class LabColor extends ColorComponents {
    /**
     * Ranges for each component
     */
    private double[] range = new double[]{
            0.0, 100.0, -100.0, 100.0, -100.0, 100.0};

    /**
     * Creates a new Lab color
     */
    public LabColor()
    {
        // L starts at 0, and a and b start at -100, the lower bounds of the default range.
        setValues(new double[]{0.0, -100.0, -100.0});
    }

    /**
     * Creates a new Lab color with the specified values
     *
     * @param L Luminance
     * @param a Color component A
     * @param b Color component B
     */
    public LabColor(double L, double a, double b) {
        // The default constructor runs first, so all three values exist before the setters index
        // them.
        this();
        setL(L);
        setA(a);
        setB(b);
    }

    /**
     * Creates a new Lab color with the specified values
     *
     * @param L Luminance
     * @param a Color component A
     * @param b Color component B
     * @param colorSpace The Lab color space of the color
     */
    public LabColor(double L, double a, double b, ColorConverter colorSpace)
    {
        this();
        if (colorSpace == null)
        {
            throw new ArgumentNullException2("colorSpace");
        }
        // 64 is the code Lab color spaces report, and getComponentCount below returns the same
        // code. The cast on the next line depends on this check.
        if (colorSpace.getSampleCount() != 64)
        {
            throw new ArgumentException3("colorSpace should be Lab");
        }
        LabColorSpace labColorSpace = (LabColorSpace) colorSpace;
        // The a and b bounds are the first four values of getIccConverter(). range belongs to
        // this color only, so other LabColor instances keep their own bounds.
        range = new double[]{
                0.0, 100.0, labColorSpace.getIccConverter()[0],
                labColorSpace.getIccConverter()[1],
                labColorSpace.getIccConverter()[2],
                labColorSpace.getIccConverter()[3]};
        setL(L);
        setA(a);
        setB(b);
    }

    /**
     * L component
     */
    public double getL() {
        return getValues()[0];
    }

    /**
     * L component
     */
    public void setL(double value) {
        setComponent(value, 0);
    }

    /**
     * A component
     */
    public double getA() {
        return getValues()[1];
    }

    /**
     * A component
     */
    public void setA(double value) {
        setComponent(value, 1);
    }

    /**
     * B component
     */
    public double getB() {
        return getValues()[2];
    }

    /**
     * B component
     */
    public void setB(double value) {
        setComponent(value, 2);
    }

    /**
     * Original range of values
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
        // This is the type code 64 that matches a Lab space's getSampleCount. It is not the number
        // of stored values, which is three.
        return 64;
    }
}
