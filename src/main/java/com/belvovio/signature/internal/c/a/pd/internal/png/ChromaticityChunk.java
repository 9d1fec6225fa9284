/*
 * Holds four chromaticity points (white point, red, green and blue) and encodes them as a
 * chromaticity chunk. The getters return the live Point2 fields, so changes made through them show
 * up in the next encode. Each copy method passes its field to copyTo on the given point, so the
 * chunk keeps its own instances. encode writes the type code, then eight 32-bit values in a fixed
 * order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Chromaticity chunk
 */
public class ChromaticityChunk extends Chunk {
	private Point2 blue = new Point2();
	private Point2 green = new Point2();
	private Point2 red = new Point2();
	private Point2 whitePoint = new Point2();

	public Point2 getBlue() {
		return blue;
	}

	public void copyBlueTo(Point2 source)
	{
		source.copyTo(blue);
	}

	public Point2 getGreen() {
		return green;
	}

	public void copyGreenTo(Point2 source)
	{
		source.copyTo(green);
	}

	public Point2 getRed() {
		return red;
	}

	public void copyRedTo(Point2 source)
	{
		source.copyTo(red);
	}

	public Point2 getWhitePoint() {
		return whitePoint;
	}

	public void copyWhitePointTo(Point2 source)
	{
		source.copyTo(whitePoint);
	}

	@Override
	protected byte[] encode() {
		// 36 bytes: four for the type code and eight 4-byte values, with the white point first,
		// then red, green and blue, each written as X then Y.
		byte[] data = new byte[36];
		{
			PixelCodec.writeInt32(ChunkType.CHROMATICITY_TYPE, data, 0);
			PixelCodec.writeInt32(TypeConverter.toUInt32(whitePoint.getX(), 9), data, 4);
			PixelCodec.writeInt32(TypeConverter.toUInt32(whitePoint.getY(), 9), data, 8);
			PixelCodec.writeInt32(TypeConverter.toUInt32(red.getX(), 9), data, 12);
			PixelCodec.writeInt32(TypeConverter.toUInt32(red.getY(), 9), data, 16);
			PixelCodec.writeInt32(TypeConverter.toUInt32(green.getX(), 9), data, 20);
			PixelCodec.writeInt32(TypeConverter.toUInt32(green.getY(), 9), data, 24);
			PixelCodec.writeInt32(TypeConverter.toUInt32(blue.getX(), 9), data, 28);
			PixelCodec.writeInt32(TypeConverter.toUInt32(blue.getY(), 9), data, 32);
		}
		return data;
	}
}
