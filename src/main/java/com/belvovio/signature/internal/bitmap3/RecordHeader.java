/*
 * Holds a bounding rectangle as four shorts, flag and style bytes and a data array, and can render
 * itself to a Bitmap2. toBitmap has BitmapWriter write this record into a memory stream, rewinds
 * the stream and loads the image from it.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.BitmapWriter;

/**
 * Record holding a bounding rectangle and bitmap data.
 */
public class RecordHeader extends CopyableRecord
{
	private short left;
	private short top;
	private short right;
	private short bottom;
	private byte flags;
	private byte style;
	private byte[] data;

	public final short getLeft()
	{
		return left;
	}

	public final void setLeft(short value)
	{
		left = value;
	}

	public final short getTop()
	{
		return top;
	}

	public final void setTop(short value)
	{
		top = value;
	}

	public final short getRight()
	{
		return right;
	}

	public final void setRight(short value)
	{
		right = value;
	}

	public final short getBottom()
	{
		return bottom;
	}

	public final void setBottom(short value)
	{
		bottom = value;
	}

	public final byte getFlags()
	{
		return flags;
	}

	public final void setFlags(byte value)
	{
		flags = value;
	}

	public final byte getStyle()
	{
		return style;
	}

	public final byte[] getData()
	{
		return data;
	}

	public final void setData(byte[] value)
	{
		data = value;
	}

	public RecordHeader()
	{
		super();
	}

	public final Bitmap2 toBitmap()
	{
		MemoryStream2 ms = new MemoryStream2();
		try
		{
			BinaryWriter writer = new BinaryWriter(ms);
			BitmapWriter bitmapWriter = new BitmapWriter();
			// The record is passed as its CopyableRecord base type; BitmapWriter decides which
			// bytes this produces.
			bitmapWriter.writeHeader(writer, (CopyableRecord) this);

			// Moves back to the first written byte so the load below reads from the start rather
			// than from where writing stopped.
			ms.setPosition(0L);

			return (Bitmap2) RasterImage2.load(ms);
		}
		finally
		{
			// The stream is disposed whether writing and loading succeed or throw.
			ms.dispose();
		}
	}
}
