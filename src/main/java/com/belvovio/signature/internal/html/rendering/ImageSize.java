/*
 * Records an image's pixel size and resolution and converts pixels to thousandths of a point,
 * using a scale fixed from the target resolution. Width and height can also be given as CSS
 * values: those of primitive type 2 are kept aside and resolved later against a container size,
 * and all others are converted to whole pixels. getWidth and getHeight always use the pixel count,
 * while resolveWidth and resolveHeight prefer a stored CSS value when one exists.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ImageSize
{
    /**
     * Set only by setWidth or setHeight for primitive type 2 and never cleared, so once set it
     * overrides the pixel size in resolveWidth or resolveHeight.
     */
    private CSSPrimitiveValue widthPercent;
    private CSSPrimitiveValue heightPercent;
    private int widthPx;
    private int heightPx;
    /**
     * Kept only for reporting; the unit scale comes from the separate dpi argument, not from
     * these.
     */
    private double dpiX;
    private double dpiY;
    /**
     * Example: at 96 dpi the scale is 72000 / 96 = 750, so a width of 10 px gives getWidth 7500.
     */
    private int unitScale;

    public ImageSize(int widthPx, int heightPx, double dpiX, double dpiY,
            float dpi)
    {
        this(dpiX, dpiY, dpi);
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    public ImageSize(double dpiX, double dpiY, float dpi)
    {
        setDpi(dpiX, dpiY);
        // millipoints per pixel at the given resolution
        unitScale = TypeConverter.roundToInt(72000f / dpi, 13);
    }

    public void setDpi(double dpiX, double dpiY)
    {
        this.dpiX = dpiX;
        this.dpiY = dpiY;
    }

    public int getWidthPx()
    {
        return widthPx;
    }

    public int getHeightPx()
    {
        return heightPx;
    }

    public int getWidth()
    {
        return widthPx * unitScale;
    }

    public void setWidth(CSSPrimitiveValue value)
    {
        if (value.getPrimitiveType() == 2)
        {
            widthPercent = value;
        }
        else
        {
            // Converts any other unit to pixels and rounds to a whole count, replacing the width
            // taken from the bitmap.
            widthPx = TypeConverter.roundToInt(LengthConverter.convert(value, null, null).getValue(UnitType.PX), 14);
        }
    }

    public void setWidthPx(int value)
    {
        widthPx = value;
    }

    public int getHeight()
    {
        return heightPx * unitScale;
    }

    public void setHeight(CSSPrimitiveValue value)
    {
        if (value.getPrimitiveType() == 2)
        {
            heightPercent = value;
        }
        else
        {
            heightPx = TypeConverter.roundToInt(LengthConverter.convert(value, null, null).getValue(UnitType.PX), 14);
        }
    }

    public void setHeightPx(int value)
    {
        heightPx = value;
    }

    public int resolveWidth(float containerWidth)
    {
        if (widthPercent != null)
        {
            // Example: container 20000 and a stored value of 50 give 20000 * 50 / 100 = 10000.
            return TypeConverter.roundToInt(containerWidth * widthPercent.getFloatValue(2) / 100f, 13);
        }
        return widthPx * unitScale;
    }

    public int resolveHeight(float containerHeight)
    {
        if (heightPercent != null)
        {
            return TypeConverter.roundToInt(containerHeight * heightPercent.getFloatValue(2) / 100f, 13);
        }
        return heightPx * unitScale;
    }

    public double getDpiX()
    {
        return dpiX;
    }

    public double getDpiY()
    {
        return dpiY;
    }

    public SizeF2 getSize()
    {
        // Divides by 1000, so 7500 by 3000 becomes 7.5 by 3.
        return new SizeF2(getWidth() / 1000f, getHeight() / 1000f);
    }

    @Override
    public String toString()
    {
        com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 sb = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2();
        {
            sb.append("Size: ");
            sb.append(getWidth()).append('x').append(getHeight()).append(" mpt");
            sb.append(" (");
            sb.append(getWidthPx()).append('x').append(getHeightPx()).append(" px");
            sb.append(" at ").append(getDpiX()).append('x').append(getDpiY());
            sb.append(" dpi");
            sb.append(")");
        }
        return sb.toString();
    }
}
