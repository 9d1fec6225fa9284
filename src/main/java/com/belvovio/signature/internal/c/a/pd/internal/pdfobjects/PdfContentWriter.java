/*
 * Low-level serializer that turns PDF syntax pieces into bytes on a Stream, including
 * dictionaries, names, strings, numbers, arrays, rectangles, matrices and dates. Every text path
 * ends in write(String), which emits one byte per char. Once setEncryptor supplies a key,
 * writeStringEntry and writeUnicodeString switch from literal (...) strings to encrypted hex <...>
 * strings; other output is unaffected.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.encryption.EncryptionKey;

public class PdfContentWriter {
    public static final float SHORT_MAX_VALUE = (float) ((1 << 15) - 1);

    public void setEncryptor(EncryptionKey encryptor) {
        this.encryptor = encryptor;
    }

    private final Stream stream;
    private EncryptionKey encryptor;

    public PdfContentWriter(Stream source) {
        if (source == null)
            throw new ArgumentNullException2("stream");

        stream = source;
        encryptor = null;
    }

    private static String formatBoolean(boolean value) {
        return value ? "true" : "false";
    }

    /**
     * Scales 0–255 channels to the 0–1 range, so red 51 becomes formatReal(0.2).
     */
    public static String formatRgb(Color2 color) {
        return StringHelper.format("{0} {1} {2}", new Object[]{
                formatReal(color.getRed() / 255f),
                formatReal(color.getGreen() / 255f),
                formatReal(color.getBlue() / 255f)});
    }

    public static String formatReal(float value) {
        return ValueFormatter.formatFloat(value);
    }

    /**
     * Takes the larger absolute value and divides it by 32767. For example, a = -65534 and b = 10
     * give r = 2.0, which is then passed to TypeConverter.toFixed with 13 before adding 1.
     */
    public static int getBitCount(float a, float b) {
        float a1 = MathHelper.abs(a);
        float b1 = MathHelper.abs(b);
        float max = MathHelper.max(a1, b1);
        float r = max / SHORT_MAX_VALUE;
        return TypeConverter.toFixed(r, 13) + 1;
    }

    public Stream getStream() {
        return stream;
    }

    /**
     * Closing the writer closes the underlying stream, so the writer owns it.
     */
    public void close() {
        stream.close();
    }

    public void writeByte(byte value) {
        stream.writeByte(value);
    }

    /**
     * Each char is cast to a byte, keeping only the low 8 bits. 'é' (0xE9) survives, but 'Ā'
     * (0x100) is written as 0. Non-Latin-1 text must go through writeUnicodeString.
     */
    public void write(String ascii) {
        for (int i = 0, n = ascii.length(); i < n; ++i) {
            byte c = (byte) ascii.charAt(i);
            stream.writeByte(c);
        }
    }

    public void writeFormatted(String format, String arg0) {
        write(StringHelper.format(format, new Object[]{arg0}));
    }

    public void writeFormatted(String format, String arg0, String arg1) {
        write(StringHelper.format(format, new Object[]{arg0, arg1}));
    }

    public void writeFormatted(String format, String arg0, String arg1, String arg2) {
        write(StringHelper.format(format, new Object[]{arg0, arg1, arg2}));
    }

    public void writeBytes(byte[] buffer, int offset, int count) {
        stream.write(buffer, offset, count);
    }

    public void writeToken(String value) {
        write(value);
        writeSpace();
    }

    public void writeSpace() {
        write(" ");
    }

    public void writeReal(float value) {
        write(formatReal(value));
    }

    public void writeNewLine() {
        write("\r\n");
    }

    public void writeLine(String str) {
        write(str);
        writeNewLine();
    }

    public void writeLineFormatted(String format, String arg0) {
        writeLine(StringHelper.format(format, new Object[]{arg0}));
    }

    public void writeLineFormatted(String format, String arg0, String arg1) {
        writeLine(StringHelper.format(format, new Object[]{arg0, arg1}));
    }

    public void beginDictionary() {
        write("<<");
    }

    public void endDictionary() {
        write(">>");
    }

    /**
     * Null or empty values write nothing, not even the key. No separator follows the value, so a
     * following key's leading slash acts as the delimiter.
     */
    public void writeNameIfPresent(String name, String value) {
        if (!CommonUtils.isNotNullOrEmpty(value))
            return;

        write(name);
        writeSpace();
        write(value);
    }

    public void writeBoolean(String name, boolean value) {
        writeNameIfPresent(name, formatBoolean(value));
    }

    public void writeBooleanArray(String name, boolean[] values) {
        write(name);
        writeSpace();
        writeBooleans(values);
    }

    public void writeFloatArray(String name, float[] values) {
        write(name);
        writeSpace();
        writeFloats(values);
    }

    public void writeIntArray(String name, int[] values) {
        write(name);
        writeSpace();
        writeInts(values);
    }

    /**
     * No space is written because the following ( or < already delimits the name.
     */
    public void writeOptionalName(String name, String value) {
        if (!CommonUtils.isNotNullOrEmpty(value))
            return;

        write(name);
        writeUnicodeString(value);
    }

    /**
     * The encrypt flag only chooses whether the plain branch escapes the value. Actual encryption
     * depends only on encryptor being set. The buffer holds one byte per char, matching a
     * single-byte default encoding.
     */
    public void writeStringEntry(String nameWithSlash, String value, boolean encrypt) {
        if (!CommonUtils.isNotNullOrEmpty(value))
            return;

        write(nameWithSlash);
        if (encryptor != null) {
            byte[] buffer = new byte[value.length()];
            EncodingHelper.getDefaultEncoding().getBytes(value, 0, value.length(), buffer, 0);
            byte[] buffer1 = encryptor.encrypt(buffer);
            write("<");
            write(CommonUtils.toHexString(buffer1));
            write(">");
        } else {
            write("(");
            if (encrypt)
                writeEscapedString(value);
            else
                write(value);

            write(")");
        }
    }

    /**
     * Text is prefixed with the byte-order mark FE FF and written as UTF-16BE, two bytes per char.
     * In the plain branch, 'A' becomes 0x00 0x41 and '(' becomes 0x00 then "\(". The BOM bytes go
     * out unescaped.
     */
    public void writeUnicodeString(String value) {
        if (encryptor != null) {
            byte[] buffer = new byte[2 + value.length() * 2];
            buffer[0] = (byte) 0xFE;
            buffer[1] = (byte) 0xFF;
            EncodingHelper.getBigEndianUnicode().getBytes(value, 0, value.length(), buffer, 2);
            byte[] buffer1 = encryptor.encrypt(buffer);
            write("<");
            write(CommonUtils.toHexString(buffer1));
            write(">");
        } else {
            write("(");
            writeByte((byte) 0xFE);
            writeByte((byte) 0xFF);
            for (int i = 0, n = value.length(); i < n; ++i)
                writeShort(value.charAt(i));

            write(")");
        }
    }

    /**
     * The order left, bottom, right, top matches the PDF [llx lly urx ury] layout.
     */
    public void writeRectangle(String name, Rectangle2 rect) {
        write(name);
        writeSpace();
        write("[");
        writeReal(rect.getLeft());
        writeSpace();
        writeReal(rect.getBottom());
        writeSpace();
        writeReal(rect.getRight());
        writeSpace();
        writeReal(rect.getTop());
        write("]");
    }

    /**
     * DateHelper.MIN_VALUE marks "no date" and is skipped. Other dates become "D:" plus a compact
     * UTC form and pass through writeStringEntry, so they are encrypted when a key is set.
     */
    public void writeDate(String name, DateHelper value) {
        if (DateHelper.isEqual(value, DateHelper.MIN_VALUE))
            return;

        writeStringEntry(name, StringHelper.format("D:{0}", new Object[]{ValueFormatter.formatCompactUtc(value.getUTCDate())}), true);
    }

    public void writeIntEntry(String name, int value) {
        writeNameIfPresent(name, ValueFormatter.formatIntCulture(value));
    }

    public void writeFloatEntry(String name, float value) {
        writeNameIfPresent(name, formatReal(value));
    }

    public void writeMatrixEntry(String name, AffineMatrix matrix) {
        write(name);
        writeSpace();
        write("[");
        writeMatrixValues(matrix);
        write("]");
    }

    public void writeEscapedString(String value) {
        for (int i = 0, n = value.length(); i < n; ++i)
            writeEscapedByte((byte) value.charAt(i));
    }

    /**
     * Writes the high byte, then the low byte, each escaped.
     */
    public void writeShort(int value) {
        writeEscapedByte((byte) (value >> 8));
        writeEscapedByte((byte) value);
    }

    /**
     * Parentheses and backslash get a backslash prefix so that literal strings stay balanced. A
     * carriage return is written as the octal \015 because a bare end-of-line inside a PDF literal
     * string is read as a newline byte.
     */
    public void writeEscapedByte(byte value) {
        switch (value) {
            case '(':
            case ')':
            case '\\':
                writeByte((byte) '\\');
                writeByte(value);
                break;
            case '\r':
                write("\\015");
                break;
            default:
                writeByte(value);
                break;
        }
    }

    /**
     * Spaces go only between elements, so [true,false] yields "[true false]" and an empty array
     * yields "[]".
     */
    public void writeBooleans(boolean[] values) {
        write("[");
        for (int i = 0; i < values.length; ++i) {
            write(formatBoolean(values[i]));
            if (i < values.length - 1)
                writeSpace();
        }

        write("]");
    }

    public void writeFloats(float[] values) {
        write("[");
        for (int i = 0; i < values.length; ++i) {
            writeReal(values[i]);
            if (i < values.length - 1)
                writeSpace();
        }

        write("]");
    }

    public void writeInts(int[] values) {
        write("[");
        for (int i = 0; i < values.length; ++i) {
            String s = ValueFormatter.formatIntCulture(values[i]);
            write(s);
            if (i < values.length - 1)
                writeSpace();
        }

        write("]");
    }

    /**
     * Writes the six values a b c d e f without brackets; writeMatrixEntry adds them.
     */
    public void writeMatrixValues(AffineMatrix matrix) {
        writeReal(matrix.getA());
        writeSpace();
        writeReal(matrix.getB());
        writeSpace();
        writeReal(matrix.getC());
        writeSpace();
        writeReal(matrix.getD());
        writeSpace();
        writeReal(matrix.getE());
        writeSpace();
        writeReal(matrix.getF());
    }
}
