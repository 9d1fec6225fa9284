package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.BasePathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Holder;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ImageHeader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ObjectRecord;
import com.belvovio.signature.internal.c.a.i.internal.exceptions.ParseException;
import com.belvovio.signature.internal.c.a.i.internal.gdiplus.ImageType;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.lang.StringHelper;
import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * The reader for the bitmap info.
 */


class BitmapReader 
{
	private final ImageHeader header;
	private final int dataOffset;
	private final int dataSize;

	/**
	 * Initializes a new instance of the {@link BitmapReader} class.
	 *
	 *
	 * @param header
	 *            The base part of the bitmap object.
	 * @param dataOffset
	 *            Offset to data.
	 * @param dataSize
	 *            The size of the data.
	 */
	public BitmapReader(final ImageHeader header, final int dataOffset, final int dataSize)
	{
		this.header = header;
		this.dataOffset = dataOffset;
		this.dataSize = dataSize;
	}

	/**
	 * Reads the bitmap info.
	 *
	 *
	 * @param stream
	 *            The stream.
	 *
	 * @return
	 *            The bitmap info.
	 */
	public final ImageHeader read(BinaryReader stream)
	{
		ImageHeader bitmap;

		BasePathRenderer data = null;

		int dataOffset = this.dataOffset;
		int dataSize = this.dataSize;

		if (this.header == null)
		{
			bitmap = new ImageHeader();
			bitmap.setFlags(stream.readInt32());
			bitmap.setX(stream.readInt32());
			bitmap.setWidth(stream.readInt32());
			bitmap.setY(stream.readInt32());
			bitmap.setHeight(stream.readInt32());

			// Remove the size of the header from the offset.
			dataOffset -= 5 * 4;
			dataSize -= 5 * 4;
		}
		else
		{
			bitmap = this.header;
			data = this.header.getSource();
		}

		final long startOffset = stream.getBaseStream().getPosition();
		switch (bitmap.getHeight())
		{
			case 0:
				ObjectRecord record = new BitmapDataReader(bitmap, (ObjectRecord)data, dataOffset, dataSize).read(stream);
				data = record;
				break;

			case 1:
				Holder holder = new PatternReader((Holder)data, dataOffset, dataSize).read(stream);
				data = holder;
				break;
			default:
				throw new ParseException(StringHelper.concat(new String[]{"Unknown bitmap data type: ",
						Enum.getName(ImageType.class, bitmap.getHeight())}));
		}

		// Check if the data for the object is fully read.
		//
		if (startOffset + dataOffset != stream.getBaseStream().getPosition())
		{
			throw new ParseException("Readed more bytes than the object size.");
		}

		bitmap.setSource(data);
		return bitmap;
	}
}
