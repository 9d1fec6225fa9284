/*
 * Holds the settings of a linear gradient fill on top of Brush2: an integer rotation angle and a
 * start and an end color, neither of which may be null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

public class LinearGradientBrush2 extends Brush2
{
    private Color2 endColor;
    private Color2 startColor;
    private int angle;

    /**
     * The constructor goes through the setters, so a null color throws ArgumentNullException2
     * during construction. The angle is stored with no range check.
     */
    public LinearGradientBrush2(int rotationAngle, Color2 startColor, Color2 endColor)
    {
        super(1);
        this.setAngle(rotationAngle);
        this.setStartColor(startColor);
        this.setEndColor(endColor);
    }

    public int getAngle()
    {
        return this.angle;
    }

    public void setAngle(int angle)
    {
        this.angle = angle;
    }

    public Color2 getStartColor()
    {
        return this.startColor;
    }

    public void setStartColor(Color2 value)
    {
        // Rejecting null here means getStartColor, like getEndColor, never returns null once an
        // instance exists.
        if (value == null)
        {
            throw new ArgumentNullException2("value");
        }

        this.startColor = value;
    }

    public Color2 getEndColor()
    {
        return this.endColor;
    }

    public void setEndColor(Color2 value)
    {
        if (value == null)
        {
            throw new ArgumentNullException2("value");
        }

        this.endColor = value;
    }

}
