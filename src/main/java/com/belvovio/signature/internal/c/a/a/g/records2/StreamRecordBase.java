/*
 * Holds the base stream that subclasses read records from, fixed at construction.
 */
package com.belvovio.signature.internal.c.a.a.g.records2;

import com.belvovio.signature.internal.io2.ColorSpace2;

public abstract class StreamRecordBase
{
	protected final ColorSpace2 stream;

	public StreamRecordBase(ColorSpace2 stream)
	{
		this.stream = stream;
	}
}
