/*
 * I/O error for reading past the end of a stream, with a fixed or caller-supplied message.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io;

public class EndOfStreamException2 extends IOException2
{
	public EndOfStreamException2()
	{
		super("Attempted to read past the end of the stream.");
	}

	public EndOfStreamException2(String message)
	{
		super(message);
	}
}
