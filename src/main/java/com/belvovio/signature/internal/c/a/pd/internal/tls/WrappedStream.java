/*
 * Base for streams that sit on top of another stream and use a flag to decide whether closing them
 * also closes the inner one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tls;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public abstract class WrappedStream extends Stream
{
	private com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream inner;

	private boolean ownsInner;

	protected WrappedStream(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream inner, boolean ownsInner)
	{
		this.inner = inner;
		this.ownsInner = ownsInner;
	}

	protected com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream getInner()
	{
		return inner;
	}

	/**
	 * Subclasses must answer these capability checks themselves.
	 */
	public abstract boolean canSetLength();

	public abstract boolean canBeginRead();

	public abstract boolean canBeginWrite();

	public abstract boolean canEndRead();

	public abstract boolean canFlushAsync();

	public boolean ownsStream()
	{
		return ownsInner;
	}

	@Override
	protected void dispose(boolean disposing)
	{
		if (disposing && inner != null)
		{
			// the inner stream is closed only when the flag is set
			if (ownsInner)
			{
				inner.close();
			}
			// Clearing the reference makes a second dispose a no-op and makes later getInner calls
			// return null.
			inner = null;
		}
	}
}
