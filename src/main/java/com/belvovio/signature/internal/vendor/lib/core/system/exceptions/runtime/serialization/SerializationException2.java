/*
 * Raised when serializing or deserializing fails, derived from PclParseException with a fixed
 * default message or the caller's own.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.runtime.serialization;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.PclParseException;

@Metadata
public class SerializationException2 extends PclParseException
{
	public SerializationException2()
	{
		super("An error occurred during (de)serialization");
	}

	public SerializationException2(String message)
	{
		super(message);
	}
}
