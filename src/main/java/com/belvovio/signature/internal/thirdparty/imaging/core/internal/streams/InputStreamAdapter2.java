/*
 * Wraps a java.io.InputStream as a ByteBuffer2, passing it to BitOps.attach on construction and
 * closing it on finish.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.internal.streams;

import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.util.BitOps;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamAdapter2 extends ByteBuffer2
{
	InputStream stream;

	@Override
	public void finish()
	{
		// A close failure is rethrown unchecked as IoException, and the finally block still runs
		// the base finish, so base cleanup happens even when closing fails.
		try
		{
			this.stream.close();
		}
		catch (IOException ex)
		{
			throw new IoException("An I/O error occurs on closing stream", ex);
		}
		finally
		{
			super.finish();
		}
	}

	public InputStreamAdapter2(InputStream inputStream)
	{
		this.stream = inputStream;
		BitOps.attach(inputStream, this);
	}

	/**
	 * Returns the wrapped input stream.
	 */
	public InputStream getInputStream()
	{
		return this.stream;
	}
}
