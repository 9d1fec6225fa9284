/*
 * Reflection error for a lookup that matches more than one member, with a fixed or caller-supplied
 * message.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection;

import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.PclParseException;

public class AmbiguousMatchException2 extends PclParseException
{
	public AmbiguousMatchException2()
	{
		super("Ambiguous match found.");
	}

	public AmbiguousMatchException2(String message)
	{
		super(message);
	}
}
