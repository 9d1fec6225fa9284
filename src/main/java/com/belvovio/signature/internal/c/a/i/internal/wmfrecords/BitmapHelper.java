/*
 * Reads and writes a 16-bit bitmap block: four 16-bit fields, a planes byte, a bits-per-pixel
 * byte, then pixel bytes. readBitmap fills a caller-supplied WmfBitmap16, and writeBitmap emits
 * the same fields in the same order.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.ext.lib.imaging.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfBitmap16;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public final class BitmapHelper
{
	private BitmapHelper()
	{
	}

	public static void readBitmap(WmfBitmap16 bitmap, WmfBinaryReader reader, boolean fixedSize)
	{
		bitmap.setType(reader.readInt16());
		bitmap.setWidth(reader.readInt16());
		bitmap.setHeight(reader.readInt16());
		bitmap.setWidthBytes(reader.readInt16());
		bitmap.setPlanes(reader.readByte());
		// Planes is read as unsigned and must equal 1.
		if ((bitmap.getPlanes() & 0xFF) != 0x01)
		{
			throw new ImageLoadException("WmfBitmap16.Planes must be 0x01");
		}

		bitmap.setBitsPixel(reader.readByte());
		if (!fixedSize)
		{
			if (bitmap.getWidth() < 0 || bitmap.getHeight() < 0)
			{
				throw new ImageLoadException("WmfBitmap16.Width and WmfBitmap16.Height must not be negative");
			}

			// Each scan line is padded to a whole number of 16-bit words
			long bitsLength = ((((((long)bitmap.getWidth() * (bitmap.getBitsPixel() & 0xFF)) + 15) >> 4) << 1)
					* bitmap.getHeight());
			// Example: width 10 at 1 bit per pixel gives (10+15)>>4 = 1 word, which is 2 bytes per
			// line, and height 5 makes 10 bytes. Because the product is computed in long, a size
			// above int range is rejected here instead of wrapping.
			if (bitsLength > Integer.MAX_VALUE)
			{
				throw new ImageLoadException("WmfBitmap16 bits size is too large");
			}

			bitmap.setBits(reader.readBytes((int)bitsLength));
		}
		else
		{
			bitmap.setBits(reader.readBytes(4));
		}
	}

	public static void writeBitmap(WmfBitmap16 bitmap, WmfWriter writer)
	{
		writer.writeShort(bitmap.getType());
		writer.writeShort(bitmap.getWidth());
		writer.writeShort(bitmap.getHeight());
		writer.writeShort(bitmap.getWidthBytes());
		// Planes is always written as 1. Null bits become 4 zero bytes, which is the length
		// readBitmap reads in fixed-size mode.
		writer.writeByte((byte)0x01);
		writer.writeByte(bitmap.getBitsPixel());
		if (bitmap.getBits() != null)
		{
			writer.writeBytes(bitmap.getBits());
		}
		else
		{
			writer.writeBytes(new byte[4]);
		}
	}
}
