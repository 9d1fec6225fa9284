/*
 * Inspects and copies AsyncStream content. Three predicates load an IccProfile from the stream,
 * return whether it reports CMYK, RGB or gray respectively, and unload it; a null stream yields
 * false. The copy methods open the stream through StreamCache and, under the pool's lock, read its
 * whole length from position zero into a new ByteBuffer2, then restore the position and close the
 * pool.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.c.a.b.internal.icc.IccProfile;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

public class StreamHelper
{
    // CMYK test
    public static boolean isReadable(AsyncStream stream)
	{
		boolean result = false;
		if (stream != null)
		{
			IccProfile iccProfile = new IccProfile();
			iccProfile.load(stream);
			result = iccProfile.isCmyk();

			iccProfile.unload();
		}

		return result;
	}

    // RGB test
    public static boolean isSeekable(AsyncStream stream)
	{
		boolean result = false;
		if (stream != null)
		{
			IccProfile iccProfile = new IccProfile();
			iccProfile.load(stream);
			result = iccProfile.isRgb();

			iccProfile.unload();
		}

		return result;
	}

    // GRAY test
    public static boolean isWritable(AsyncStream stream)
	{
		boolean result = false;
		if (stream != null)
		{
			IccProfile iccProfile = new IccProfile();
			iccProfile.load(stream);
			result = iccProfile.isGray();

			iccProfile.unload();
		}

		return result;
	}

    public static AsyncStream copyStream(AsyncStream stream)
	{
		// A null stream is rejected here, because allowNull is false.
		return copyToBuffer(stream, false);
	}

    public static AsyncStream copyToBuffer(AsyncStream stream, boolean allowNull)
	{
		if (stream == null)
		{
			if (allowNull)
			{
				return null;
			}
			throw new ArgumentNullException2("stream");
		}

		AsyncStream newStream;
		CodecPool pool = null;
		try
		{
			pool = StreamCache.getInstance().open(stream);
			synchronized (pool.getValue())
			{
				// The source position is restored after the whole content is copied
				long savedPosition = pool.getPosition();
				pool.setPosition(0L);
				long bytesLeft = pool.getLength();

				newStream = new ByteBuffer2();
				// The buffer holds the whole length, so the loop usually runs once and repeats
				// only when read returns fewer bytes.
				byte[] buffer = new byte[(int)bytesLeft];

				while (bytesLeft > 0)
				{
					int readCount = pool.read(buffer, 0, (int) MathUtil.min(buffer.length, bytesLeft));
					newStream.write(buffer, 0, readCount);
					bytesLeft -= readCount;
				}
				pool.setPosition(savedPosition);
			}
		}
		finally
		{
			// The pool is closed in finally, so it is released even when reading fails.
			StreamCache.getInstance().close(pool);
		}

		return newStream;
	}

}
