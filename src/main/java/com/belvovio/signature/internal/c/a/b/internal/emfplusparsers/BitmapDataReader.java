/*
 * Parses one bitmap-data record that may arrive in several chunks, either starting a new record or
 * continuing one passed in. A new record begins with five int32 header fields, and the last of
 * them selects whether ImageDataReader or BitmapReader reads the body. A continued record reuses
 * the header and the partly filled body stored on it. After the body is read, the stream must have
 * moved by exactly the remaining chunk size, and the body is stored back on the header that is
 * returned.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.enums.BitmapDataType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.BufferHolder;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.layout2.ImageData;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PrintState;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TableHeader;

class BitmapDataReader
{
	/**
	 * Header from an earlier chunk, or null when this chunk starts a new record.
	 */
	private final TableHeader bitmapData;
	private final int offset;
	private final int length;

	public BitmapDataReader(final TableHeader bitmapData, int offset, int length)
	{
		this.bitmapData = bitmapData;
		this.offset = offset;
		this.length = length;
	}

	public final TableHeader read(BinaryReader r)
	{
		int offset = this.offset;
		int length = this.length;
		TableHeader description;
		PrintState obj = null;

		if (this.bitmapData == null)
		{
			description = new TableHeader();
			description.setFlags(r.readInt32());
			description.setCodePage(r.readInt32());
			description.setMaxHeight(r.readInt32());
			description.setMaxWidth(r.readInt32());
			description.setLineSpacing(r.readInt32());
			// The 20 header bytes just read count toward the chunk, so offset and length are cut
			// to what the body still has; for example, an offset of 120 leaves 100 body bytes.
			offset -= 20;
			length -= 20;
		}
		else
		{
			description = this.bitmapData;
			obj = this.bitmapData.getRecord();
		}

		// Start of the body, used below to check how many bytes the body reader consumed.
		long level = r.getBaseStream().getPosition();

		switch (description.getLineSpacing())
		{
		case 0x00:
		{
			// When continuing, obj is the stored record, and the cast fails with
			// ClassCastException if the stored record is not an ImageData; case 1 does the same
			// with BufferHolder.
			ImageDataReader bitmapReader = new ImageDataReader(description, (ImageData) obj, offset, length);
			obj =  bitmapReader.read(r);
		}
		break;
		case 0x01:
		{
			BitmapReader bitmapReader = new BitmapReader( (BufferHolder)obj, offset, length);
			obj =  bitmapReader.read(r);
		}
		break;
		default:
			throw new MetafileException(StringHelper.concat(new String[]{"Unknown bitmap data type: ", EnumBase.getName(BitmapDataType.class, description.getLineSpacing())}));
		}

		// In the example above, the position must be exactly 100 bytes past level; reading fewer
		// or more bytes both throw.
		if (level + offset != r.getBaseStream().getPosition())
		{
			throw new MetafileException("Readed more bytes than the object size.");
		}

		description.setRecord(obj);
		return description;
	}

}
