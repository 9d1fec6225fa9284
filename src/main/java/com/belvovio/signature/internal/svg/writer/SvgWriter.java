/*
 * Builds SVG markup as text in one TextBuilder2. Raw writes, culture-formatted values, attributes,
 * path commands and element tags all append to the same buffer, and getContent or toString returns
 * it. Start tags are left open so that attributes and a style block can follow until closeOpenTag
 * writes ">". Element names go on a stack, so endElement closes the most recently started element.
 * Separators check the buffer's last character to avoid doubled spaces.
 */
package com.belvovio.signature.internal.svg.writer;

import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.embedded.rendering.core.internal.drawing.User2;
import com.belvovio.signature.internal.embedded.rendering.core.internal.fonts.HexConverter;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.embedded.rendering.core.internal.collections.GenericStack;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.embedded.rendering.core.internal.text.TextHelper;
import com.belvovio.signature.internal.encoding.TextBuilder2;

/**
 * Represents a SVG writer of a shape.
 */
public class SvgWriter {
    private final TextBuilder2 writer;
    private final GenericStack<String> tagStack;
    /**
     * All formatting uses the en-US culture, so numbers keep a period as the decimal separator
     * whatever the default locale is.
     */
    private final CultureInfo2 formatter = new CultureInfo2("en-US");

    public SvgWriter(TextBuilder2 writer) {
        this.writer = writer;
        this.tagStack = new GenericStack<String>();
    }

    public SvgWriter(String initial) {
        this(new TextBuilder2(initial));
    }

    public SvgWriter() {
        this(new TextBuilder2());
    }

    public SvgWriter writeRaw(final String raw) {
        this.writer.append(raw);
        return this;
    }

    public SvgWriter writeFormat(final String format, Object... args) {
        this.writer.appendFormat(formatter, format, args);
        return this;
    }

    public SvgWriter writeNumber(final float value) {
        this.writer.append(SingleHelper.format(value, formatter));
        return this;
    }

    public SvgWriter writeEscaped(String text) {
        writeRaw(escape(text));
        return this;
    }

    public SvgWriter newLine() {
        writeRaw("\n");
        return this;
    }

    public SvgWriter indent(int indent) {
        for (int i = 0; i < indent; i++) {
            writeRaw("\t");
        }
        return this;
    }

    public SvgWriter space() {
        writeRaw(" ");
        return this;
    }

    /**
     * With optionalSpace true, a space is added only when the buffer does not already end in
     * whitespace, so "<g" gets a space but "<g " gets nothing; with false, a space is always
     * added.
     */
    public SvgWriter writeSeparator(boolean optionalSpace) {
        if (optionalSpace) {
            if (!endsWithSpace()) {
                this.space();
            }
        } else {
            this.space();
        }

        return this;
    }

    private boolean endsWithSpace() {
        // An empty buffer has no last character to check and counts as not ending in whitespace.
        if (this.writer.getLength() == 0) {
            return false;
        }
        return CharConverter.isWhiteSpace(writer.charAt(writer.getLength() - 1));
    }

    public String getContent() {
        return this.writer.toString();
    }

    public SvgWriter writeFloatAttribute(String name, float value) {
        this.writeSeparator(true);
        this.writeFormat("{0}=\"{1}\"", name, value);
        return this;
    }

    public void writeAttribute(String key, String value) {
        this.writeSeparator(true);
        this.writeFormat("{0}=\"{1}\"", key, value);
    }

    /**
     * Writes the transform attribute.
     *
     * @param transform The transform matrix.
     * @return This instance.
     */
    public SvgWriter writeTransform(Matrix2 transform) {
        this.writeSeparator(true);
        // Arguments follow the SVG matrix(a b c d e f) order: M11, M12, M21, M22, then the
        // translation Dx and Dy.
        this.writeFormat("transform=\"matrix({0} {1} {2} {3} {4} {5})\"", transform.getM11(), transform.getM12(), transform.getM21(),
                transform.getM22(), transform.getDx(), transform.getDy());

        return this;
    }

    public SvgWriter writeColor(User2 color) {
        // Only the red, green and blue components are written, each through HexConverter.toHex;
        // alpha is not part of the output.
        this.writeFormat("#{0}{1}{2}", HexConverter.toHex(color.getRed()),
                HexConverter.toHex(color.getGreen()), HexConverter.toHex(color.getBlue()));
        return this;
    }

    public SvgWriter closeOpenTag() {
        // Needed after startGroup or startText, because startElement writes "<name" without the
        // closing bracket.
        this.writeRaw(">");

        return this;
    }

    public SvgWriter endElement() {
        this.writeEndTag();

        return this;
    }

    private void startElement(String name) {
        // The pushed name is popped by writeEndTag, so endElement calls must mirror the start
        // calls in reverse order.
        this.tagStack.push(name);
        this.writeFormat("<{0}", name);
    }

    private void writeEndTag() {
        // pop a tag name from stack
        String name = this.tagStack.pop();
        this.writeFormat("</{0}>", name);
    }

    public SvgWriter startGroup() {
        this.startElement("g");
        return this;
    }

    public SvgWriter startText() {
        this.startElement("text");
        return this;
    }

    public SvgStyleWriter startStyle() {
        // The returned style writer has already written the separator and style=\"; its close
        // method writes the closing quote and hands back this writer.
        return new SvgStyleWriter(this).open();
    }

    public SvgWriter moveTo(final FloatPoint point) {
        this.writeFormat("M{0} {1}", point.getX(), point.getY());
        return this;
    }

    public SvgWriter lineTo(final FloatPoint point) {
        this.writeFormat("L{0} {1}", point.getX(), point.getY());
        return this;
    }

    public SvgWriter curveTo(FloatPoint startPoint, FloatPoint control1, FloatPoint control2, FloatPoint endPoint, boolean draw) {
        // With draw false, the curve is preceded by an M to startPoint; with draw true, it
        // continues from the current point and startPoint is not written.
        if (!draw)
            moveTo(startPoint);
        this.writeFormat("C {0} {1} {2} {3} {4} {5}", control1.getX(), control1.getY(), control2.getX(), control2.getY(), endPoint.getX(), endPoint.getY());
        return this;
    }

    @Override
    public String toString() {
        return this.getContent();
    }

    public static String escape(String str) {
        return TextHelper.escape(str);
    }
}
