/*
 * Holds a DIB as a header, an optional raw palette and raw pixel bytes, and turns them into a
 * complete in-memory bitmap file. toBytes fills in a palette when the bit count calls for one and
 * none is set, sizes a single buffer for the file header, DIB header, palette and pixels, and
 * writes them in that order. toBitmap loads that buffer as an image, and toIntArray converts the
 * result to ints. Because toBytes may replace the palette field, calling it can change this
 * object's equality and hash.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.imaging.BitmapConverter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.internal.vector.TaggedArray;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * This class represents some DIB image.
 */
public class DibImage extends CopyableRecord
{
	/**
	 * Must be a BitmapCoreHeader or a BitmapInfoHeader2, or getWidth and getHeight throw.
	 */
	private InfoHeader header;
	/**
	 * Four bytes per entry in blue, green, red, zero order, as toBytes builds it.
	 */
	private byte[] palette;
	private byte[] pixels;

	public final InfoHeader getHeader()
	{
		return header;
	}

	public final void setHeader(InfoHeader value)
	{
		this.header = value;
	}

	public final int getWidth()
	{
		if (TypeHelper.isInstance(getHeader(), BitmapCoreHeader.class))
		{
			// Core header dimensions are masked to 16 bits, so they read as unsigned values from 0
			// to 65535.
			return TypeHelper.cast(getHeader(), BitmapCoreHeader.class).getWidth() & 0xffff;
		}
		else if (TypeHelper.isInstance(getHeader(), BitmapInfoHeader2.class))
		{
			return TypeHelper.cast(getHeader(), BitmapInfoHeader2.class).getWidth();
		}

		throw new ArgumentException("Unknown Header type.");
	}

	public final int getHeight()
	{
		if (TypeHelper.isInstance(getHeader(), BitmapCoreHeader.class))
		{
			return TypeHelper.cast(getHeader(), BitmapCoreHeader.class).getHeight() & 0xffff;
		}
		else if (TypeHelper.isInstance(getHeader(), BitmapInfoHeader2.class))
		{
			// Returned as stored, so a negative height from the info header passes through
			// unchanged.
			return TypeHelper.cast(getHeader(), BitmapInfoHeader2.class).getHeight();
		}

		throw new ArgumentException("Unknown Header type.");
	}

	public final byte[] getPalette()
	{
		return palette;
	}

	public final void setPalette(byte[] value)
	{
		this.palette = value;
	}

	public final byte[] getPixels()
	{
		return pixels;
	}

	public final void setPixels(byte[] value)
	{
		this.pixels = value;
	}

	public DibImage()
	{
		super();
	}

	public final byte[] toBytes(TaggedArray source)
	{
		if ((getHeader().getBitCount() == 1) && ((getPalette() == null) || (getPalette().length == 0)))
		{
			if (getHeader().getBitCount() == 1)
			{
				// Two entries, black then white, each as blue, green and red bytes followed by a
				// zero; -1 is the byte 0xff.
				setPalette(new byte[] {0, 0, 0, 0, -1, -1, -1, 0});
			}
		}

		// For 8-bit images the palette is built from source only when none is set and source is
		// given; otherwise it stays null or empty and no palette bytes are written.
		if ((getHeader().getBitCount() == 8) && ((getPalette() == null) || (getPalette().length == 0)) && (source != null))
		{
			setPalette(new byte[source.getCount() * 4]);
			// Convert color palette
			for (int ind = 0, indx = 0; ind < source.getCount() * 4; ind += 4, indx++)
			{
				// ind walks the palette four bytes at a time while indx walks the source items one
				// at a time; with 3 items ind takes 0, 4, 8 and indx takes 0, 1, 2.
				ColorValue aColor = source.getItems()[indx].getColor();
				getPalette()[ind] = aColor.getB();
				getPalette()[ind + 1] = aColor.getG();
				getPalette()[ind + 2] = aColor.getR();
				getPalette()[ind + 3] = 0;
			}
		}

		int paletteSize = getPalette() != null ? getPalette().length : 0;
		// Size is palette bytes plus 14 for the file header plus the DIB header size plus the
		// pixel bytes; a 40-byte header, 8-byte palette and 100 pixel bytes give 162. Pixels must
		// be non-null here.
		byte[] retval = new byte[paletteSize + 14 + (int) getHeader().getHeaderSize() + getPixels().length];

		// Save the DIB to stream
		MemoryStream2 ms2 = new MemoryStream2(retval);
		try
		{
			BinaryWriter wr = new BinaryWriter(ms2);
			try
			{
				// Prepare the bitmap file header reflecting DIB size and write it
				BmpFileHeader fileHeader = new BmpFileHeader();
				fileHeader.setSize(retval.length);
				// Pixel data begins right after the file header, DIB header and palette, the same
				// order the writes below follow.
				fileHeader.setOffBits(14 + (int) getHeader().getHeaderSize() + paletteSize);
				fileHeader.writeTo(wr);

				// Write DIB header
				getHeader().write(wr);

				// Write palette and pixels
				if (paletteSize > 0)
				{
					wr.write(getPalette());
				}

				wr.write(getPixels());
			}
			finally
			{
				// The writer is disposed before the stream, each in its own finally, so the stream
				// is released even if a write throws.
				wr.dispose();
			}
		}
		finally
		{
			ms2.dispose();
		}

		return retval;
	}

	protected final boolean contentEquals(DibImage o)
	{
		return ObjectExtensions.safeEquals(getHeader(), o.getHeader()) && DocumentUtils.byteArraysEqual(getPalette(), o.getPalette()) && DocumentUtils.byteArraysEqual(getPixels(), o.getPixels());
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

		return contentEquals((DibImage) obj);
	}

	public int hashCode()
	{
		return ((getHeader() != null ? getHeader().hashCode() : 0) * 397 ^ (getPalette() != null ? SystemArray.wrap(getPalette()).hashCode() : 0)) * 397 ^ (getPixels() != null ? SystemArray.wrap(getPixels()).hashCode() : 0);
	}

	public final Bitmap2 toBitmap(TaggedArray source)
	{
		try
		{
			// Calls toBytes, so the palette may be filled in as a side effect before the image is
			// loaded.
			return (Bitmap2) RasterImage2.load(new MemoryStream2(toBytes(source)));
		}
		catch (RuntimeException e)
		{
			// fall back to a blank bitmap that keeps the header's dimensions
			Debug2.writeLine("Error:Unable to convert DIB to Bitmap");
			// MathUtil.abs turns a negative height into a positive row count, so -50 gives 50;
			// getWidth can still throw for an unknown header type.
			return new Bitmap2(getWidth(), MathUtil.abs(getHeight()));
		}

	}

	public final int[] toIntArray(TaggedArray source)
	{
		return BitmapConverter.toIntArray(toBitmap(source));
	}
}
