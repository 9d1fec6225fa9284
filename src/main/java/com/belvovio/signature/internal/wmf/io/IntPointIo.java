package com.belvovio.signature.internal.wmf.io;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryWriter;

public final class IntPointIo
{
	private IntPointIo()
	{
	}
	
	/**
	 * Reads int point from binary stream. Point consists of two ints - x and y.
	 * 
	 * @param reader
	 *            binary reader.
	 * @return The point object.
	 */
	public static Point readPoint(BinaryReader reader)
	{
		return new Point(reader.readInt32(), reader.readInt32());
	}

	/**
	 * Writes int point to binary stream. Point consists of two ints - x and y.
	 * 
	 * @param writer
	 *            binary writer.
	 * @param point
	 *            The point object.
	 */
	public static void writePoint(BinaryWriter writer, Point point)
	{
		writer.writeInt32(point.getX());
		writer.writeInt32(point.getY());
	}

	/**
	 * Reads array of int points from binary stream.
	 * 
	 * @param length
	 *            The length of the array.
	 * @param reader
	 *            The binary reader
	 * @return The array of points.
	 */
	public static Point[] readPoints(int length, BinaryReader reader)
	{
		Point[] result = new Point[length];
		for (int i = 0; i < length; i++)
			result[i] = new Point(reader.readInt32(), reader.readInt32());
		return result;
	}

	/**
	 * Writes array of points to binary stream.
	 * 
	 * @param writer
	 *            The binary writer.
	 * @param points
	 *            Array of WMF points.
	 */
	public static void writePoints(BinaryWriter writer, Point[] points)
	{
		for (Point point : points)
		{
			writer.writeInt32(point.getX());
			writer.writeInt32(point.getY());
		}
	}

	/**
	 * Reads an array of arrays (groups) of int points from binary stream.
	 * 
	 * @param dims
	 *            Dimensions of the array of group. An array containing a length for for each group, 
	 *            e.g. this array provides length of each group in multi-dimensional array points.
	 * @param reader
	 *            The binary reader.
	 * @return Multi-dimensional array of points.
	 */
	public static Point[][] readPointGroups(int[] dims, BinaryReader reader)
	{
		Point[][] result = new Point[dims.length][];
		for (int g = 0; g < result.length; g++)
		{
			Point[] group = new Point[dims[g]];
			for (int i = 0; i < group.length; i++)
				group[i] = new Point(reader.readInt32(), reader.readInt32());
			result[g] = group;
		}
		return result;
	}

	/**
	 * Writes an array of arrays (groups) of int points to binary stream.
	 * 
	 * @param writer
	 *            THe binary writer.
	 * @param groups
	 *            Multi-dimensional array of points.
	 */
	public static void writePointGroups(BinaryWriter writer, Point[][] groups)
	{
		for (Point[] group : groups)
			for (Point point : group)
			{
				writer.writeInt32(point.getX());
				writer.writeInt32(point.getY());
			}
	}
}
