/*
 * Builds an XPS path-markup string by appending M, L, C and Z commands to one text builder,
 * writing each point as x,y followed by a space. Callers issue moves, lines, curves and rectangles
 * in drawing order, then read the text with getPathData. They must call reset before an unrelated
 * path, because otherwise the text keeps growing.
 */
package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class PathGeometryWriter
{
    private final TextBuilder2 builder = new TextBuilder2();

    public void closePath()
    {
        builder.append("Z");
    }

    public void moveTo(FloatPoint point)
    {
        builder.append("M");
        appendPoint(point.copy());
    }

    public void lineTo(FloatPoint point)
    {
        builder.append("L");
        appendPoint(point.copy());
    }

    /**
     * Emits a closed four-corner subpath in the order left-top, right-top, right-bottom,
     * left-bottom, then Z.
     */
    public void appendRect(Rectangle2 rect)
    {
        moveTo(new FloatPoint(rect.getLeft(), rect.getTop()));
        lineTo(new FloatPoint(rect.getRight(), rect.getTop()));
        lineTo(new FloatPoint(rect.getRight(), rect.getBottom()));
        lineTo(new FloatPoint(rect.getLeft(), rect.getBottom()));
        closePath();
    }

    public void curveTo(FloatPoint point1, FloatPoint point2, FloatPoint point3)
    {
        builder.append("C");
        appendPoint(point1.copy());
        appendPoint(point2.copy());
        appendPoint(point3.copy());
    }

    public void reset()
    {
        // Clears the text and also sets its capacity to zero, so the next path starts from an
        // empty buffer.
        builder.setLength(0);
        builder.setCapacity(0);
    }

    public String getPathData()
    {
        return builder.toString();
    }

    private void appendPoint(FloatPoint point)
    {
        builder.append(ValueFormatter.formatFloatNineDigits(point.getX()));
        builder.append(",");
        builder.append(ValueFormatter.formatFloatNineDigits(point.getY()));
        builder.append(" ");
    }
}
