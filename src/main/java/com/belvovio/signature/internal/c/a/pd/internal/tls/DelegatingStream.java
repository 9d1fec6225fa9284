/*
 * Exposes another stream with a reduced surface. Capability queries, length, position and flush
 * pass straight to the inner stream. Read, write, seek, setLength, the async begin/end calls and
 * every authentication or credential member throw NotSupportedException. Read and write timeouts
 * are only stored on this object and are never passed to the inner stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tls;

import com.belvovio.signature.internal.c.a.pd.internal.identity.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.NetworkCredential;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;

public class DelegatingStream extends WrappedStream
{
	/**
	 * Held locally with a default of 0 until set; nothing in this class reads it except
	 * getReadTimeout.
	 */
	private int readTimeout;

	private int writeTimeout;

	/**
	 * Leaves ownership false, so the inner stream is not marked as owned.
	 */
	public DelegatingStream(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream delegated)
	{
		super(delegated, false);
	}

	public DelegatingStream(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream delegated, boolean ownsStream)
	{
		super(delegated, ownsStream);
	}

	@Override
	public boolean canRead()
	{
		return getInner().canRead();
	}

	@Override
	public boolean canSeek()
	{
		return getInner().canSeek();
	}

	@Override
	public boolean canTimeout()
	{
		// Unlike canRead, canSeek and canWrite, this query is not forwarded and throws, as do the
		// other can checks below.
		throw new NotSupportedException();
	}

	@Override
	public boolean canWrite()
	{
		return getInner().canWrite();
	}

	public int getRetryCount()
	{
		throw new NotSupportedException();
	}

	@Override
	public boolean canSetLength()
	{
		throw new NotSupportedException();
	}

	@Override
	public boolean canBeginRead()
	{
		throw new NotSupportedException();
	}

	@Override
	public boolean canBeginWrite()
	{
		throw new NotSupportedException();
	}

	@Override
	public boolean canEndRead()
	{
		throw new NotSupportedException();
	}

	@Override
	public boolean canFlushAsync()
	{
		throw new NotSupportedException();
	}

	@Override
	public long getLength()
	{
		// Length and position come from the inner stream on each call, so they track changes made
		// to it directly.
		return getInner().getLength();
	}

	@Override
	public long getPosition()
	{
		return getInner().getPosition();
	}

	@Override
	public void setPosition(long value)
	{
		// Position changes go straight to the inner stream, and no bounds are checked at this
		// level.
		getInner().setPosition(value);
	}

	@Override
	public int getReadTimeout()
	{
		// Returns the locally stored value, not the inner stream's timeout.
		return readTimeout;
	}

	@Override
	public void setReadTimeout(int value)
	{
		readTimeout = value;
	}

	public DibHeader getAuthenticator()
	{
		throw new NotSupportedException();
	}

	@Override
	public int getWriteTimeout()
	{
		return writeTimeout;
	}

	@Override
	public void setWriteTimeout(int value)
	{
		writeTimeout = value;
	}

	/**
	 * The authentication members throw before looking at their arguments, so null credentials or
	 * callbacks make no difference.
	 */
	public AsyncResult beginAuthenticate(FileMode state, Object callback)
	{
		throw new NotSupportedException();
	}

	public AsyncResult beginAuthenticate(NetworkCredential networkCredential, String spn, FileMode state, Object callback)
	{
		throw new NotSupportedException();
	}

	public AsyncResult beginAuthenticate(NetworkCredential credential, String targetName, int additionalSecurityToken, int requiredProtectionLevel, FileMode acceptDelegation, Object callback)
	{
		throw new NotSupportedException();
	}

	@Override
	public AsyncResult beginRead(byte[] index, int offset, int size, FileMode callback, Object state)
	{
		// Async reads and writes are not built on top of the synchronous ones; the begin and end
		// calls both throw.
		throw new NotSupportedException();
	}

	public AsyncResult beginSend(FileMode callback, Object state)
	{
		throw new NotSupportedException();
	}

	public AsyncResult beginAuthenticate(NetworkCredential credential, int requiredProtectionLevel, int acceptDelegation, FileMode callback, Object state)
	{
		throw new NotSupportedException();
	}

	@Override
	public AsyncResult beginWrite(byte[] index, int offset, int size, FileMode callback, Object state)
	{
		throw new NotSupportedException();
	}

	public void clearCredentials()
	{
		throw new NotSupportedException();
	}

	public void authenticate(NetworkCredential credential, String targetName)
	{
		throw new NotSupportedException();
	}

	public void authenticate(NetworkCredential credential, String targetName, int additionalSecurityToken, int requiredProtectionLevel)
	{
		throw new NotSupportedException();
	}

	public void reset()
	{
		throw new NotSupportedException();
	}

	public void authenticate(NetworkCredential credential, int requiredProtectionLevel, int acceptDelegation)
	{
		throw new NotSupportedException();
	}

	@Override
	protected void dispose(boolean disposing)
	{
	}

	public void endAuthenticate(AsyncResult asyncResult)
	{
		throw new NotSupportedException();
	}

	@Override
	public int endRead(AsyncResult asyncResult)
	{
		throw new NotSupportedException();
	}

	public void endSend(AsyncResult asyncResult)
	{
		throw new NotSupportedException();
	}

	@Override
	public void endWrite(AsyncResult asyncResult)
	{
		throw new NotSupportedException();
	}

	@Override
	public void flush()
	{
		// Flush is the only write-side operation that reaches the inner stream.
		getInner().flush();
	}

	@Override
	public int read(byte[] index, int offset, int size)
	{
		// Data transfer is not supported through this wrapper: read, write, seek and setLength all
		// throw regardless of their arguments.
		throw new NotSupportedException();
	}

	@Override
	public long seek(long offset, int origin)
	{
		throw new NotSupportedException();
	}

	@Override
	public void setLength(long val)
	{
		throw new NotSupportedException();
	}

	@Override
	public void write(byte[] index, int offset, int size)
	{
		throw new NotSupportedException();
	}
}
