package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class RecordReader extends BinaryReader
{
	/// <summary>
	/// </summary>
	/// <param name="input">Input stream.</param>
	public RecordReader(Stream2 input)
	{
		super(input);
	}

	/// <summary>Reads out integer array.</summary>
	/// <returns>Integer array</returns>
	public final int[] readCountedIntArray()
	{
		return ensureCapacity(super.readInt32());
	}

	/// <summary>Reads out integer array.</summary>
	/// <param name="count">Count.</param>
	/// <returns>Integer array</returns>
	public final int[] ensureCapacity(int count)
	{
		checkCount(count, 4);
		int[] dwords = new int[count];
		for (int i = 0; i < count; i++)
		{
			dwords[i] = super.readInt32();
		}
		return dwords;
	}

	/// <summary>Reads the short array.</summary>
	/// <param name="count">The count.</param>
	/// <returns>Short array</returns>
	public final int[] readShortArray(int count)
	{
		checkCount(count, 2);
		int[] dwords = new int[count];
		for (int i = 0; i < count; i++)
		{
			dwords[i] = super.readInt16();
		}
		return dwords;
	}

	/// <summary>Reads out unicode string of selected length.</summary>
	/// <param name="length">Length.</param>
	/// <returns>String</returns>
	public final String readUnicodeString(int length)
	{
		length *= 2;
		byte[] chars = super.readBytes(length);
		int i = 0;
		while (i < length)
		{
			if (((int)(chars[i] & 0xff)) == 0 && ((int)(chars[i + 1] & 0xff)) == 0)
			{
				break;
			}
			i += 2;
		}
		return Encoding2.unicode().getString(chars, 0, i);
	}

	/// <summary>Reads out point.</summary>
	/// <returns>Point value.</returns>
	public final PointF2 readPoint()
	{
		int x = super.readInt32();
		int y = super.readInt32();
		return new PointF2(x, y);
	}

	/// <summary>Reads out size.</summary>
	/// <returns>Size value.</returns>
	public final SizeF2 readSize()
	{
		int width = super.readInt32();
		int height = super.readInt32();
		return new SizeF2(width, height);
	}

	/// <summary>Reads out rectangle.</summary>
	/// <returns>Rectangle value.</returns>
	public final RectangleF2 readRectangle()
	{
		return RectangleF2.fromBounds(readInt32(), readInt32(), readInt32(), readInt32());
	}

	/// <summary>Reads out color.</summary>
	/// <returns>Color value.</returns>
	public final ArgbColor readColor()
	{
		int r = super.readByte() & 0xff;
		int g = super.readByte() & 0xff;
		int b = super.readByte() & 0xff;
		super.readByte();
		return new ArgbColor(r, g, b);
	}

	/// <summary>Reads out point array with counter before it.</summary>
	/// <returns>Array of points.</returns>
	public final PointF2[] readCountedPointArray()
	{
		return readPointArray(super.readInt32());
	}

	/// <summary>Reads out point array with given point count.</summary>
	/// <param name="count">Count of points.</param>
	/// <returns>Array of points</returns>
	public final PointF2[] readPointArray(int count)
	{
		checkCount(count, 8);
		PointF2[] processy = (PointF2[]) SystemArray.unbox(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), count));

		for (int i = 0; i < count; i++)
		{
			int x = super.readInt32(), y = super.readInt32();
			processy[i] = new PointF2(x, y);
		}

		return processy;
	}

	/// <summary>Reads out short point array with counter before it.</summary>
	/// <returns>Array of points.</returns>
	public final PointF2[] readCountedShortPointArray()
	{
		return readShortPointArray(super.readInt32());
	}

	/// <summary>Reads out short point array with given point count.</summary>
	/// <param name="count">Count of points.</param>
	/// <returns>Array of points</returns>
	public final PointF2[] readShortPointArray(int count)
	{
		checkCount(count, 4);
		PointF2[] processy = (PointF2[]) SystemArray.unbox(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), count));

		for (int i = 0; i < count; i++)
		{
			short x = super.readInt16(), y = super.readInt16();
			processy[i] = new PointF2(x, y);
		}

		return processy;
	}

	/// <summary>Reads out matrix of point arrays.</summary>
	/// <returns>Point arrays matrix.</returns>
	public final PointF2[][] readPointMatrix()
	{
		int count = super.readInt32();
		super.readInt32();
		checkCount(count, 4);
		PointF2[][] shapes = new PointF2[count][];
		int[] counts = ensureCapacity(count);

		for (int i = 0; i < count; i++)
		{
			shapes[i] = readPointArray(counts[i]);
		}

		return shapes;
	}

	/// <summary>Reads out matrix of short point arrays.</summary>
	/// <returns>Point arrays matrix.</returns>
	public final PointF2[][] readShortPointMatrix()
	{
		int count = super.readInt32();
		super.readInt32();
		checkCount(count, 4);
		PointF2[][] shapes = new PointF2[count][];
		int[] counts = ensureCapacity(count);

		for (int i = 0; i < count; i++)
		{
			shapes[i] = readShortPointArray(counts[i]);
		}

		return shapes;
	}

	/// <summary>Reads out transformation matrix.</summary>
	/// <returns>Transformation matrix.</returns>
	public final Matrix2 readMatrix()
	{
		float e11 = readSingle(),
			  e12 = readSingle(),
			  e21 = readSingle(),
			  e22 = readSingle(),
			  dx = readSingle(),
			  dy = readSingle();
		return new Matrix2(e11, e12, e21, e22, dx, dy);
	}

	/// <summary>Reads the unsigned byte array.</summary>
	/// <param name="count">The count.</param>
	/// <returns>Unsigned byte array</returns>
	public final int[] readUnsignedByteArray(int count)
	{
		checkCount(count, 1);
		int[] bytes = new int[count];
		for (int i = 0; i < count; i++)
		{
			bytes[i] = super.readByte() & 0xff;
		}
		return bytes;
	}

	private void checkCount(int count, int itemSize)
	{
		long remaining = getBaseStream().getLength() - getBaseStream().getPosition();
		if (count < 0 || (long) count * itemSize > remaining)
		{
			throw new IllegalArgumentException("count");
		}
	}
}
