/*
 * Holds a named target position and writes it as an explicit XYZ destination array of the form
 * "[name /XYZ x y 0]", where the final 0 is the zoom.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;

public class Destination2 {
    private final String name;
    private FloatPoint position = FloatPoint.origin.copy();

    public Destination2(String name, FloatPoint point) {
        this.name = name;
        // The constructor fills this object's own position instance from the given point instead
        // of keeping the caller's reference.
        point.copyTo(position);
    }

    public String getName() {
        return name;
    }

    public FloatPoint getPosition() {
        return position;
    }

    public void write(PdfWriter2 writer) {
        // The cast truncates toward zero, so x 12.9 is written as 12 and y -3.7 as -3.
        String x = ValueConverter.formatIntInvariant((int) position.getX());
        String y = ValueConverter.formatIntInvariant((int) position.getY());
        writer.writeFormatted("[{0} /XYZ {1} {2} 0]", name, x, y);
    }
}
