/*
 * Writes a thumbnail the way its parent class does, but with type code 1033 and the color planes
 * in reverse order. It reuses the parent's header writer and pixel array, then writes every blue
 * byte, then every green byte, then every red byte. The scratch buffer is borrowed from BufferPool
 * and returned in a finally block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.BufferPool;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.mathutil.MathHelper2;

public final class ThumbnailBgrResource extends ThumbnailResource {

	public ThumbnailBgrResource()
	{
		this.setFlags((short)1033);
	}

	@Override
	public int getBodyLength()
	{
		return 4;
	}

	@Override
	protected void writeBody(DataWriter writer)
	{
		writeHeader(writer);

		// split pixels into separate color planes
		int[] pixels = this.getPixels();

		BitReader buffer = BufferPool.rent((pixels.length * 3));
		try {
			final int bufferSize = buffer.getSize();
			// The single pass runs only when the pooled buffer holds exactly three bytes per
			// pixel. Blue byte i then sits at i, green at i plus the pixel count, and red at i
			// plus twice the pixel count.
			if (bufferSize == pixels.length * 3)
			{
				// fill out all planes in a single run
				int planeLen = pixels.length;
				int offsetB = planeLen * 2;
				for (int i = 0; i < pixels.length; i++)
				{
					int pixel = pixels[i];
					byte r = (byte)((pixel >> 16) & 255);
					byte g = (byte)((pixel >> 8 ) & 255);
					byte b = (byte)( pixel        & 255);

					buffer.setByte(i            , b);
					buffer.setByte(i + planeLen , g);
					buffer.setByte(i + offsetB  , r);
				}

				buffer.writeTo(writer.getBaseStream());
			}
			else
			{
				// fill out pixels plane-by-plane; the buffer position carries over between planes
				int s = 0;
				// Otherwise each plane is copied in chunks. s is the fill position and carries
				// over between planes, and the buffer is flushed each time it fills. With 5 pixels
				// and a 4-byte buffer, the flushes are 4, 4 and 4 bytes, then 3 bytes at the end.
				for (int i = 0, left = pixels.length; left > 0; )
				{
					int scan = MathHelper2.min(left, (bufferSize - s));
					left -= scan;
					while (scan-- > 0)
					{
						byte b = (byte) (pixels[i++] & 255);
						buffer.setByte(s++, b);
					}

					if (s == bufferSize)
					{
						buffer.writeTo(writer.getBaseStream());
						s = 0;
					}
				}
				for (int i = 0, left = pixels.length; left > 0; )
				{
					int scan = MathHelper2.min(left, (bufferSize - s));
					left -= scan;
					while (scan-- > 0)
					{
						byte g = (byte) (pixels[i++] >> 8 & 255);
						buffer.setByte(s++, g);
					}

					if (s == bufferSize)
					{
						buffer.writeTo(writer.getBaseStream());
						s = 0;
					}
				}
				for (int i = 0, left = pixels.length; left > 0; )
				{
					int scan = MathHelper2.min(left, (bufferSize - s));
					left -= scan;
					while (scan-- > 0)
					{
						byte r = (byte) (pixels[i++] >> 16 & 255);
						buffer.setByte(s++, r);
					}

					if (s == bufferSize)
					{
						buffer.writeTo(writer.getBaseStream());
						s = 0;
					}
				}

				// Writes the bytes still pending after the red plane, a zero-length range when s
				// is 0.
				buffer.writeTo(writer.getBaseStream(), 0, s);
			}
		}
		finally {
			BufferPool.release(buffer);
		}

	}
}
