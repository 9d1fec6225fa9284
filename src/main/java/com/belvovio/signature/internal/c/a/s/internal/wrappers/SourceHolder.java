/*
 * Wraps a Stream2 as a pixel source together with a cached flag; the stream can be swapped through
 * setSource, while the flag is fixed at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.wrappers;

import com.belvovio.signature.internal.pixels2.PixelSourceBase;

public final class SourceHolder extends PixelSourceBase
{
	private final boolean cached;

	private com.belvovio.signature.internal.io4.Stream2 source;
	public final com.belvovio.signature.internal.io4.Stream2 getSource()
	{
		return source;
	}
	public final void setSource(com.belvovio.signature.internal.io4.Stream2 value)
	{
		source = value;
	}

	/**
	 * Delegates with cached set to false.
	 */
	public SourceHolder(com.belvovio.signature.internal.io4.Stream2 source)
	{
		this(source, false);

	}

	public SourceHolder(com.belvovio.signature.internal.io4.Stream2 source, boolean cached)
	{
		this.setSource(source);
		this.cached = cached;
	}
}
