/*
 * Serializes PDF syntax as bytes onto a caller-supplied Stream: tokens, dictionary delimiters,
 * name/value entries, arrays, rectangles, matrices, dates and strings. Every text write ends in
 * writeString or writeByte, so all output is single bytes. Once setEncryptor supplies a key,
 * writeTextEntry and writeUnicodeString stop emitting literal (…) strings and emit hex <…> strings
 * of encrypted bytes instead. Numbers, booleans and arrays are never encrypted, and the key must
 * be set before the strings it should cover are written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encryption2.EncryptionKey;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class PdfWriter2 {
	private final Stream stream;
	/**
	 * Null means strings are written as plain literals; only setEncryptor changes it.
	 */
	private EncryptionKey encryptor;
	/**
	 * Largest signed 16-bit value, used as the divisor in computeScaleFactor.
	 */
	public static final float MAX_SHORT_VALUE = 32767f;

	public PdfWriter2(Stream stream) {
		if (stream == null) {
			throw new ArgumentNullException2("stream");
		}

		this.stream = stream;
		this.encryptor = null;
	}

	public Stream getStream() {
		return this.stream;
	}

	public void close() {
		// Closes the caller's stream as well, so the writer must not be used afterwards.
		this.stream.close();
	}

	public void writeByte(byte value) {
		this.stream.writeByte(value);
	}

	public void writeString(String text) {
		// Each char is narrowed to its low byte with no escaping, e.g. U+0141 becomes 0x41, so
		// only Latin-1 text survives and delimiters must already be escaped.
		for (int index = 0; index < text.length(); index++)
			this.stream.writeByte((byte) text.charAt(index));
	}

	public void writeFormatted(String format, String arg0) {
		writeString(StringHelper.format(format, new Object[] { arg0 }));
	}

	public void writeFormatted(String format, String arg0, String arg1) {
		writeString(StringHelper.format(format, new Object[] { arg0, arg1 }));
	}

	public void writeFormatted(String format, String arg0, String arg1, String arg2) {
		writeString(StringHelper.format(format, new Object[] { arg0, arg1, arg2 }));
	}

	public void writeBytes(byte[] bytes, int offset, int count) {
		this.stream.write(bytes, offset, count);
	}

	public void writeToken(String text) {
		writeString(text);
		writeSpace();
	}

	public void writeSpace() {
		writeString(" ");
	}

	public void writeFloat(float value) {
		writeString(formatFloat(value));
	}

	public void writeNewLine() {
		// Lines end with CR LF.
		writeString("\r\n");
	}

	public void writeLine(String text) {
		writeString(text);
		writeNewLine();
	}

	public void writeLineFormatted(String format, String arg0) {
		writeLine(StringHelper.format(format, new Object[] { arg0 }));
	}

	public void writeLineFormatted(String format, String arg0, String arg1) {
		writeLine(StringHelper.format(format, new Object[] { arg0, arg1 }));
	}

	public void writeDictStart() {
		writeString("<<");
	}

	public void writeDictEnd() {
		writeString(">>");
	}

	public void writeNameValue(String name, String value) {
		// When BitTest.hasContent rejects the value, neither name nor value is written, so the key
		// is left out of the dictionary entirely.
		if (BitTest.hasContent(value) == false) {
			return;
		}

		writeString(name);
		writeSpace();
		writeString(value);
	}

	public void writeEntry(String name, boolean value) {
		writeNameValue(name, toPdfBoolean(value));
	}

	private static String toPdfBoolean(boolean value) {
		return value ? "true" : "false";
	}

	public void writeEntry(String name, boolean[] values) {
		// Unlike writeNameValue, array entries always write the name; an empty array yields "[]".
		writeString(name);
		writeSpace();
		writeArray(values);
	}

	public void writeEntry(String name, float[] values) {
		writeString(name);
		writeSpace();
		writeArray(values);
	}

	public void writeEntry(String name, int[] values) {
		writeString(name);
		writeSpace();
		writeArray(values);
	}

	public void writeStringEntry(String name, String value) {
		if (BitTest.hasContent(value) == false) {
			return;
		}

		writeString(name);
		// No space is needed before the string because "(" or "<" already delimits it from the
		// name.
		writeUnicodeString(value);
	}

	public void writeTextEntry(String name, String value, boolean raw) {
		if (BitTest.hasContent(value) == false) {
			return;
		}

		writeString(name);

		if (this.encryptor != null) {
			// Latin-1 gives one byte per char, so the buffer is exactly the text length.
			byte[] bytes = new byte[value.length()];
			EncodingHelper.getLatin1().getBytes(value, 0, value.length(), bytes, 0);

			// Encrypted bytes are binary, so they go out as hex, which needs no escaping.
			byte[] encrypted = this.encryptor.encrypt(bytes);

			writeString("<");
			writeString(BitTest.toHexString(encrypted));
			writeString(">");
		} else {
			writeString("(");
			// The raw path escapes parentheses, backslash and CR; the other path writes the value
			// unchanged, so it must already be escaped.
			if (raw) {
				writeRawString(value);
			} else {
				writeString(value);
			}
			writeString(")");
		}
	}

	public void writeUnicodeString(String text) {
		if (this.encryptor != null) {
			// Two bytes per char plus the FE FF marker, e.g. "Ab" gives 6 bytes FE FF 00 41 00 62.
			byte[] bytes = new byte[(text.length() * 2) + 2];
			bytes[0] = (byte) 0xFE;
			bytes[1] = (byte) 0xFF;

			for (int index = 0; index < text.length(); index++) {
				bytes[2 + (index * 2)] = (byte) (text.charAt(index) >> 8);
				bytes[3 + (index * 2)] = (byte) text.charAt(index);
			}

			byte[] encrypted = this.encryptor.encrypt(bytes);

			writeString("<");
			writeString(BitTest.toHexString(encrypted));
			writeString(">");
		} else {
			writeString("(");
			writeByte((byte) 0xFE); // UTF-16BE
			writeByte((byte) 0xFF);

			for (int index = 0; index < text.length(); index++) {
				// Each byte of the code unit is escaped on its own, e.g. U+0129 gives 01 then 29,
				// which is ')' and is written as 5C 29.
				writeInt16((char) text.charAt(index));
			}

			writeString(")");
		}
	}

	public void writeEntry(String name, Rectangle2 rect) {
		writeString(name);
		writeSpace();
		writeString("[");
		// PDF rectangle order is left, bottom, right, top.
		writeFloat(rect.getLeft());
		writeSpace();
		writeFloat(rect.getBottom());
		writeSpace();
		writeFloat(rect.getRight());
		writeSpace();
		writeFloat(rect.getTop());
		writeString("]");
	}

	public void writeDateEntry(String name, DateHelper date) {
		// The minimum date serves as "unset", so nothing is written.
		if (DateHelper.isEqual(date, DateHelper.MIN_VALUE)) {
			return;
		}

		// The tick count goes through writeTextEntry with raw set, so it is escaped when plain and
		// encrypted once a key is set.
		writeTextEntry(name, StringHelper.format("D:{0}", new Object[] { ValueConverter.formatIntInvariant(date.getTicks()) }),
				true);
	}

	public void writeEntry(String name, int value) {
		writeNameValue(name, ValueConverter.formatIntInvariant(value));
	}

	public void writeEntry(String name, float value) {
		writeNameValue(name, formatFloat(value));
	}

	public void writeMatrixEntry(String name, Matrix2 matrix) {
		writeString(name);
		writeSpace();
		writeString("[");
		writeMatrix(matrix);
		writeString("]");
	}

	public void writeRawString(String text) {
		for (int index = 0; index < text.length(); index++) {
			writeEscapedByte((byte) text.charAt(index));
		}
	}

	public void writeInt16(int value) {
		// High byte first, which is big-endian as UTF-16BE requires.
		writeEscapedByte((byte) (value >> 8));
		writeEscapedByte((byte) value);
	}

	public void writeEscapedByte(byte value) {
		switch (value) {
		// escape parentheses and backslash
		case 40:
		case 41:
		case 92:
			writeByte((byte) 92); // backslash
			writeByte((value));
			break;
		// PDF readers treat a bare end-of-line inside a literal string as a line feed, so CR must
		// be escaped to survive.
		case '\r':
			writeString("\\015"); // write CR as octal escape
			break;
		default:
			writeByte((value)); // write as is
			break;
		}
	}

	public void writeArray(boolean[] values) {
		writeString("[");

		for (int index = 0; index < values.length; index++) {
			writeString(toPdfBoolean(values[index]));

			// Separators go only between elements, so there is no trailing space and an empty
			// array is "[]".
			if (index < values.length - 1) {
				writeSpace();
			}
		}

		writeString("]");
	}

	public void writeArray(float[] values) {
		writeString("[");

		for (int index = 0; index < values.length; index++) {
			writeFloat(values[index]);

			if (index < values.length - 1) {
				writeSpace();
			}
		}

		writeString("]");
	}

	public void writeArray(int[] values) {
		writeString("[");

		for (int index = 0; index < values.length; index++) {
			writeString(ValueConverter.formatIntInvariant(values[index]));

			if (index < values.length - 1) {
				writeSpace();
			}
		}

		writeString("]");
	}

	public void writeMatrix(Matrix2 matrix) {
		// Six numbers in PDF matrix order a b c d e f, with the offsets last.
		writeFloat(matrix.getM11());
		writeSpace();
		writeFloat(matrix.getM12());
		writeSpace();
		writeFloat(matrix.getM21());
		writeSpace();
		writeFloat(matrix.getM22());
		writeSpace();
		writeFloat(matrix.getOffsetX());
		writeSpace();
		writeFloat(matrix.getOffsetY());
	}

	/**
	 * Affects only strings written later; passing null returns to plain output.
	 */
	public void setEncryptor(EncryptionKey encryptor) {
		this.encryptor = encryptor;
	}

	public static String formatColor(DrColor color) {
		// Channels 0–255 are scaled to 0–1, e.g. R=51 gives 0.2 and 255 gives 1.
		return StringHelper.format("{0} {1} {2}",
				new Object[] { formatFloat((float) color.getR() / 255f), formatFloat((float) color.getG() / 255f),
				formatFloat((float) color.getB() / 255f) });
	}

	public static String formatFloat(float value) {
		return ValueConverter.formatFloat8(value);
	}

	// number of 16-bit ranges needed to cover the larger magnitude of the two values
	public static int computeScaleFactor(float a, float b) {
		// Integer truncation plus one, e.g. 40000 and -10 give 40000/32767 ≈ 1.22, truncated to 1,
		// plus 1 = 2, while 100 gives 1 and exactly 32767 already gives 2.
		return (int) (MathHelper.max(MathHelper.abs(a), MathHelper.abs(b)) / MAX_SHORT_VALUE) + 1;
	}
}
