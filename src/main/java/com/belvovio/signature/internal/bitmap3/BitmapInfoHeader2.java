/*
 * Holds the width, height, compression, image size, resolution and color-count fields of a bitmap
 * info header on top of the size, plane and bit-count fields from InfoHeader, and writes them all
 * through a BinaryWriter in a fixed order. The width and height setters validate their input,
 * while the other setters store any value. DibImage reads width and height from this class and
 * calls write when it serialises a DIB. equals compares every field, inherited ones included,
 * while hashCode mixes only the fields declared here.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.formats.BitmapCompression;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * This class represents BITMAPINFOHEADER header.
 */
public class BitmapInfoHeader2 extends InfoHeader
{
	private int width;
	private int height;
	private long compression;
	private long imageSize;
	private int xPelsPerMeter;
	private int yPelsPerMeter;
	private long colorsUsed;
	private long colorsImportant;

	public final int getWidth()
	{
		return width;
	}

	public final void setWidth(int value)
	{
		// Zero and negative widths are rejected, and the field keeps its old value when the
		// exception is thrown.
		if (value <= 0)
		{
			throw new ArgumentException("This value MUST be positive.");
		}
		width = value;
	}

	public final int getHeight()
	{
		return height;
	}

	public final void setHeight(int value)
	{
		// Only zero is rejected, so a negative height is stored as given; DibImage.toBitmap takes
		// its absolute value when it needs a row count.
		if (value == 0)
		{
			throw new ArgumentException("This value MUST NOT be zero.");
		}
		height = value;
	}

	public final long getCompression()
	{
		return compression;
	}

	public final void setCompression(long value)
	{
		compression = value;
	}

	public final long getImageSize()
	{
		return imageSize;
	}

	public final void setImageSize(long value)
	{
		imageSize = value;
	}

	public final int getXPelsPerMeter()
	{
		return xPelsPerMeter;
	}

	public final void setXPelsPerMeter(int value)
	{
		xPelsPerMeter = value;
	}

	public final int getYPelsPerMeter()
	{
		return yPelsPerMeter;
	}

	public final void setYPelsPerMeter(int value)
	{
		yPelsPerMeter = value;
	}

	public final long getColorsUsed()
	{
		return colorsUsed;
	}

	public final void setColorsUsed(long value)
	{
		colorsUsed = value;
	}

	public final long getColorsImportant()
	{
		return colorsImportant;
	}

	public final void setColorsImportant(long value)
	{
		colorsImportant = value;
	}

        public BitmapInfoHeader2()
        {
                super();
        }

        @Override
        public void write(BinaryWriter wr)
        {
                // This order fixes the byte layout: header size, width, height, planes, bit count,
                // compression, image size, both resolutions, colors used, colors important; planes
                // and bit count are 16-bit, the rest 32-bit.
                wr.writeUInt32(this.getHeaderSize());
                wr.writeInt32(width);
                wr.writeInt32(height);
                wr.writeUInt16(this.getPlanes());
                // The & 0xffff keeps only the low 16 bits of the bit count, so a value of 0x10018
                // is written as 24.
                wr.writeUInt16(this.getBitCount() & 0xffff);
                // Compression is masked to its low 32 bits before the unsigned 32-bit write.
                wr.writeUInt32(compression & 0xffffffffL);
                wr.writeUInt32(imageSize);
                wr.writeInt32(xPelsPerMeter);
                wr.writeInt32(yPelsPerMeter);
                wr.writeUInt32(colorsUsed);
                wr.writeUInt32(colorsImportant);
        }

	public String toString()
	{
        // Compression is formatted through EnumFormatter as a BitmapCompression value; the leading
        // part comes from the base class toString.
        return StringHelper.format("{0}, Width: {1}, Height: {2}, Compression: {3}, ImageSize: {4}, XPelsPerMeter: {5}, YPelsPerMeter: {6}, ColorUsed: {7}, ColorImportant: {8}", new Object[] {super.toString(), width, height, EnumFormatter.format(BitmapCompression.class, compression), imageSize, xPelsPerMeter, yPelsPerMeter, colorsUsed, colorsImportant});
    }

	protected final boolean contentEquals(BitmapInfoHeader2 obj)
	{
		return width == obj.width && height == obj.height && compression == obj.compression && imageSize == obj.imageSize && xPelsPerMeter == obj.xPelsPerMeter && yPelsPerMeter == obj.yPelsPerMeter && colorsUsed == obj.colorsUsed && colorsImportant == obj.colorsImportant && getPlanes() == obj.getPlanes() && getBitCount() == obj.getBitCount() && getHeaderSize() == obj.getHeaderSize();
	}

	public boolean equals(Object obj)
	{
		if (ObjectExtensions.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectExtensions.referenceEquals(this, obj))
		{
			return true;
		}
		if (ObjectExtensions.getType(obj) != ObjectExtensions.getType(this))
		{
			return false;
		}
		return contentEquals((BitmapInfoHeader2)obj);
	}

	public int hashCode()
	{
		// Long fields are cast to int, keeping their low 32 bits. Planes, bit count and header
		// size are compared in contentEquals but not hashed, which still gives equal objects equal
		// hashes.
		return ((((((width * 397 ^ height) * 397 ^ (int)compression) * 397 ^ (int)imageSize) * 397 ^ xPelsPerMeter) * 397 ^ yPelsPerMeter) * 397 ^ (int) colorsUsed) * 397 ^ (int) colorsImportant;
	}
}
