/*
 * Holds a named target point and writes it as a PDF explicit destination array of the form [name
 * /XYZ x y 0], where the last entry is a zoom of 0 that leaves the viewer's zoom unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.conversion.InvariantConverter;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.numerics.NumericCasts;

public class Destination2
{
    private final String name;
    private final FloatPoint point = FloatPoint.EMPTY.copy();

    Destination2(String name, FloatPoint point)
    {
        this.name = name;
        // The point is copied into this object's own instance, so later changes to the caller's
        // point do not move the destination.
        point.copyTo(this.point);
    }

    public void writeTo(PdfWriter2 writer)
    {
        final String x = InvariantConverter.toInvariantString(NumericCasts.convert(point.getX()));
        final String y = InvariantConverter.toInvariantString(NumericCasts.convert(point.getY()));
        writer.writeFormat3("[{0} /XYZ {1} {2} 0]", name, x, y);
    }
}
