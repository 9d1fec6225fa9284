package com.belvovio.signature.internal.metafile5;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;

/**
 * Keeps the two header rectangles and the reference device size in pixels and millimeters.
 */
public class EmfBounds
{
	private Rectangle2 windowMatrix = Rectangle2.EMPTY.copy();
	private Rectangle2 viewMatrix = Rectangle2.EMPTY.copy();
	private int pixelWidth;	// Width of reference device in pixels
	private int pixelHeight; // Height of reference device in pixels
	private int millimeterWidth; // Width of reference device in millimeters
	private int millimeterHeight;
	private long frameOffset;

	/**
	 * Reads header.
	 *
	 * @param reader The binary reader.
	 */
	public final void readHeader(BinaryReader reader)
	{
		// Every read advances the stream, so the order has to match the header layout. Values kept
		// only in locals are read just to skip their fields.
		long type = reader.readUInt32();
		long headerSize = reader.readUInt32();

		// The first rectangle goes to windowMatrix and the second to viewMatrix. Only viewMatrix
		// feeds getBounds.
		Rectangle2 header = Rectangle2.fromBounds(
				reader.readInt32(), // left
				reader.readInt32(), // top
				reader.readInt32(), // right
				reader.readInt32());
		header.copyTo(windowMatrix);

		header = Rectangle2.fromBounds(
				reader.readInt32(), // left
				reader.readInt32(), // top
				reader.readInt32(), // right
				reader.readInt32());
		header.copyTo(viewMatrix);

		long magic = reader.readUInt32();

		long version = reader.readUInt32();

		long size = reader.readUInt32();

		frameOffset = reader.readUInt32();

		int handleCount = reader.readUInt16();

		int reserved = reader.readUInt16();

		long nDescription = reader.readUInt32();

		long offDescription = reader.readUInt32();

		long nPalEntries = reader.readUInt32();

		pixelWidth = reader.readInt32();

		pixelHeight = reader.readInt32();

		millimeterWidth = reader.readInt32();

		millimeterHeight = reader.readInt32();

		// This seeks to the absolute header size. It relies on the header starting at stream
		// offset 0.
		reader.getBaseStream().setPosition(headerSize & 0xFFFFFFFFL);
	}

	/**
	 * Gets the bounds rectangle.
	 *
	 * @return The rectangle.
	 */
	public final RectangleF2 getBounds()
	{
		return new RectangleF2(
				scaleToHundredths(viewMatrix.getX(), pixelWidth, millimeterWidth),
				scaleToHundredths(viewMatrix.getY(), pixelHeight, millimeterHeight),
				scaleToHundredths(viewMatrix.getWidth(), pixelWidth, millimeterWidth),
				scaleToHundredths(viewMatrix.getHeight(), pixelHeight, millimeterHeight));
	}

	/**
	 * The result is point × pixels / (mm × 100), rounded half to even. For example, 2540 × 1920 /
	 * (508 × 100) gives 96.
	 */
	private int scaleToHundredths(float point, int pixelCount, int mmCount)
	{
		return TypeHelper.toInt(MathUtil.roundToEven(point * pixelCount / (mmCount * 100.0f)), 14);
	}

	/**
	 * Gets the horizontal resolution of the reference device in dots per inch.
	 *
	 * @return The horizontal resolution.
	 */
	public final float getWidthInches()
	{
		// This is pixels per inch. For example, 1920 pixels across 508 mm is 20 inches, which
		// gives 96 DPI.
		return (float) (pixelWidth / ((double) millimeterWidth / 25.4));
	}

	/**
	 * Gets the vertical resolution of the reference device in dots per inch.
	 *
	 * @return The vertical resolution.
	 */
	public final float getHeightInches()
	{
		return (float) (pixelHeight / ((double) millimeterHeight / 25.4));
	}
}
