/*
 * Presents a java.io.InputStream as a read-only, forward-only Stream. read passes calls through to
 * the wrapped source, while seeking, resizing, writing and setting the position throw
 * NotSupportedException2. Length and position are not tracked and both report 0, so callers should
 * rely on canSeek returning false rather than on those numbers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.interop.Nullable;
import com.belvovio.signature.internal.c.a.pd.internal.interop.NotNull;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamAdapter2 extends Stream {
	private final InputStream source;

	public InputStreamAdapter2(InputStream source)
	{
		this.source = source;
	}

	@Override
	public boolean canRead()
	{
		return true;
	}

	@Override
	public boolean canSeek()
	{
		return false;
	}

	@Override
	public boolean canWrite()
	{
		return false;
	}

	@Override
	public long getLength()
	{
		// A forward-only source has no known length here, so 0 is returned instead of a byte
		// count.
		return 0;
	}

	@Override
	public long getPosition()
	{
		return 0;
	}

	@Override
	public void setPosition(long value)
	{
		throw new NotSupportedException2();
	}

	@Override
	public void flush()
	{
		// Nothing is buffered on this side, so flush does nothing.
	}

	@Override
	public int read(@NotNull @Nullable byte[] buffer, int offset, int count) {
		try {
			// InputStream.read returns -1 at end of stream; the Stream contract expects 0 there.
			// IOException is wrapped because this override declares no checked exceptions.
			int bytesRead = this.source.read(buffer, offset, count);
			return bytesRead < 0 ? 0 : bytesRead;
		} catch (IOException e) {
			// The RuntimeException keeps the original IOException as its cause, so the underlying
			// failure is still available.
			throw new RuntimeException(e);
		}
	}

	@Override
	public long seek(long offset, int origin)
	{
		throw new NotSupportedException2();
	}

	@Override
	public void setLength(long value)
	{
		throw new NotSupportedException2();
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		throw new NotSupportedException2();
	}
}
