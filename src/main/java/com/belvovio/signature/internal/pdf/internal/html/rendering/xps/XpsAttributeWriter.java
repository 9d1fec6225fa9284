/*
 * Extends the XML writer with typed attribute setters that turn numbers, colors, points,
 * rectangles and matrices into text attribute values, each ending in a single writeAttribute call.
 * Scalars use the nine-digit formatters, while points, rectangles and matrix elements use the
 * four-digit formatter, so geometry values carry less precision than plain numeric attributes. The
 * path renderer calls these setters after openElement and before the element's child elements and
 * endElement.
 */
package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class XpsAttributeWriter extends XmlWriter {
    public XpsAttributeWriter(Stream stream, boolean leaveOpen) {
        super(stream, leaveOpen);
    }

    public void setDoubleAttribute(String attribute, double value) {
        super.writeAttribute(attribute, ValueFormatter.formatDoubleNineDigits(value));
    }

    public void setFloatAttribute(String attribute, float value) {
        super.writeAttribute(attribute, ValueFormatter.formatFloatNineDigits(value));
    }

    /**
     * The value is "#" followed by the formatHexUpper8 text of the color's packed ARGB integer, so
     * alpha comes first in the hex string.
     */
    public void setColorAttribute(String attribute, Color3 color) {
        super.writeAttribute(attribute, StringHelper.format("#{0}", ValueFormatter.formatHexUpper8(color.toArgb())));
    }

    public void setPointAttribute(String attribute, float x, float y) {
        super.writeAttribute(attribute, StringHelper.format("{0},{1}", ValueFormatter.formatFloatFourDigits(x), ValueFormatter.formatFloatFourDigits(y)));
    }

    /**
     * Writes "x,y,width,height", all four in one attribute and in that order, each through the
     * four-digit formatter.
     */
    public void setRectAttribute(String attribute, Rectangle2 rect) {
        super.writeAttribute(attribute, StringHelper.format("{0},{1},{2},{3}",
                ValueFormatter.formatFloatFourDigits(rect.getX()),
                ValueFormatter.formatFloatFourDigits(rect.getY()),
                ValueFormatter.formatFloatFourDigits(rect.getWidth()),
                ValueFormatter.formatFloatFourDigits(rect.getHeight())));
    }

    /**
     * Only the first six entries of getElements are written, in array order, as one
     * comma-separated list; a shorter array would throw an index exception.
     */
    public void setMatrixAttribute(String attribute, Matrix2 matrix) {
        float[] elements = matrix.getElements();
        super.writeAttribute(attribute, StringHelper.format("{0},{1},{2},{3},{4},{5}",
                ValueFormatter.formatFloatFourDigits(elements[0]),
                ValueFormatter.formatFloatFourDigits(elements[1]),
                ValueFormatter.formatFloatFourDigits(elements[2]),
                ValueFormatter.formatFloatFourDigits(elements[3]),
                ValueFormatter.formatFloatFourDigits(elements[4]),
                ValueFormatter.formatFloatFourDigits(elements[5])));
    }
}
