/*
 * Adds typed reads on top of BinaryReader, such as counted int, float and point arrays, strings,
 * colours, rectangles and matrices, all taken in sequence from the underlying stream. Counted
 * reads allocate at most INITIAL_CAPACITY slots up front and double the array as elements arrive.
 * A large count read from the data therefore costs memory only as far as the stream really
 * supplies values. The prefixed variants read their own 32-bit count first, then the elements.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.model.geometry.ArcTransform;
import com.belvovio.signature.internal.drawing.io.BinaryReader;
import com.belvovio.signature.internal.drawing.io.BinaryStream;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.StringUtil;
import com.belvovio.signature.internal.shapes4.Color;
import com.belvovio.signature.internal.shapes4.Encoding;

import java.util.Arrays;

public class PresetShape extends BinaryReader
{
	public PresetShape(BinaryStream _stream)
	{
		super(_stream);
	}
	
	public int[] readPrefixedInts() throws Exception
	{
		return readInts(super.readInt32());
	}
	
	/**
	 * Upper bound on the first allocation for any counted read.
	 */
	private static final int INITIAL_CAPACITY = 1024;
	
	/**
	 * A negative count is rejected, and a count of 0 yields an empty array.
	 */
	private static int initialCapacity(int count)
	{
		if (count < 0)
			throw new IllegalArgumentException("Invalid element count: " + count);
		return Math.min(count, INITIAL_CAPACITY);
	}
	
	/**
	 * Doubling is done in long so it cannot overflow, and it is clamped to count; for example,
	 * 1024 with count 3000 grows to 2048, then to 3000.
	 */
	private static int grownCapacity(int length, int count)
	{
		return (int) Math.min((long) count, (long) length * 2);
	}
	
	public int[] readInts(int count) throws Exception
	{
		// Because growth is clamped to count, the returned array's length always equals count
		// exactly.
		int[] res = new int[initialCapacity(count)];
		for (int i = 0; i < count; ++i)
		{
			if (i == res.length)
				res = Arrays.copyOf(res, grownCapacity(res.length, count));
			res[i] = super.readInt32();
		}
		return res;
	}
	
	public int[] readUShorts(int count) throws Exception
	{
		int[] res = new int[initialCapacity(count)];
		for (int i = 0; i < count; ++i)
		{
			if (i == res.length)
				res = Arrays.copyOf(res, grownCapacity(res.length, count));
			res[i] = super.readUInt16();
		}
		return res;
	}
	
	public float[] readFloats(int count) throws Exception
	{
		float[] res = new float[initialCapacity(count)];
		for (int i = 0; i < count; ++i)
		{
			if (i == res.length)
				res = Arrays.copyOf(res, grownCapacity(res.length, count));
			res[i] = super.readSingle();
		}
		return res;
	}
	
	/**
	 * length counts two-byte characters; the bound keeps length * 2 within int range, and trailing
	 * '\0' characters are removed from the decoded text.
	 */
	public String readUnicodeString(int length) throws Exception
	{
		if (length < 0 || length > Integer.MAX_VALUE / 2)
			throw new IllegalArgumentException("Invalid string length: " + length);
		byte[] buf = super.readByteArray(length * 2);
		// Only the trailing NULs are trimmed, so a NUL inside the text stays in the result.
		return StringUtil.trimEnd(Encoding.getUnicode().getString(buf, 0, length * 2), '\0');
	}
	
	public PointF2 readPoint() throws Exception
	{
		// Coordinates are stored as whole 32-bit integers, x before y.
		int x = super.readInt32();
		int y = super.readInt32();
		return new PointF2(x, y);
	}
	
	public SizeF3 readSize() throws Exception
	{
		int w = super.readInt32();
		int h = super.readInt32();
		return new SizeF3(w, h);
	}
	
	public RectangleF2 readRectangle() throws Exception
	{
		// The four values are taken in left, top, right, bottom order.
		int[] arr = readInts(4);
		return RectangleF2.fromLTRB(arr[0], arr[1], arr[2], arr[3]);
	}
	
	public Color readColor() throws Exception
	{
		// Masking with 0xff maps each byte to 0..255, and the colour's alpha is always 255.
		int r = super.readByte();
		int g = super.readByte();
		int b = super.readByte();
		// the fourth byte is read and ignored
		super.readByte();
		return Color.fromArgb(0xff, r & 0xff, g & 0xff, b & 0xff);
	}
	
	public PointF2[] readPointArray() throws Exception
	{
		return readPoints(super.readInt32());
	}
	
	public PointF2[] readPoints(int count) throws Exception
	{
		PointF2[] res = new PointF2[initialCapacity(count)];
		for (int i = 0; i < count; ++i)
		{
			if (i == res.length)
				res = Arrays.copyOf(res, grownCapacity(res.length, count));
			res[i] = new PointF2();
			res[i].setX(super.readInt32());
			res[i].setY(super.readInt32());
		}
		return res;
	}
	
	public PointF2[] readPointArrayShort() throws Exception
	{
		return readPointsShort(super.readInt32());
	}
	
	public PointF2[] readPointsShort(int count) throws Exception
	{
		// Same growth scheme as readPoints, but each coordinate is an unsigned 16-bit value, x
		// before y.
		PointF2[] res = new PointF2[initialCapacity(count)];
		for (int i = 0; i < count; ++i)
		{
			if (i == res.length)
				res = Arrays.copyOf(res, grownCapacity(res.length, count));
			res[i] = new PointF2();
			res[i].setX(super.readUInt16());
			res[i].setY(super.readUInt16());
		}
		return res;
	}
	
	public PointF2[][] readPointArrays() throws Exception
	{
		// Layout is a group count, an ignored int, then one length per group, then each group's
		// points in order.
		int glyphCount = super.readInt32();
		// the second value is read and ignored
		super.readInt32();
		// A negative group count makes readInts throw before any array is built.
		int[] counts = readInts(glyphCount);
		PointF2[][] res = new PointF2[counts.length][];
		for (int idx = 0; idx < glyphCount; ++idx)
			res[idx] = readPoints(counts[idx]);
		return res;
	}
	
	public PointF2[][] readPointArraysShort() throws Exception
	{
		int glyphCount = super.readInt32();
		// the second value is read and ignored
		super.readInt32();
		int[] counts = readInts(glyphCount);
		PointF2[][] res = new PointF2[counts.length][];
		for (int idx = 0; idx < glyphCount; ++idx)
			res[idx] = readPointsShort(counts[idx]);
		return res;
	}
	
	public ArcTransform readMatrix() throws Exception
	{
		// The six matrix values are read in a, b, c, d, e, f order.
		float a = readSingle();
		float b = readSingle();
		float c = readSingle();
		float d = readSingle();
		float e = readSingle();
		float f = readSingle();
		return new ArcTransform(a, b, c, d, e, f);
	}
	
	public int[] readBytes(int length) throws Exception
	{
		int[] res = new int[initialCapacity(length)];
		for (int i = 0; i < length; ++i)
		{
			if (i == res.length)
				res = Arrays.copyOf(res, grownCapacity(res.length, length));
			// Each byte is returned as an int in the range 0..255.
			res[i] = super.readByte() & 0xFF;
		}
		return res;
	}
}
