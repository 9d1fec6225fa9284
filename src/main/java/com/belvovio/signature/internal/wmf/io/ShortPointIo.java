package com.belvovio.signature.internal.wmf.io;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryWriter;

public final class ShortPointIo
{
	private ShortPointIo()
	{
	}
	
	/**
	 * Reads short point in int type from binary stream.
	 * 
	 * @param reader
	 *            The binary reader.
	 * @return The point.
	 */
	public static Point readShortPoint(BinaryReader reader)
	{
		return new Point(reader.readInt16(), reader.readInt16());
	}

	/**
	 * Reads array of short points from binary stream.
	 * 
	 * @param length
	 *            The length of the array.
	 * @param reader
	 *            THe binary reader.
	 * @return The array of point objects.
	 */
	public static Point[] readShortPoints(int length, BinaryReader reader)
	{
		Point[] result = new Point[length];
		for (int i = 0; i < result.length; i++)
			result[i] = new Point(reader.readInt16(), reader.readInt16());
		return result;
	}

	/**
	 * Writes array of point objects to binary stream as shorts.
	 * 
	 * @param writer
	 *            The binary writer.
	 * @param points
	 *            The array of point objects.
	 */
	public static void writeShortPoints(BinaryWriter writer, Point[] points)
	{
		for (Point point : points)
		{
			writer.writeInt16((short)point.getX());
			writer.writeInt16((short)point.getY());
		}
	}

	/**
	 * Reads multi-dimensional array of points as shorts.
	 * 
	 * @param dims
	 *            Dimensions of the array of group. An array containing a length for for each group, 
	 *            e.g. this array provides length of each group in multi-dimensional array points.
	 * @param reader
	 *            The binary reader.
	 * @return Multi-dimensional array of point objects.
	 */
	public static Point[][] readShortPointGroups(int[] dims, BinaryReader reader)
	{
		Point[][] result = new Point[dims.length][];
		for (int g = 0; g < result.length; g++)
		{
			Point[] group = new Point[dims[g]];
			for (int i = 0; i < group.length; i++)
				group[i] = new Point(reader.readInt16(), reader.readInt16());
			result[g] = group;
		}
		return result;
	}

	/**
	 * Writes multi-dimensional array of point objects to binary stream as shorts.
	 * 
	 * @param writer
	 *            The binary writer.
	 * @param groups
	 *            Multi-dimensional array of point object.
	 */
	public static void writeShortPointGroups(BinaryWriter writer, Point[][] groups)
	{
		for (Point[] group : groups)
			for (Point point : group)
			{
				writer.writeInt16((short)point.getX());
				writer.writeInt16((short)point.getY());
			}
	}
}
