/*
 * Serves a byte array held in memory as a command operand source, and wraps it in a new memory
 * stream each time a stream is requested.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.commands;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Creates stream from a piece of data in memory.
 */
public class ByteSource extends Source
{
	private byte[] data;

	private ByteSource()
	{
	}

	public ByteSource(byte[] buffer)
	{
		data = buffer;
	}

	@Override
	public ColorSpace2 createStream()
	{
		return new MemoryStream2(data);
	}

	@Override
	public Object copy()
	{
		// The copy holds the same array reference, so both sources read the same bytes.
		return new ByteSource(data);
	}
}
