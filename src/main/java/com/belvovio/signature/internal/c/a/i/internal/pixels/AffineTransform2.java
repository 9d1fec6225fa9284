/*
 * Holds six double coefficients, m11 through m32, behind plain getters and setters, and extends
 * Transform without overriding anything here. The two-argument constructor sets only m11 and m12,
 * and the no-argument one sets none, so any coefficient left unset keeps Java's default of 0.0.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

public class AffineTransform2 extends Transform
{
    /**
     * Protected, unlike m21 to m32, so subclasses can read m11 and m12 directly; their accessors
     * are also overridable, while the accessors of the other four are final.
     */
    protected double m11;
    protected double m12;

    public AffineTransform2()
    {
    }

    public AffineTransform2(double m11, double m12)
    {
        this.m11 = m11;
        this.m12 = m12;
    }

    public AffineTransform2(double m11, double m12, double m21, double m22, double m31, double m32)
    {
        this.m11 = m11;
        this.m12 = m12;
        this.m21 = m21;
        this.m22 = m22;
        this.m31 = m31;
        this.m32 = m32;
    }

    private double m21;
    private double m22;
    private double m31;
    private double m32;

    public double getM11()
    {
        return m11;
    }

    public void setM11(double value)
    {
        m11 = value;
    }

    public double getM12()
    {
        return m12;
    }

    public void setM12(double value)
    {
        m12 = value;
    }

    public final double getM21()
    {
        return m21;
    }

    public final void setM21(double value)
    {
        m21 = value;
    }

    public final double getM22()
    {
        return m22;
    }

    public final void setM22(double value)
    {
        m22 = value;
    }

    public final double getM31()
    {
        return m31;
    }

    public final void setM31(double value)
    {
        m31 = value;
    }

    public final double getM32()
    {
        return m32;
    }

    public final void setM32(double value)
    {
        m32 = value;
    }
}
