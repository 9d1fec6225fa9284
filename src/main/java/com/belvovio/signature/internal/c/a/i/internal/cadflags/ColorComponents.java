/*
 * Holds three optional float components and turns them into a ColorValue, with x as red, y as
 * green and z as blue. Unset components read as 0, and the combined color is cached until any
 * setter runs. toColor returns null only while none of the three has been set.
 */
package com.belvovio.signature.internal.c.a.i.internal.cadflags;

import com.belvovio.signature.internal.array.Nullable;
import com.belvovio.signature.internal.c.a.i.internal.color.ColorValue;

public class ColorComponents
{
    /**
     * Starts with no value; only a setter or the three-argument constructor fills it, and nothing
     * clears it again.
     */
    private Nullable<Float> xValue = new Nullable<Float>();
    private Nullable<Float> yValue = new Nullable<Float>();
    private Nullable<Float> zValue = new Nullable<Float>();
    /**
     * Holds the last result of toColor; each setter nulls it so that the next call rebuilds the
     * color from the new values.
     */
    private ColorValue cachedColor;

    public final float getXValue()
    {
        if (!xValue.hasValue())
        {
            return 0f;
        }

        return xValue.getValue();
    }
    public final void setXValue(float value)
    {
        xValue = new Nullable<Float>(value);
        cachedColor = null;
    }

    public final float getYValue()
    {
        if (!yValue.hasValue())
        {
            return 0f;
        }

        return yValue.getValue();
    }
    public final void setYValue(float value)
    {
        yValue = new Nullable<Float>(value);
        cachedColor = null;
    }

    public final float getZValue()
    {
        if (!zValue.hasValue())
        {
            return 0f;
        }

        return zValue.getValue();
    }
    public final void setZValue(float value)
    {
        zValue = new Nullable<Float>(value);
        cachedColor = null;
    }

    public final ColorValue toColor()
    {
        ColorValue result = null;

        boolean xEmpty = !xValue.hasValue();
        boolean yEmpty = !yValue.hasValue();
        boolean zEmpty = !zValue.hasValue();

        // With all three unset, result stays null; setting any one component, even to 0, causes a
        // color to be built.
        if (!(xEmpty && yEmpty && zEmpty))
        {
            result = cachedColor;
            if (result == null)
            {
                // Missing components count as 0, so after only setXValue(1f) the color is built
                // from red 1, green 0 and blue 0.
                Nullable<Float> tempVar = zValue.copy();
                if (!tempVar.hasValue())
                {
                    tempVar = new Nullable<Float>(0f);
                }
                float b = tempVar.getValue();
                Nullable<Float> tempVar2 = yValue.copy();
                if (!tempVar2.hasValue())
                {
                    tempVar2 = new Nullable<Float>(0f);
                }
                float g = tempVar2.getValue();
                Nullable<Float> tempVar3 = xValue.copy();
                if (!tempVar3.hasValue())
                {
                    tempVar3 = new Nullable<Float>(0f);
                }
                float r = tempVar3.getValue();

                // Blue and green are combined first and red is added last; the result is stored in
                // the cache and returned.
                cachedColor = result =
                        ColorValue.combine(ColorValue.combine(ColorValue.fromBlue(b), ColorValue.fromGreen(g)), ColorValue.fromRed(r));
            }
        }

        return result;
    }

    public ColorComponents()
    {
    }

    public ColorComponents(float x, float y, float z)
    {
        setXValue(x);
        setYValue(y);
        setZValue(z);
    }
}
