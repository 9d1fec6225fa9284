package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HtmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Writes HTML elements and attributes.
 */
public class SingleEraCalendar extends HtmlWriter {
    /**
     * Initializes a new instance of this writer.
     *
     * @param stream  The output stream.
     * @param encoding  The character encoding.
     * @param leaveOpen  A flag indicating whether to leave stream open upon disposal.
     */
    public SingleEraCalendar(Stream stream, EncodingHelper encoding, boolean leaveOpen) {
        // Whether the stream stays open on disposal is left to the base writer through leaveOpen.
        super(stream, encoding, leaveOpen);
    }

    /**
     * Initializes a new instance of this writer.
     *
     * @param stream  The output stream.
     * @param leaveOpen  A flag indicating whether to leave stream open upon disposal.
     */
    public SingleEraCalendar(Stream stream, boolean leaveOpen) {
        super(stream, leaveOpen);
    }

    /**
     * Writes number value.
     *
     * @param attr  Name of the attribute.
     * @param val  Value of the attribute.
     */
    public void writeValue(String attr, double val) {
        // The double overload has its own formatter, so the value is not narrowed to float before
        // it is formatted.
        super.writeAttribute(attr, ValueConverter.formatDoubleUpTo9(val));
    }

    /**
     * Writes number value.
     *
     * @param attr  Name of the attribute.
     * @param val  Value of the attribute.
     */
    public void writeValue(String attr, float val) {
        super.writeAttribute(attr, ValueConverter.formatFloatUpTo9(val));
    }

    /**
     * Writes color.
     *
     * @param attr  Name of the attribute.
     * @param color  Color to write.
     */
    public void writeValue(String attr, DrColor color) {
        // The '#' prefix is always added before the hex form of the packed ARGB value.
        super.writeAttribute(attr, StringHelper.format("#{0}", new Object[]{ValueConverter.formatHexUpperPadded8(color.toArgb())}));
    }

    /**
     * Writes a pair of numbers.
     *
     * @param attr  Name of the attribute.
     * @param val1  First value.
     * @param val2  Second value.
     */
    public void writeValue(String attr, float val1, float val2) {
        // The two numbers are joined by a single comma with no space.
        super.writeAttribute(attr, StringHelper.format("{0},{1}", new Object[]{ValueConverter.formatFloatUpTo9(val1), ValueConverter.formatFloatUpTo9(val2)}));
    }

    /**
     * Writes rectangle.
     *
     * @param attr  Name of the attribute.
     * @param rect  Rectangle to write.
     */
    public void writeValue(String attr, Rectangle2 rect) {
        // Written as x,y,width,height, so the last two values are sizes rather than the right and
        // bottom edges.
        super.writeAttribute(attr, StringHelper.format("{0},{1},{2},{3}", new Object[]{
                ValueConverter.formatFloatUpTo9(rect.getX()),
                ValueConverter.formatFloatUpTo9(rect.getY()),
                ValueConverter.formatFloatUpTo9(rect.getWidth()),
                ValueConverter.formatFloatUpTo9(rect.getHeight())}));
    }

    /**
     * Writes transformation matrix.
     *
     * @param attr  Name of the attribute.
     * @param matrix  Matrix to write.
     */
    public void writeValue(String attr, Matrix2 matrix) {
        // Six comma-separated values without spaces, in the order M11, M12, M21, M22, OffsetX,
        // OffsetY; changing the order changes the transform that is written.
        super.writeAttribute(attr, StringHelper.format("{0},{1},{2},{3},{4},{5}", new Object[]{
                ValueConverter.formatFloatUpTo9(matrix.getM11()),
                ValueConverter.formatFloatUpTo9(matrix.getM12()),
                ValueConverter.formatFloatUpTo9(matrix.getM21()),
                ValueConverter.formatFloatUpTo9(matrix.getM22()),
                ValueConverter.formatFloatUpTo9(matrix.getOffsetX()),
                ValueConverter.formatFloatUpTo9(matrix.getOffsetY())}));
    }
}
