/*
 * Accumulates the raw bytes of a bitmap body that may be split over several chunks. A null holder
 * starts a new one whose FixedByteBuffer is sized to the total length, while a holder from an
 * earlier chunk receives the next bytes. Each call reads exactly offset bytes from the stream.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.layout2.BufferHolder;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FixedByteBuffer;

class BitmapReader
{
	private final BufferHolder bitmap;
	/**
	 * Number of bytes read from the stream in this call.
	 */
	private final int offset;
	/**
	 * Total body size, used only to size the buffer of a new holder.
	 */
	private final int length;

	public BitmapReader(final BufferHolder bitmap, int offset, int length)
	{
		this.bitmap = bitmap;
		this.offset = offset;
		this.length = length;
	}

	public final BufferHolder read(BinaryReader r)
	{
		BufferHolder description;

		if (this.bitmap == null)
		{
			description = new BufferHolder();
			description.setBuffer(new FixedByteBuffer(this.length));
		}
		else
		{
			description = this.bitmap;
		}

		if (description.getBuffer().appendBytes(r.readBytes(this.offset)))
		{
			Releasable buffer = new ByteBuffer2(description.getBuffer().getData());
			if (buffer != null)
			{
				buffer.dispose();
			}
		}
		return description;
	}
}
