/*
 * Base for records that expose a stream and a value. It keeps a settable offset and reports itself
 * valid unless a subclass overrides isValid.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.Stream2;

public abstract class TableRecord2
{
	private long offset;

	public boolean isValid()
	{
		return true;
	}

	public abstract Stream2 getStream();

	public abstract Object getValue();

	public final long getOffset()
	{
		return offset;
	}

	public final void setOffset(long value)
	{
		offset = value;
	}
}
