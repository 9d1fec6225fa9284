/*
 * Writes PDF syntax to a stream: raw tokens, dictionary delimiters, key and value pairs, arrays,
 * matrices and strings. Text goes out one byte per char. Once setCipher has given a key,
 * writeStringValue and writeUnicodeString encrypt their bytes and write them as hex strings, while
 * the other methods are unaffected. Static helpers format floats and colors and compute a bit
 * count from a value range.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.fonts.FormatHelper;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class PdfWriter2
{
	private final Stream stream;
	/**
	 * Null until setCipher is called; decides whether string values are encrypted.
	 */
	private EncryptionKey cipher;
	/**
	 * Largest signed 16-bit value, used by bitsForRange.
	 */
	static final float SHORT_MAX = 32767.0F;

	public PdfWriter2(Stream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		this.stream = stream;
		this.cipher = null;
	}

	public Stream getStream()
	{
		return this.stream;
	}

	/**
	 * Closes the wrapped stream as well.
	 */
	public void close()
	{
		stream.close();
	}

	public void writeByte(byte value)
	{
		this.stream.writeByte(value);		
	}

	/**
	 * Keeps only the low 8 bits of each char, so 'é' (U+00E9) becomes byte 0xE9 and any char above
	 * U+00FF loses its high byte.
	 */
	public void write(String value)
	{
		for (int i = 0; i < value.length(); i++)
		{
			this.stream.writeByte((byte)value.charAt(i));
		}
	}

	public void writeFormat(String fmt, String arg0)
	{
		write(StringFormatter.format(fmt, new Object[] {arg0}));
	}

	public void writeFormat2(String fmt, String arg0, String arg1)
	{
		write(StringFormatter.format(fmt, new Object[] {arg0, arg1}));
	}

	public void writeFormat3(String fmt, String arg0, String arg1, String arg2)
	{
		write(StringFormatter.format(fmt, new Object[] {arg0, arg1, arg2}));
	}

	/**
	 * Passes the arguments straight to stream.write as buffer, offset and count.
	 */
	public void writeBytes(byte[] stack, int count, int bytes)
	{
		this.stream.write(stack, count, bytes);
	}

	public void writeToken(String value)
	{
		this.write(value);
		this.writeSpace();
	}

	public void writeSpace()
	{
		this.write(" ");
	}

	public void writeFloat(float value)
	{
		this.write(formatFloat(value));
	}

	public void writeNewline()
	{
		this.write("\r\n");
	}

	public void writeLine(String value)
	{
		this.write(value);
		this.writeNewline();
	}

	public void writeLineFormat(String format, String text)
	{
		this.writeLine(StringFormatter.format(format, new Object[] {text}));
	}

	public void writeLineFormat2(String format, String arg0, String arg1)
	{
		this.writeLine(StringFormatter.format(format, new Object[] {arg0, arg1}));
	}

	public void beginDict()
	{
		this.write("<<");
	}

	public void endDict()
	{
		this.write(">>");
	}

	/**
	 * Writes nothing, not even the key, unless IndexUtils.isNotEmpty accepts the value;
	 * writeNameBoolean, writeNameInt and writeNameFloat rely on this as well.
	 */
	public void writeNameString(String key, String value)
	{
		if (!IndexUtils.isNotEmpty(value))
		{
			return;
		}

		this.write(key);
		this.writeSpace();
		this.write(value);
	}

	public void writeNameBoolean(String key, boolean value)
	{
		this.writeNameString(key, booleanToString(value));
	}

	private static String booleanToString(boolean value)
	{
		String booleanToString = "false";
		if (value)
		{
			booleanToString = "true";
		}
		return booleanToString;
	}

	public void writeNameBooleanArray(String key, boolean[] value)
	{
		this.write(key);
		this.writeSpace();
		this.writeBooleanArray(value);
	}

	public void writeNameFloatArray(String key, float[] value)
	{
		this.write(key);
		this.writeSpace();
		this.writeFloatArray(value);
	}

	public void writeNameIntArray(String key, int[] value)
	{
		this.write(key);
		this.writeSpace();
		this.writeIntArray(value);
	}

	public void writeNameText(String key, String value)
	{
		if (!IndexUtils.isNotEmpty(value))
		{
			return;
		}

		this.write(key);
		// No space is written between the key and the string; the opening parenthesis or angle
		// bracket delimits it.
		this.writeUnicodeString(value);
	}

	public void writeStringValue(String key, String value, boolean canCompress)
	{
		if (!IndexUtils.isNotEmpty(value))
		{
			return;
		}

		// With a cipher the value is single-byte encoded, encrypted and written as <hex>; without
		// one it becomes a literal in parentheses, escaped only when canCompress is true and
		// written raw otherwise.
		this.write(key);
		if (this.cipher != null)
		{
			byte[] data = new byte[value.length()];
			Encoding2.getSingleByteEncoding().getBytes(value, 0, value.length(), data, 0);
			data = this.cipher.encrypt(data);
			this.write("<");
			this.write(IndexUtils.toHexString(data));
			this.write(">");
		}
		else
		{
			this.write("(");
			if (canCompress)
			{
				this.writeLiteralString(value);
			}
			else
			{
				this.write(value);
			}
			this.write(")");
		}
	}

	public void writeUnicodeString(String value)
	{
		if (this.cipher != null)
		{
			// Two bytes per char plus two for the FE FF byte order mark that identifies the string
			// as UTF-16BE text.
			byte[] bytes = new byte[value.length() * 2 + 2];
			bytes[0] = (byte)0xfe;
			bytes[1] = (byte)0xff;
			Encoding2.getBigEndianUnicode().getBytes(value, 0, value.length(), bytes, 2);
			bytes = this.cipher.encrypt(bytes);
			this.write("<");
			this.write(IndexUtils.toHexString(bytes));
			this.write(">");
		}
		else
		{
			this.write("(");
			writeByte((byte)0xfe);
			writeByte((byte)0xff);

			// Each char goes through writeShort, high byte first, so any byte equal to a
			// parenthesis, a backslash or CR is escaped.
			for (int i = 0; i < value.length(); i++)
			{
				this.writeShort(value.charAt(i));
			}

			this.write(")");
		}
	}

	public void writeNameRect(String key, RectangleF2 location)
	{
		this.write(key);
		this.writeSpace();
		this.write("[");
		this.writeFloat(location.getX());
		this.writeSpace();
		this.writeFloat(location.getY());
		this.writeSpace();
		// PDF rectangles list corners, so x 10, y 20, width 100 and height 50 become [10 20 110
		// 70].
		this.writeFloat(location.getX() + location.getWidth());
		this.writeSpace();
		this.writeFloat(location.getY() + location.getHeight());
		this.write("]");
	}

	public void writeNameDate(String key, DateTime2 value)
	{
		// DateTime2.MIN_VALUE stands for no date, so nothing is written.
		if (DateTime2.isEqual(value, DateTime2.MIN_VALUE))
		{
			return;
		}

		// canCompress is true, so the D: string is escaped as a literal when no cipher is set.
		this.writeStringValue(key, StringFormatter.format("D:{0}", new Object[] {FormatHelper.formatDate(value.getTicks())}), true);
	}

	public void writeNameInt(String key, int value)
	{
		this.writeNameString(key, FormatHelper.formatInt(value));
	}

	public void writeNameFloat(String key, float value)
	{
		this.writeNameString(key, formatFloat(value));
	}

	public void writeNameMatrix(String key, Matrix2 matrix)
	{
		this.write(key);
		this.writeSpace();
		this.write("[");
		this.writeMatrix(matrix);
		this.write("]");
	}

	public void writeLiteralString(String value)
	{
		for (int i = 0; i < value.length(); i++)
		{
			this.writeEscapedByte((byte)value.charAt(i));
		}
	}

	public void writeShort(int value)
	{
		this.writeEscapedByte((byte)(value >> 8));
		this.writeEscapedByte((byte)value);
	}

	public void writeEscapedByte(byte value)
	{
		// Parentheses and backslash get a leading backslash; CR is written as octal \015 because
		// PDF readers take an unescaped end-of-line in a literal string as a line feed.
		switch (value)
		{
			case (byte)'(':
			case (byte)')':
			case (byte)'\\':

				this.writeByte((byte)'\\');
				this.writeByte(value);
				break;

		  case (byte)'\r':

				this.write("\\015");
				break;

		  default:

				this.writeByte(value);
				break;
		}
	}

	public void writeBooleanArray(boolean[] array)
	{
		this.write("[");
		for (int i = 0; i < array.length; i++)
		{
			String value = booleanToString(array[i]);
			this.write(value);

			if (i < array.length - 1)
			{
				this.writeSpace();
			}
		}
		this.write("]");
	}

	public void writeFloatArray(float[] array)
	{
		this.write("[");
		for (int i = 0; i < array.length; i++)
		{
			this.writeFloat(array[i]);

			if (i < array.length - 1)
			{
				this.writeSpace();
			}
		}
		this.write("]");
	}

	public void writeIntArray(int[] array)
	{
		this.write("[");

		for (int i = 0; i < array.length; i++)
		{
			this.write(FormatHelper.formatInt(array[i]));

			if (i < array.length - 1)
			{
				this.writeSpace();
			}
		}
		this.write("]");
	}

	public void writeMatrix(Matrix2 matrix)
	{
		// Written in the order PDF uses for a matrix, a b c d e f, taken from M11 M12 M21 M22 Dx
		// Dy.
		this.writeFloat(matrix.getM11());
		this.writeSpace();
		this.writeFloat(matrix.getM12());
		this.writeSpace();
		this.writeFloat(matrix.getM21());
		this.writeSpace();
		this.writeFloat(matrix.getM22());
		this.writeSpace();
		this.writeFloat(matrix.getDx());
		this.writeSpace();
		this.writeFloat(matrix.getDy());
	}

	void setCipher(EncryptionKey cipher)
	{
		this.cipher = cipher;
	}

	static String colorToString(Color2 color)
	{
		// Scales 0..255 components to 0..1, so red 255, green 128 and blue 0 give 1, about 0.502
		// and 0.
		return StringFormatter.format("{0} {1} {2}", new Object[] {formatFloat(color.getRed() / 255f), formatFloat(color.getGreen() / 255f), formatFloat(color.getBlue() / 255f)});
	}

	static String formatFloat(float value)
	{
		return FormatHelper.formatFloat(value);
	}

	static int bitsForRange(float min, float max)
	{
		// Uses the larger magnitude: min -100000 and max 50000 give 100000, and 100000 / 32767,
		// about 3.05, goes to ceilLog2 before one is added.
		final float range = MathUtils.max(MathUtils.abs(min), MathUtils.abs(max));
		return TypeHelper.ceilLog2(range / SHORT_MAX) + 1;
	}
}
