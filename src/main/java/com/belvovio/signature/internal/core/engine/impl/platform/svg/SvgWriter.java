/*
 * Builds SVG markup as text in a CharBuffer, which is either passed in or created, through chained
 * calls that each return the writer. Numbers go through formatDouble, which rounds them and prints
 * them with a fixed en-US culture, and a coordinate that is NaN or infinite causes its attribute
 * or path command to be skipped. openTextElement pushes the tag name on a stack and closeElement
 * pops the latest one, so opens and closes must pair in nesting order. Style attributes are
 * written by SvgStyleBuilder into this same buffer.
 */
package com.belvovio.signature.internal.core.engine.impl.platform.svg;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DecimalValue;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.core.engine.impl.platform.collections.PclList;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.core.engine.impl.platform.escaping.MiscHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.NumericUtils;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class SvgWriter {

    private final CharBuffer buffer;
    private final PclList<String> tagStack;
    /**
     * Shared by every instance and passed to each appendFormat call and to the final number
     * formatting, so the output text does not follow the machine's default culture.
     */
    private static Culture defaultLocale = new Culture("en-US");

    public SvgWriter(CharBuffer buffer) {
        this.buffer = buffer;
        this.tagStack = new PclList<>();
    }

    public SvgWriter() {
        this(new CharBuffer());
    }

    /**
     * Appends the string value to this writer.
     */
    public SvgWriter append(String s) {
        buffer.append(s);
        return this;
    }

    public SvgWriter appendFormat(String s, Object... args) {
        buffer.appendFormat(defaultLocale, s, args);
        return this;
    }

    public SvgWriter appendEscaped(String s) {
        this.append(escapeText(s));
        return this;
    }

    public SvgWriter appendNewLine() {
        this.append("\n");
        return this;
    }

    public SvgWriter appendIndent(int count) {
        for (int i = 0; i < count; i++) {
            this.append("\t");
        }
        return this;
    }

    public SvgWriter appendSpace() {
        return append(" ");
    }

    /**
     * With true, a space is added unless the last character is already whitespace, and an empty
     * buffer still gets one. For example, "<text" gets a space but "<text " does not. With false,
     * a space is added every time.
     */
    public SvgWriter appendOptionalSpace(boolean canNotEndWithWhitespace) {
        if (canNotEndWithWhitespace) {
            if (!endsWithWhitespace()) {
                appendSpace();
            }
        } else {
            appendSpace();
        }
        return this;
    }

    private boolean endsWithWhitespace() {
        if (buffer.length() == 0) {
            return false;
        }
        char c = buffer.charAt(buffer.length() - 1);
        return CharHelper.isWhiteSpace(c);
    }

    public String getContent() {
        return buffer.toString();
    }

    public SvgWriter addFloatAttribute(String name, float value) {
        String valueOfDouble = formatDouble(value);
        // The separating space is written before the value is checked, so a NaN value leaves only
        // that space.
        this.appendOptionalSpace(true);
        if (valueOfDouble != null) {
            this.appendFormat("{0}=\"{1}\"", name, valueOfDouble);
        }
        return this;
    }

    public void addAttribute(String name, String text) {
        this.appendOptionalSpace(true);
        this.appendFormat("{0}=\"{1}\"", name, text);
    }

    public SvgWriter appendTransform(Matrix2 matrix) {
        this.appendOptionalSpace(true);
        // Read in getter order, the six values are M11, M12, M21, M22, OffsetX and OffsetY, which
        // is the a b c d e f order of SVG's matrix(); the local variable names do not follow that
        // order.
        String m11 = formatDouble((float) matrix.getM11());
        String m12 = formatDouble((float) matrix.getM12());
        String m13 = formatDouble((float) matrix.getM21());
        String m21 = formatDouble((float) matrix.getM22());
        String m22 = formatDouble((float) matrix.getOffsetX());
        String m23 = formatDouble((float) matrix.getOffsetY());

        // If any of the six values is NaN or infinite, no transform is written at all, rather than
        // a partial matrix.
        if (m11 != null && m12 != null && m13 != null && m21 != null && m22 != null && m23 != null) {
            appendFormat("transform=\"matrix({0} {1} {2} {3} {4} {5})\"",
                    m11, m12, m13, m21, m22, m23);
        }

        return this;
    }

    public SvgWriter appendColor(Color2 fill) {
        // Only red, green and blue follow the #; how many hex characters each gets depends on
        // NumericUtils.toHex.
        appendFormat("#{0}{1}{2}",
                NumericUtils.toHex(fill.getR()),
                NumericUtils.toHex(fill.getG()),
                NumericUtils.toHex(fill.getB()));
        return this;
    }

    public SvgWriter appendTagEnd() {
        append(">");
        return this;
    }

    /**
     * Closes the most recently opened element; the caller writes appendTagEnd and any content
     * before calling this.
     */
    public SvgWriter closeElement() {
        this.closeCurrentElement();
        return this;
    }

    /**
     * The name is pushed so that closeCurrentElement can write the matching end tag; the start tag
     * is left open for attributes until appendTagEnd.
     */
    private void openElement(String elementName) {
        this.tagStack.push(elementName);
        this.appendFormat("<{0}", elementName);
    }

    private void closeCurrentElement() {
        String elementName = this.tagStack.pop();
        this.appendFormat("</{0}>", elementName);
    }

    public SvgWriter openTextElement() {
        this.openElement("text");
        return this;
    }

    public SvgStyleBuilder beginStyle() {
        return new SvgStyleBuilder(this).beginStyleAttribute();
    }

    public final SvgWriter moveTo(Point2 p) {
        String x = formatDouble(p.getX());
        String y = formatDouble(p.getY());

        if (x != null && y != null) {
            appendFormat("M{0} {1}", x, y);
        }
        return this;
    }

    public final SvgWriter lineTo(Point2 p) {
        String x = formatDouble(p.getX());
        String y = formatDouble(p.getY());

        if (x != null && y != null) {
            appendFormat("L{0} {1}", x, y);
        }
        return this;
    }

    /**
     * With skipMove false, the path segment starts with an M to the at point; with true, the curve
     * continues from the current point and at is not used.
     */
    public final SvgWriter curveTo(Point2 at, Point2 cp1, Point2 cp2, Point2 p, boolean skipMove) {
        if (!skipMove) {
            this.moveTo(at);
        }
        String x1 = formatDouble(cp1.getX());
        String y1 = formatDouble(cp1.getY());
        String x2 = formatDouble(cp2.getX());
        String y2 = formatDouble(cp2.getY());
        String x = formatDouble(p.getX());
        String y = formatDouble(p.getY());

        // All six values must be finite, otherwise the C command is dropped, even though an M may
        // already have been written.
        if (x1 != null && y1 != null && x2 != null && y2 != null && x != null && y != null) {
            appendFormat("C {0} {1} {2} {3} {4} {5}", x1, y1, x2, y2, x, y);
        }
        return this;
    }

    @Override
    public String toString() {
        return getContent();
    }

    public static String escapeText(String text) {
        return MiscHelper.escape(text);
    }

    /**
     * Outputs a string from a double, or null for NaN and infinite values.
     */
    public static String formatDouble(double value) {
        if (DoubleChecks.isNaN(value) || DoubleChecks.isInfinite(value)) {
            return null;
        } else {
            // roundToDigits is called with maxDigits 7 before the value is printed with the G9
            // pattern.
            return roundToDigits(value, 7).toString("G9", defaultLocale);
        }
    }

    private static DecimalValue roundToDigits(double value, int maxDigits) {
        // Zero returns early as a decimal zero, before any of the mantissa arithmetic below.
        if (value == 0) {
            return TypeUtils.toDecimal(0, 9);
        }

        DecimalValue rounded = new DecimalValue();
        // A value beyond the decimal range is clamped to MaxValue or MinValue instead of being
        // converted.
        if (value > TypeUtils.toDouble(DecimalValue.MaxValue, 15)) {
            DecimalValue.MaxValue.copyTo(rounded);
        } else if (value < TypeUtils.toDouble(DecimalValue.MinValue, 15)) {
            DecimalValue.MinValue.copyTo(rounded);
        } else {
            DecimalValue decimalValue = TypeUtils.toDecimal(value, 14);
            decimalValue.copyTo(rounded);
        }
        // As this code reads them, bits[0] to bits[2] hold the unsigned integer mantissa, bits 16
        // and above of bits[3] hold the scale (the number of digits after the point), and the top
        // bit of bits[3] holds the sign.
        int[] bits = DecimalValue.getBits(rounded.copy());

        short exponent = (byte) ((bits[3] >> 16) & 127);
        boolean isNegative = (bits[3] & 2147483648l & 0x00000000FFFFFFFFL) != 0;
        DecimalValue ZeroBased = new DecimalValue();
        // digits is the mantissa's digit count minus one. For example, 123.45678 has mantissa
        // 12345678 and scale 5, which gives digits 7 and difference 2, the number of digits before
        // the point minus one.
        int digits = (byte) (new DecimalValue(bits[0], bits[1], bits[2], false, (byte) 0).toString(Culture.getDefault()).length()) - 1;

        int difference = (digits & 0xFF) - (exponent & 0xFF);
        // A mantissa of up to maxDigits + 1 digits, eight here, is kept exactly as converted, sign
        // included.
        if ((digits & 0xFF) <= maxDigits) {
            rounded.copyTo(ZeroBased);
        } else {
            // Longer mantissas get toShift extra digits moved behind the point. For example,
            // 123456789 (digits 8) gets toShift 1 and becomes 12345678.9; MathHelper.increment is
            // then applied and the integer mantissa of the result is read back without its sign.
            int toShift = digits - maxDigits;
            DecimalValue finalValue = new DecimalValue(bits[0], bits[1], bits[2], isNegative, (byte) (toShift));
            MathHelper.increment(finalValue.copy()).copyTo(finalValue);

            int[] newBits = DecimalValue.getBits(finalValue.copy());
            rounded = new DecimalValue(newBits[0], newBits[1], newBits[2], false, (byte) 0);
            digits = (byte) (rounded.toString(Culture.getDefault()).length()) - 1;
            // The new scale keeps the leading digit in its old place: with difference 2 and an
            // eight-digit mantissa (digits 7), scale comes out as 5.
            int scale = (digits & 0xFF) - difference;
            // A negative scale means the leading digit lies further left than the mantissa
            // reaches. For example, difference 9 with digits 7 gives scale -2, so the mantissa is
            // multiplied by 100 and then used with scale 0.
            if (scale < 0) {
                // scale up by powers of ten while the value stays inside the decimal range
                for (int i = 0; i < -scale; i++) {
                    if (DecimalValue.greaterThan(rounded, DecimalValue.dividedBy(DecimalValue.minus(DecimalValue.MaxValue,
                            TypeUtils.toDecimal(Integer.valueOf(1), 9)), TypeUtils.toDecimal(Integer.valueOf(10), 9)))) {
                        break;
                    }
                    if (DecimalValue.lessThan(rounded, DecimalValue.dividedBy(DecimalValue.plus(DecimalValue.MinValue,
                            TypeUtils.toDecimal(Integer.valueOf(1), 9)), TypeUtils.toDecimal(Integer.valueOf(10), 9)))) {
                        break;
                    }
                    DecimalValue decValue = TypeUtils.toDecimal(Integer.valueOf(10), 9);

                    DecimalValue.times(rounded, decValue).copyTo(rounded);
                }
                scale = 0;
            }

            int[] newBits2 = DecimalValue.getBits(rounded.copy());
            // The sign saved earlier is put back here, because rounded was rebuilt as
            // non-negative.
            ZeroBased = new DecimalValue(newBits2[0], newBits2[1], newBits2[2], isNegative, (byte) scale);
        }
        return ZeroBased;
    }

}
