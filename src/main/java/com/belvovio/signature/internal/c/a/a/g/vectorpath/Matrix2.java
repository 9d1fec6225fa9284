package com.belvovio.signature.internal.c.a.a.g.vectorpath;

/// <summary>
/// This class defines a 2-D matrix. This geometrical transform is a superposition of
/// rotation, scaling, and translation.
/// </summary>
public final class Matrix2
{
    /**
     * Fields default to 0, not to the identity, so a new instance has zero scale until scaleX and
     * scaleY are set, for example to 1.
     */
    private double scaleX;
    private double shearY;
    private double shearX;
    private double scaleY;
    private double translateX;
    private double translateY;
    /**
     * The six names are listed in the same order as the fields above are declared.
     */
    public final static String[] componentNames = new String[]{
            "xx",
            "xy",
            "yx",
            "yy",
            "tx",
            "ty"
    };

    /**
     * Gets the horizontal scale contribution.
     */
    public final double getScaleX()
    {
        return scaleX;
    }

    /**
     * No setter checks its value; any double, including 0, is accepted.
     */
    public final void setScaleX(double value)
    {
        scaleX = value;
    }

    /**
     * Gets the vertical drift contribution.
     */
    public final double getShearY()
    {
        return shearY;
    }

    public final void setShearY(double value)
    {
        shearY = value;
    }

    /**
     * Gets the horizontal drift contribution.
     */
    public final double getShearX()
    {
        return shearX;
    }

    public final void setShearX(double value)
    {
        shearX = value;
    }

    /**
     * Gets the vertical scale contribution.
     */
    public final double getScaleY()
    {
        return scaleY;
    }

    public final void setScaleY(double value)
    {
        scaleY = value;
    }

    /**
     * Gets the horizontal displacement contribution.
     */
    public final double getTranslateX()
    {
        return translateX;
    }

    public final void setTranslateX(double value)
    {
        translateX = value;
    }

    /**
     * Gets the vertical displacement contribution.
     */
    public final double getTranslateY()
    {
        return translateY;
    }

    public final void setTranslateY(double value)
    {
        translateY = value;
    }
}
