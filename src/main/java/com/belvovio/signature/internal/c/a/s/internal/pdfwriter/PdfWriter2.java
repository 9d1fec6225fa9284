/*
 * Turns PDF syntax pieces into bytes on a stream: raw text, numbers, arrays, dictionary
 * delimiters, key-value entries, and literal or hex-encoded strings. All text output goes through
 * writeString, which emits one byte per char, so only the low eight bits of each character reach
 * the stream. Optional entries are skipped when their value is empty. Once setEncryptor has
 * supplied an encryptor, string values are encrypted and written in hexadecimal form, so it must
 * be set before any string it should cover is written.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.format.InvariantFormat;
import com.belvovio.signature.internal.c.a.s.internal.crypto.Encryptor;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PdfWriter2 {
    /**
     * close closes this stream, so nothing can be written through this writer afterwards.
     */
    private final Stream2 stream;
    /**
     * Null until setEncryptor is called; while it is set, writeStringEntry and writeHexString
     * encrypt their bytes.
     */
    private Encryptor encryptor;

    public PdfWriter2(Stream2 stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        this.stream = stream;
        this.encryptor = null;
    }

    public final Stream2 getStream() {
        return this.stream;
    }

    public final void close() {
        this.stream.close();
    }

    public final void writeByte(byte b) {
        this.stream.writeByte(b);
    }

    /**
     * Casts each char to a byte: 'A' becomes 0x41, but a char above 0xFF loses its high byte. No
     * escaping is applied.
     */
    public final void writeString(String s) {
        for (int index = 0; index < s.length(); ++index) {
            this.stream.writeByte((byte) s.charAt(index));
        }
    }

    public final void writeFormatted(String format, String arg0) {
        writeString(StringHelper.format(format, new Object[]{arg0}));
    }

    public final void writeFormatted(String format, String arg0, String arg1) {
        writeString(StringHelper.format(format, new Object[]{arg0, arg1}));
    }

    public final void writeFormatted(String format, String arg0, String arg1, String arg2) {
        writeString(StringHelper.format(format, new Object[]{arg0, arg1, arg2}));
    }

    public final void writeBytes(byte[] bytes, int offset, int count) {
        this.stream.write(bytes, offset, count);
    }

    /**
     * Writes the operand followed by one space, so consecutive operands and a following operator
     * stay separated.
     */
    public final void writeOperand(String operand) {
        writeString(operand);
        writeSpace();
    }

    public final void writeSpace() {
        this.writeString(" ");
    }

    public final void writeFloat(float value) {
        this.writeString(PdfWriter2.toPdfNumber(value));
    }

    public final void writeNewline() {
        // Line ending is CR LF.
        this.writeString("\r\n");
    }

    public final void writeLine(String s) {
        writeString(s);
        writeNewline();
    }

    public final void writeLineFormatted(String format, String arg0) {
        writeLine(StringHelper.format(format, new Object[]{arg0}));
    }

    public final void writeLineFormatted(String format, String arg0, String arg1) {
        writeLine(StringHelper.format(format, new Object[]{arg0, arg1}));
    }

    public final void beginDictionary() {
        writeString("<<");
    }

    public final void endDictionary() {
        writeString(">>");
    }

    /**
     * Writes key, space and value, or nothing when the value fails isNotNullOrEmpty. No separator
     * follows, so the next entry's leading slash delimits it.
     */
    public final void writeOptionalEntry(String key, String value) {
        if (!GeometryConverter.isNotNullOrEmpty(value)) {
            return;
        }
        writeString(key);
        writeSpace();
        writeString(value);
    }

    public final void writeBooleanEntry(String key, boolean value) {
        // Written through writeOptionalEntry; the value is never empty, so the entry is always
        // emitted.
        writeOptionalEntry(key, PdfWriter2.toPdfBoolean(value));
    }

    private static String toPdfBoolean(boolean value) {
        return value ? "true" : "false";
    }

    /**
     * Unlike the optional entries, this is written even for an empty array, producing the key
     * followed by [].
     */
    public final void writeIntArrayEntry(String key, int[] values) {
        writeString(key);
        writeSpace();
        writeIntArray(values);
    }

    /**
     * Skips empty text. No space is written between key and value because the string output starts
     * with a delimiter.
     */
    public final void writeOptionalHexEntry(String key, String s) {
        if (!GeometryConverter.isNotNullOrEmpty(s)) {
            return;
        }
        writeString(key);
        writeHexString(s);
    }

    /**
     * With an encryptor, the ASCII bytes are encrypted and written as <hex>. Otherwise the value
     * is written as a literal in parentheses, escaped through writeEscapedByte when escape is
     * true; with escape false, any parentheses or backslashes in s are written raw.
     */
    public final void writeStringEntry(String key, String s, boolean escape) {
        if (!GeometryConverter.isNotNullOrEmpty(s)) {
            return;
        }
        writeString(key);
        if (this.encryptor != null) {
            byte[] tmp = new byte[s.length()];
            Encoding2.getAscii().getBytes(s, 0, s.length(), tmp, 0);
            tmp = this.encryptor.encrypt(tmp);

            this.writeString("<");
            this.writeString(GeometryConverter.toHexString(tmp));
            this.writeString(">");
        } else if (escape) {
            writeString("(");
            writeEscapedString(s);
            writeString(")");
        } else {
            writeString("(");
            writeString(s);
            writeString(")");
        }
    }

    /**
     * The unencrypted branch writes a literal string holding UTF-16 big-endian text after a byte
     * order mark, with each two-byte unit escaped; for example "A" becomes ( FE FF 00 41 ). The
     * encrypted branch builds the same bytes, encrypts them and writes them as <hex>.
     */
    public final void writeHexString(String s) {
        if (this.encryptor != null) {
            // byte order mark followed by the two-byte characters
            byte[] tmp = new byte[s.length() * 2 + 2];
            tmp[0] = -2;
            tmp[1] = -1;
            // Characters start at offset 2, after the two mark bytes; the array holds two bytes
            // per char plus the mark.
            Encoding2.getBigEndianUnicode().getBytes(s, 0, s.length(), tmp, 2);
            tmp = this.encryptor.encrypt(tmp);

            this.writeString("<");
            this.writeString(GeometryConverter.toHexString(tmp));
            this.writeString(">");
        } else {
            this.writeString("(");
            this.writeByte((byte) 0xFE);
            this.writeByte((byte) 0xFF);
            for (int i = 0; i < s.length(); ++i) {
                // writeShort escapes each byte, so a char whose high or low byte is a parenthesis
                // or backslash cannot end the literal early.
                this.writeShort(s.charAt(i));
            }
            this.writeString(")");
        }
    }

    /**
     * Writes the array in the order left, bottom, right, top, separated by spaces.
     */
    public final void writeRectangleEntry(String key, RectangleF2 value) {
        writeString(key);
        writeSpace();
        writeString("[");
        writeFloat(value.getLeft());
        writeSpace();
        writeFloat(value.getBottom());
        writeSpace();
        writeFloat(value.getRight());
        writeSpace();
        writeFloat(value.getTop());
        writeString("]");
    }

    public final void writeDateEntry(String key, DateTime2 value) {
        // A minimum date means no value, so the entry is omitted.
        if (DateTime2.opEquality(value, DateTime2.minValue)) {
            return;
        }
        // The value is D: plus the compact UTC timestamp, written as an escaped literal, or
        // encrypted like any other string entry.
        this.writeStringEntry(key, StringHelper.format("D:{0}", new Object[]{InvariantFormat.formatCompactDateTime(value.getUtcDateTime())}), true);
    }

    public final void writeIntEntry(String key, int value) {
        this.writeOptionalEntry(key, InvariantFormat.formatInt(value));
    }

    public final void writeFloatEntry(String key, float value) {
        this.writeOptionalEntry(key, PdfWriter2.toPdfNumber(value));
    }

    public final void writeMatrixEntry(String key, Matrix2 matrix) {
        this.writeString(key);
        this.writeSpace();
        this.writeString("[");
        this.writeMatrix(matrix);
        this.writeString("]");
    }

    public final void writeEscapedString(String s) {
        for (int i = 0; i < s.length(); ++i) {
            writeEscapedByte((byte) s.charAt(i));
        }
    }

    /**
     * Writes the high byte, then the low byte, so 0x0041 becomes 00 then 41, each passing through
     * the escape rules.
     */
    public final void writeShort(int value) {
        this.writeEscapedByte((byte) (value >> 8));
        this.writeEscapedByte((byte) value);
    }

    /**
     * A parenthesis or backslash would change where a literal string ends or how the next byte is
     * read, so each gets a backslash prefix. A raw carriage return would be read back as a line
     * feed, so it is written as the octal escape \015.
     */
    public final void writeEscapedByte(byte b) {
        switch (b) {
            case '\r':
                this.writeString("\\015");
                break;

            case '(':
            case ')':
            case '\\':
                this.writeByte((byte) '\\');
                this.writeByte(b);
                break;

            default:
                this.writeByte(b);
                break;
        }
    }

    /**
     * Values are space-separated with no trailing space; an empty array writes [].
     */
    public final void writeFloatArray(float[] values) {
        writeString("[");
        for (int i = 0; i < values.length; ++i) {
            writeFloat(values[i]);
            if (i < values.length - 1) {
                writeSpace();
            }
        }
        writeString("]");
    }

    public final void writeIntArray(int[] values) {
        this.writeString("[");
        for (int i = 0; i < values.length; ++i) {
            this.writeString(InvariantFormat.formatInt(values[i]));
            if (i < values.length - 1) {
                this.writeSpace();
            }
        }
        this.writeString("]");
    }

    /**
     * Writes the six coefficients a, b, c, d, e, f in order, space-separated and without brackets.
     */
    public final void writeMatrix(Matrix2 m) {
        writeFloat(m.getA());
        writeSpace();
        writeFloat(m.getB());
        writeSpace();
        writeFloat(m.getC());
        writeSpace();
        writeFloat(m.getD());
        writeSpace();
        writeFloat(m.getE());
        writeSpace();
        writeFloat(m.getF());
    }

    public final void setEncryptor(Encryptor value) {
        this.encryptor = value;
    }

    /**
     * Scales each 0-255 channel to 0-1, so red 255, green 51 and blue 0 give components 1, 0.2 and
     * 0 before formatting; alpha is ignored.
     */
    public static String toColorString(ArgbColor c) {
        return StringHelper.format("{0} {1} {2}", new Object[]{PdfWriter2.toPdfNumber(c.getRed() / 255f), PdfWriter2.toPdfNumber(c.getGreen() / 255f), PdfWriter2.toPdfNumber(c.getBlue() / 255f)});
    }

    public static String toPdfNumber(float value) {
        return InvariantFormat.formatFloatPrecise(value);
    }

    /**
     * Divides the larger absolute value by 32767 and adds one to the result of
     * TypeHelper.getExponent for that quotient, which is called with the argument 13.
     */
    public static int computeScale(float x, float y) {
        return 1 + TypeHelper.getExponent(Float.valueOf(MathUtil.max(MathUtil.abs(x), MathUtil.abs(y)) / 32767f), 13);
    }
}
