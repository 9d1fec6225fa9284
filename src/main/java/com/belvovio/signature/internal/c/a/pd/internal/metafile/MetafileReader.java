/*
 * Decodes metafile record fields from the wrapped binary stream: counted arrays of ints, shorts,
 * unsigned bytes, floats and points, plus single points, sizes, rectangles, colors, affine
 * matrices and two-byte-unit strings. Each method consumes bytes in sequence, so callers must call
 * them in the order the record stores its fields. A count comes either from the caller or from a
 * 32-bit prefix that the no-argument overloads read first. All array readers share the same sizing
 * helpers, so a negative count throws and a huge count allocates only as far as elements are
 * actually read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import java.util.Arrays;

public class MetafileReader extends BinaryReader
{
	/**
	 * Package-private, so only this package's renderers build a reader; every method reads from
	 * the one shared stream position.
	 */
	MetafileReader(Stream source)
	{
		super(source);
	}

	// Arrays grow while elements are read, so a count larger than the data only costs what is actually read.
	private static int initialCapacity(int size)
	{
		// Every array reader calls this before reading any element, so a negative count from the
		// data throws instead of quietly returning an empty array.
		if (size < 0)
		{
			throw new InvalidOperationException2("Invalid element count.");
		}
		return Math.min(size, 1024);
	}

	/**
	 * Doubles the buffer but never past the target count, so the final array length is exactly
	 * size; for size 5000 the capacity goes 1024, 2048, 4096, 5000. The long arithmetic keeps
	 * current * 2 from overflowing once current passes 2^30.
	 */
	private static int grownCapacity(int current, int size)
	{
		return (int) Math.min((long) current * 2, (long) size);
	}

	/**
	 * Reads a 32-bit count first, then that many 32-bit values.
	 */
	int[] readIntArray()
	{
		return readIntArray(super.readInt32());
	}

	int[] readIntArray(int size)
	{
		int[] buffer = new int[initialCapacity(size)];

		// The buffer grows only when index reaches its length, and since growth is capped at size
		// the returned array never has spare slots.
		for (int index = 0; index < size; index++)
		{
			if (index == buffer.length)
			{
				buffer = Arrays.copyOf(buffer, grownCapacity(index, size));
			}
			buffer[index] = super.readInt32();
		}
		return buffer;
	}

	/**
	 * Each 16-bit value is widened with its sign, unlike readByteArray, which masks to 0..255.
	 */
	int[] readShortArray(int size)
	{
		int[] buffer = new int[initialCapacity(size)];

		for (int index = 0; index < size; index++)
		{
			if (index == buffer.length)
			{
				buffer = Arrays.copyOf(buffer, grownCapacity(index, size));
			}
			buffer[index] = super.readInt16();
		}
		return buffer;
	}

	float[] readFloatArray()
	{
		return readFloatArray(super.readInt32());
	}

	float[] readFloatArray(int size)
	{
		float[] buffer = new float[initialCapacity(size)];

		for (int index = 0; index < size; index++)
		{
			if (index == buffer.length)
			{
				buffer = Arrays.copyOf(buffer, grownCapacity(index, size));
			}
			buffer[index] = super.readSingle();
		}
		return buffer;
	}

	String readUnicodeString(int length)
	{
		// Length counts two-byte units; checking against MAX_VALUE / 2 before doubling keeps the
		// byte count from overflowing.
		if (length < 0 || length > Integer.MAX_VALUE / 2)
		{
			throw new InvalidOperationException2("Invalid string length.");
		}
		length *= 2;

		// All 2 * length bytes are consumed even when a terminator comes early, so the stream
		// stays aligned with the next field.
		byte[] bytes = super.readBytes(length);

		// stop at the first two-byte null terminator
		int index = 0;
		// Scans whole pairs at even offsets; for bytes {65, 0, 0, 0} the first pair is nonzero,
		// index becomes 2, the zero pair stops the scan and only 2 bytes are decoded.
		while (index + 1 < bytes.length && (bytes[index] != 0 || bytes[index + 1] != 0))
		{
			index += 2;
		}

		return EncodingHelper.getUnicode().getString(bytes, 0, index);
	}

	/**
	 * Two 32-bit integers, X then Y, converted to float coordinates.
	 */
	FloatPoint readPoint()
	{
		int x = super.readInt32();
		int y = super.readInt32();

		return new FloatPoint(x, y);
	}

	SizeF2 readSize()
	{
		int cx = super.readInt32();
		int cy = super.readInt32();

		return new SizeF2(cx, cy);
	}

	/**
	 * Java evaluates arguments left to right, so the four integers are taken as left, top, right,
	 * bottom in stream order.
	 */
	Rectangle2 readRectangle()
	{
		return Rectangle2.fromLTRB(readInt32(), readInt32(), readInt32(), readInt32());
	}

	/**
	 * Four bytes in red, green, blue order; masking turns each signed byte into 0..255.
	 */
	DrColor readColor()
	{
		int red = super.readByte() & 0xFF;
		int green = super.readByte() & 0xFF;
		int blue = super.readByte() & 0xFF;
		// The fourth byte is read only to advance past the four-byte color.
		super.readByte();

		return new DrColor(red, green, blue);
	}

	FloatPoint[] readPointArray()
	{
		return readPointArray(super.readInt32());
	}

	/**
	 * Each point takes eight bytes, two 32-bit coordinates.
	 */
	FloatPoint[] readPointArray(int size)
	{
		FloatPoint[] buffer = ArrayHelper.createArray(FloatPoint.class, initialCapacity(size));

		for (int i = 0; i < size; i++)
		{
			if (i == buffer.length)
			{
				buffer = Arrays.copyOf(buffer, grownCapacity(i, size));
			}
			int x = super.readInt32();
			int y = super.readInt32();

			buffer[i] = new FloatPoint(x, y);
		}

		return buffer;
	}

	FloatPoint[] readShortPointArray()
	{
		return readShortPointArray(super.readInt32());
	}

	/**
	 * Each point takes four bytes, two signed 16-bit coordinates.
	 */
	FloatPoint[] readShortPointArray(int size)
	{
		FloatPoint[] buffer = ArrayHelper.createArray(FloatPoint.class, initialCapacity(size));

		for (int i = 0; i < size; i++)
		{
			if (i == buffer.length)
			{
				buffer = Arrays.copyOf(buffer, grownCapacity(i, size));
			}
			short x = super.readInt16();
			short y = super.readInt16();

			buffer[i] = new FloatPoint(x, y);
		}

		return buffer;
	}

	/**
	 * Layout is polygon count, one skipped 32-bit value, then one 32-bit point count per polygon,
	 * then each polygon's points in order.
	 */
	FloatPoint[][] readPolyPolygon()
	{
		int polyCount = super.readInt32();
		super.readInt32(); // value not used

		int[] pointCounts = readIntArray(polyCount);
		// pointCounts has exactly polyCount entries, so the outer array lines up with the loop.
		FloatPoint[][] polygons = new FloatPoint[pointCounts.length][];

		for (int i = 0; i < polyCount; i++)
		{
			polygons[i] = readPointArray(pointCounts[i]);
		}

		return polygons;
	}

	FloatPoint[][] readShortPolyPolygon()
	{
		int polyCount = super.readInt32();
		super.readInt32(); // value not used

		// Point counts stay 32-bit here; only the coordinates are 16-bit.
		int[] pointCounts = readIntArray(polyCount);
		FloatPoint[][] polygons = new FloatPoint[pointCounts.length][];

		for (int i = 0; i < polyCount; i++)
		{
			polygons[i] = readShortPointArray(pointCounts[i]);
		}

		return polygons;
	}

	/**
	 * Six floats in the order m11, m12, m21, m22, dx, dy.
	 */
	Matrix2 readMatrix()
	{
		float m11 = readSingle();
		float m12 = readSingle();
		float m21 = readSingle();
		float m22 = readSingle();
		float dx = readSingle();
		float dy = readSingle();

		return new Matrix2(m11, m12, m21, m22, dx, dy);
	}

	/**
	 * Each byte is masked to an unsigned value 0..255 and stored as an int.
	 */
	int[] readByteArray(int size)
	{
		int[] buffer = new int[initialCapacity(size)];

		for (int index = 0; index < size; index++)
		{
			if (index == buffer.length)
			{
				buffer = Arrays.copyOf(buffer, grownCapacity(index, size));
			}
			buffer[index] = super.readByte() & 0xFF;
		}
		return buffer;
	}
}
