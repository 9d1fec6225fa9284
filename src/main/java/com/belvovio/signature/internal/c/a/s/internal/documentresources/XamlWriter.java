/*
 * Extends XmlWriter with helpers that turn typed values into attribute strings for the brush
 * output. Every number is formatted through InvariantFormat, and composite values such as points,
 * rectangles and matrices are joined with commas without spaces. The helpers only add attributes,
 * so the caller must already have opened the element they belong to.
 */
package com.belvovio.signature.internal.c.a.s.internal.documentresources;

import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.format.InvariantFormat;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.common.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class XamlWriter extends XmlWriter {
    public XamlWriter(Stream2 stream, boolean leaveOpen) {
        super(stream, leaveOpen);
    }

    public final void writeDoubleAttribute(String localName, double value) {
        super.writeAttribute(localName, InvariantFormat.formatDouble(value));
    }

    public final void writeFloatAttribute(String localName, float value) {
        super.writeAttribute(localName, InvariantFormat.formatFloat(value));
    }

    public final void writeColorAttribute(String localName, ArgbColor color) {
        // The color becomes # followed by InvariantFormat.formatHex8 applied to the packed value
        // from toArgb.
        super.writeAttribute(localName, StringHelper.format("#{0}", new Object[]{InvariantFormat.formatHex8(color.toArgb())}));
    }

    public final void writePointAttribute(String localName, float x, float y) {
        super.writeAttribute(localName, StringHelper.format("{0},{1}", new Object[]{InvariantFormat.formatFloat(x), InvariantFormat.formatFloat(y)}));
    }

    public final void writeRectAttribute(String localName, RectangleF2 rect) {
        // The order is X, Y, width, height, not left, top, right, bottom, which is the form the
        // Viewbox and Viewport attributes use.
        super.writeAttribute(localName, StringHelper.format("{0},{1},{2},{3}", new Object[]{InvariantFormat.formatFloat(rect.getX()), InvariantFormat.formatFloat(rect.getY()), InvariantFormat.formatFloat(rect.getWidth()), InvariantFormat.formatFloat(rect.getHeight())}));
    }

    public final void writeMatrixAttribute(String localName, Matrix2 matrix) {
        // The six values go in the order M11, M12, M21, M22, OffsetX, OffsetY, which is the layout
        // of XAML matrix text.
        super.writeAttribute(localName, StringHelper.format("{0},{1},{2},{3},{4},{5}", new Object[]{InvariantFormat.formatFloat(matrix.getM11()), InvariantFormat.formatFloat(matrix.getM12()), InvariantFormat.formatFloat(matrix.getM21()), InvariantFormat.formatFloat(matrix.getM22()), InvariantFormat.formatFloat(matrix.getOffsetX()), InvariantFormat.formatFloat(matrix.getOffsetY())}));
    }
}
