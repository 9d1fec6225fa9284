/*
 * Reads and writes points as pairs of 32-bit integers through DataReader and BinaryWriter, x
 * before y, as single points, flat arrays or arrays of rows. No counts are written, so the caller
 * must keep the array length or row lengths and pass them back to the read methods.
 */
package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class PointIo {
	public static Point2 readPoint(DataReader reader) {
		// Java evaluates arguments left to right, so x is read before y, matching the write order.
		return new Point2(reader.readInt(), reader.readInt());
	}

	public static void writePoint(BinaryWriter writer, Point2 point) {
		writer.writeInt(point.getX());
		writer.writeInt(point.getY());
	}

	public static Point2[] readPoints(int count, DataReader reader) {
		Point2[] points = new Point2[count];
		for (int i = 0; i < count; i++) {
			points[i] = new Point2(reader.readInt(), reader.readInt());
		}

		return points;
	}

	public static void writePoints(BinaryWriter writer, Point2[] points) {
		for (Point2 point : points) {
			writer.writeInt(point.getX());
			writer.writeInt(point.getY());
		}
	}

	/**
	 * Each entry of separation is the point count of one row: {3, 2} reads five pairs, three into
	 * row 0 and two into row 1; an empty array reads nothing.
	 */
	public static Point2[][] readPointMatrix(int[] separation, DataReader reader) {
		Point2[][] matrix = new Point2[separation.length][];
		for (int i = 0; i < matrix.length; i++) {
			Point2[] points = new Point2[separation[i]];
			for (int j = 0; j < points.length; j++) {
				points[j] = new Point2(reader.readInt(), reader.readInt());
			}

			matrix[i] = points;
		}

		return matrix;
	}

	public static void writePointMatrix(BinaryWriter writer, Point2[][] polygons) {
		for (Point2[] points : polygons) {
			for (Point2 point : points) {
				writer.writeInt(point.getX());
				writer.writeInt(point.getY());
			}
		}
	}
}
