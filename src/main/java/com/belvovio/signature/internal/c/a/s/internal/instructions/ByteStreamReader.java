package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/// <summary>Binary little endian stream reader.</summary>
public class ByteStreamReader extends BinaryReader
{
	/// <summary>
	/// </summary>
	/// <param name="reader">Stream reader.</param>
	public ByteStreamReader(Stream2 reader)
	{
		super(reader);
	}

	/// <summary>Reads out integer array.</summary>
	/// <param name="count">Count.</param>
	/// <returns>Integer array</returns>
	public final int[] ensureCapacity(int count)
	{
		int[] shorts = new int[count];
		for (int i = 0; i < count; i++)
		{
			shorts[i] = super.readInt16();
		}
		return shorts;
	}

	/// <summary>Reads string of selected length.</summary>
	/// <param name="length">Length.</param>
	/// <param name="encoding">Encoding.</param>
	/// <returns>String</returns>
	public final String readString(int length, Encoding2 encoding)
	{
		byte[] chars = super.readBytes(length);
		int i = 0;
		while (i < length && ((int)(chars[i] & 0xff)) != 0)
		{
			i++;
		}
		return encoding.getString(chars, 0, i);
	}

	/// <summary>Reads point.</summary>
	/// <returns>Point value.</returns>
	public final PointF2 readPoint()
	{
		short y = super.readInt16(), x = super.readInt16();
		return new PointF2(x, y);
	}

	/// <summary>Reads size.</summary>
	/// <returns>Size value.</returns>
	public final SizeF2 readSize()
	{
		short h = super.readInt16(), w = super.readInt16();
		return new SizeF2(w, h);
	}

	/// <summary>Reads rectangle.</summary>
	/// <returns>Rectangle value.</returns>
	public final RectangleF2 readRectangle()
	{
		int[] arr = ensureCapacity(4);
		return RectangleF2.fromBounds(arr[0], arr[1], arr[2], arr[3]);
	}

	/// <summary>Reads rectangle stored in reversed order.</summary>
	/// <returns>Rectangle value.</returns>
	public final RectangleF2 readReversedRectangle()
	{
		int[] arr = ensureCapacity(4);
		return RectangleF2.fromBounds(arr[3], arr[2], arr[1], arr[0]);
	}

	/// <summary>Reads rectangle stored in reversed order.</summary>
	/// <returns>Rectangle value.</returns>
	public final RectangleF2 readRectangleFromConstructor()
	{
		int[] arr = ensureCapacity(4);
		return new RectangleF2(arr[3], arr[2], arr[1], arr[0]);
	}

	/// <summary>Reads color.</summary>
	/// <returns>Color value.</returns>
	public final ArgbColor readColor()
	{
		int r = super.readByte() & 0xff;
		int g = super.readByte() & 0xff;
		int b = super.readByte() & 0xff;
		super.readByte();
		return new ArgbColor(r, g, b);
	}

	/// <summary>Reads point array with counter before it.</summary>
	/// <returns>Array of points.</returns>
	public final PointF2[] readCountedPointArray()
	{
		return readPointArray(super.readUInt16() & 0xffff);
	}

	/// <summary>Reads point array with given point count.</summary>
	/// <param name="count">Count of points.</param>
	/// <returns>Array of points</returns>
	public final PointF2[] readPointArray(int count)
	{
		PointF2[] processy = (PointF2[]) SystemArray.unbox(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), count));
		for (int i = 0; i < count; i++)
		{
			short x = super.readInt16(), y = super.readInt16();
			processy[i] = new PointF2(x, y);
		}
		return processy;
	}

	/// <summary>Reads matrix of point arrays.</summary>
	/// <returns>Point arrays matrix.</returns>
	public final PointF2[][] readPointMatrix()
	{
		int count = super.readUInt16();
		PointF2[][] shapes = new PointF2[count & 0xffff][];
		int[] counts = ensureCapacity(count & 0xffff);

		for (int i = 0; i < (count & 0xffff); i++)
		{
			shapes[i] = readPointArray(counts[i]);
		}

		return shapes;
	}
}
