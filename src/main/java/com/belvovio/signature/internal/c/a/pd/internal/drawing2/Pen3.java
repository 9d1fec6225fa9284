/*
 * Describes how to stroke a line: a brush, a width, integer codes for caps, join, alignment and
 * dash style, and the dash and compound arrays. Setting dash style 0 to 4 selects a preset
 * pattern, and setting a custom pattern switches the style code to 5, so the code and the pattern
 * stay in step. The constructor rejects a null brush, and the dash pattern and compound array
 * setters reject null. copy produces a field-by-field clone.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

public class Pen3 implements Cloneable
{
    /**
     * Preset patterns chosen by setDashStyle. Pens hold these arrays by reference, so every pen
     * with the same preset style points at the same array instance.
     */
    private static final float[] dashArray = new float[] {3F, 1F};
    private static final float[] dashDotArray = new float[] {3F, 1F, 1F, 1F};
    private static final float[] dashDotDotArray = new float[] {3F, 1F, 1F, 1F, 1F, 1F};
    private static final float[] dotArray = new float[] {0F, 2F};
    /**
     * Zero-length array used as the solid-line pattern and as the initial compound array.
     */
    private static final float[] emptyDashArray = new float[0];
    private int alignment;
    private Brush2 brush;
    private float[] compoundArray;
    private int dashCap;
    private float dashOffset;
    private float[] dashPattern;
    private int dashStyle;
    private int endCap;
    private int lineJoin;
    private float miterLimit;
    private int startCap;
    private float width;

    public Pen3(Color2 color)
    {
        this(color, 1.0F);
    }

    public Pen3(Color2 color, float width)
    {
        // Wraps the color in a new SolidBrush2, so the pen never holds the Color2 directly.
        this(new SolidBrush2(color), width);
    }

    public Pen3(Brush2 brush)
    {
        this(brush, 1.0F);
    }

    /**
     * Defaults are assigned before the null check, and the width of 1.0 is then replaced by the
     * argument. Alignment and dash offset keep Java's default of 0, and the miter limit starts at
     * 10.
     */
    public Pen3(Brush2 brush, float width)
    {
        this.compoundArray = emptyDashArray;
        this.dashCap = 0;
        this.dashPattern = emptyDashArray;
        this.dashStyle = 0;
        this.endCap = 0;
        this.lineJoin = 0;
        this.miterLimit = 10F;
        this.startCap = 0;
        this.width = 1.0F;
        if (brush == null)
        {
            throw new ArgumentNullException2("brush");
        }

        this.brush = brush;
        this.width = width;
    }

    /**
     * Uses Object.clone through cloneObject, which copies fields shallowly. The copy therefore
     * shares the brush and the dash and compound arrays with the original.
     */
    public Pen3 copy()
    {
        return (Pen3)this.cloneObject();
    }

    public int getAlignment()
    {
        return this.alignment;
    }

    public void setAlignment(int value)
    {
        this.alignment = value;
    }

    public float getWidth()
    {
        return this.width;
    }

    public void setWidth(float value)
    {
        this.width = value;
    }

    public int getStartCap()
    {
        return this.startCap;
    }

    public void setStartCap(int value)
    {
        this.startCap = value;
    }

    public int getEndCap()
    {
        return this.endCap;
    }

    public void setEndCap(int value)
    {
        this.endCap = value;
    }

    public int getLineJoin()
    {
        return this.lineJoin;
    }

    public void setLineJoin(int value)
    {
        this.lineJoin = value;
    }

    public Brush2 getBrush()
    {
        return this.brush;
    }

    public void setBrush(Brush2 value)
    {
        this.brush = value;
    }

    public float getMiterLimit()
    {
        return this.miterLimit;
    }

    public void setMiterLimit(float value)
    {
        this.miterLimit = value;
    }

    public float getDashOffset()
    {
        return this.dashOffset;
    }

    public void setDashOffset(float value)
    {
        this.dashOffset = value;
    }

    public int getDashCap()
    {
        return this.dashCap;
    }

    public void setDashCap(int value)
    {
        this.dashCap = value;
    }

    public int getDashStyle()
    {
        return this.dashStyle;
    }

    public void setDashStyle(int value)
    {
        this.dashStyle = value;
        // Codes 0 to 4 map in order to emptyDashArray, dashArray, dotArray, dashDotArray and
        // dashDotDotArray. Code 5 keeps whatever pattern is already set, matching what
        // setDashPattern records.
        switch (this.dashStyle)
        {
            case 0:
                this.dashPattern = emptyDashArray;
                break;
            case 1:
                this.dashPattern = dashArray;
                break;
            case 2:
                this.dashPattern = dotArray;
                break;
            case 3:
                this.dashPattern = dashDotArray;
                break;
            case 4:
                this.dashPattern = dashDotDotArray;
                break;
            case 5:
                break;

            default:
                throw new ArgumentException3("Unknown dash style.");
        }
    }

    public float[] getDashPattern()
    {
        return this.dashPattern;
    }

    public void setDashPattern(float[] value)
    {
        if (value == null)
        {
            throw new ArgumentNullException2("value");
        }

        this.dashPattern = value;
        // Marks the style as custom (5) so getDashStyle agrees with the pattern. A later
        // setDashStyle(5) keeps this pattern.
        this.dashStyle = 5;
    }

    public float[] getCompoundArray()
    {
        return this.compoundArray;
    }

    public void setCompoundArray(float[] value)
    {
        if (value == null)
        {
            throw new ArgumentNullException2("value");
        }

        // The array is stored by reference, and its contents are not checked.
        this.compoundArray = value;
    }

    protected Object cloneObject()
    {
        try
        {
            // Pen3 implements Cloneable, so Object.clone does not throw here. Java still requires
            // the checked exception to be handled, and it is wrapped in IllegalStateException.
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }


}
