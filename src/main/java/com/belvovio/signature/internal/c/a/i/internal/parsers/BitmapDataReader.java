package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.FixedBuffer;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ImageHeader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ObjectRecord;
import com.belvovio.signature.internal.c.a.i.internal.exceptions.ParseException;
import com.belvovio.signature.internal.c.a.i.internal.gdiplus.PixelFormatBits;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * The reader for the bitmap data info.
 */

class BitmapDataReader 
{
	private final ImageHeader header;
	private final ObjectRecord palette;
	
	private final int offset;
	private final int size;
	
	/**
	 * Initializes a new instance of the {@link BitmapDataReader} class.
	 *
	 *
	 * @param header
	 *            The header.
	 * @param palette
	 *            The palette.
	 * @param offset
	 *            The offset.
	 * @param size
	 *            The size.
	 */
	public BitmapDataReader(final ImageHeader header, final ObjectRecord palette, final int offset, final int size)
	{
		this.header = header;
		this.palette = palette;
		this.offset = offset;
		this.size = size;
	}

	/**
	 * Reads the bitmap data info.
	 *
	 *
	 * @param stream
	 *            The data stream.
	 *
	 * @return
	 *            The bitmap info.
	 */
	public final ObjectRecord read(BinaryReader stream)
	{
		ObjectRecord bitmap = this.palette;
		if (bitmap == null)
		{
			bitmap = new ObjectRecord();
			bitmap.setBuffer(new FixedBuffer(this.size));
		}

		if (bitmap.getBuffer().append(stream.readBytes(this.offset)))
		{
			MemoryStream ms = new MemoryStream(bitmap.getBuffer().getData());
			try
			{
				return this.readPixels(new BinaryReader(ms));
			}
			finally
			{
				ms.dispose();
			}
		}
		return bitmap;
	}

	/**
	 * Reads the pixels of the image.
	 *
	 *
	 * @param stream
	 *            The data stream.
	 *
	 * @return
	 *            The object record.
	 */
	private ObjectRecord readPixels(BinaryReader stream)
	{
		ObjectRecord imageData = new ObjectRecord();

		if (PixelFormatBits.hasBit16(this.header.getY()))
		{
			imageData.setFormat(PaletteReader.read(stream));
		}

		int bytesPerRow = PixelFormatBits.secondByte(this.header.getY()) * this.header.getFlags() / 8;

		int rowPadding = this.header.getWidth() - bytesPerRow;

		int rowCount = this.header.getX();

		if (bytesPerRow < 0 || rowCount < 0 || (long)rowCount * bytesPerRow > this.size)
		{
			throw new ParseException("Bitmap dimensions are out of object bounds.");
		}

		byte[] colorsData = new byte[rowCount * bytesPerRow];

		int offset = 0;

		Stream baseStream = stream.getBaseStream();
		for (int i = 0; i < rowCount; i++)
		{
			stream.read(colorsData, offset, bytesPerRow);
			offset += bytesPerRow;

			// Skip the row padding relative to the current position.
			baseStream.seek(rowPadding, 1);
		}
		imageData.setData(colorsData);

		return imageData;
	}
}
