/*
 * Extends an XML text writer with helpers that each write one attribute, turning doubles, floats,
 * colors, points, rectangles and matrices into text. Numbers go through ValueFormatter, and
 * compound values are joined with commas in a fixed order, so a reader must split them on commas
 * in that same order.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

import com.belvovio.signature.internal.c.a.i.internal.charset.Encoding;
import com.belvovio.signature.internal.support.io.XmlTextWriter;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.helpers.ValueFormatter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class StyleWriter extends XmlTextWriter {
    public StyleWriter(Stream stream, Encoding encoding, boolean leaveOpen) {
        super(stream, encoding, leaveOpen);
    }

    public StyleWriter(Stream stream, boolean leaveOpen) {
        super(stream, leaveOpen);
    }

    public void addDouble(String key, double value) {
        writeAttribute(key, ValueFormatter.formatDouble(value));
    }

    public void addFloat(String key, float value) {
        writeAttribute(key, ValueFormatter.formatFloat(value));
    }

    public void addColor(String key, Color2 color) {
        // The color is written as its packed ARGB value in hex behind a '#', so the alpha part
        // comes first.
        writeAttribute(key, StringFormatter.format("#{0}", new Object[]{ValueFormatter.toHex(color.toArgb())}));
    }

    public void addPoint(String key, float x, float y) {
        writeAttribute(key, StringFormatter.format("{0},{1}",
            new Object[]{ValueFormatter.formatFloat(x), ValueFormatter.formatFloat(y)}));
    }

    public void addBounds(String key, RectangleF2 bounds) {
        // Bounds are written as left, top, width, height, not as two corners.
        writeAttribute(key, StringFormatter.format("{0},{1},{2},{3}",
            new Object[]{ValueFormatter.formatFloat(bounds.getLeft()), ValueFormatter.formatFloat(bounds.getTop()),
                ValueFormatter.formatFloat(bounds.getWidth()), ValueFormatter.formatFloat(bounds.getHeight())}));
    }

    public void addMatrix(String key, Matrix2 matrix) {
        // The six affine entries are written in the order M11, M12, M21, M22, OffsetX, OffsetY.
        writeAttribute(key, StringFormatter.format("{0},{1},{2},{3},{4},{5}",
            new Object[]{ValueFormatter.formatFloat(matrix.getM11()), ValueFormatter.formatFloat(matrix.getM12()),
                ValueFormatter.formatFloat(matrix.getM21()), ValueFormatter.formatFloat(matrix.getM22()),
                ValueFormatter.formatFloat(matrix.getOffsetX()), ValueFormatter.formatFloat(matrix.getOffsetY())}));
    }
}
