/*
 * Parses a brush record into a BrushRecord: a record header, then a 32-bit type code, then a body
 * whose reader that code selects. The result of the selected reader becomes the brush object, and
 * only the region case uses the constructor's size.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.BrushRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.ShapePathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.exceptions.ParseException;
import com.belvovio.signature.internal.c.a.i.internal.gdiplus.BrushType;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.lang.StringHelper;
import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * The reader for the different brush types.
 */

public class BrushReader 
{
	/**
	 * Byte size given by the caller; it is read only to derive the size passed to the region
	 * reader.
	 */
	private final int size;

	/**
	 * Initializes a new instance of the {@link BrushReader} class.
	 *
	 *
	 * @param size
	 *            The size.
	 */
	public BrushReader(int size)
	{
		this.size = size;
	}

	/**
	 * Reads a brush info.
	 *
	 *
	 * @param stream
	 *            The stream.
	 *
	 * @return
	 *            The brush info.
	 */
	public final BrushRecord read(BinaryReader stream)
	{
		BrushRecord brush = new BrushRecord();
		brush.setHeader(RecordHeaderReader.read(stream));
		brush.setType(stream.readInt32());

		// Eight bytes are taken off before the region reader sees the size, so a size of 40 gives
		// 32.
		final int size = this.size - 8;

		ShapePathRenderer brushObject;
		switch (brush.getType())
		{
			case 0:
				brushObject = SolidBrushReader.read(stream);
				break;

			case 1:
				brushObject = HatchBrushReader.read(stream);
				break;

			case 2:
				brushObject = new RegionReader(size).read(stream);
				break;

			case 3:
				brushObject = ImageListReader.readList(stream);
				break;

			case 4:
				brushObject = BitmapRecordReader.readBitmap(stream);
				break;

			// Codes other than 0 to 4 throw ParseException naming the type through BrushType, so
			// no brush is returned with its body unset.
			default:
				throw new ParseException(StringHelper.concat(new String[]{"Unknown brush type: ",
						Enum.getName(BrushType.class, brush.getType())}));
		}

		brush.setBrush(brushObject);
		return brush;
	}
}
