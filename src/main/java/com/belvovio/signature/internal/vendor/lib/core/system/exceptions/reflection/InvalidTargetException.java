/*
 * Raised when invoking an invalid target; derives from DocumentInfoContext and takes a fixed or
 * caller-supplied message.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection;

import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.DocumentInfoContext;

public class InvalidTargetException extends DocumentInfoContext
{
	public InvalidTargetException()
	{
		super("attempt to invoke an invalid target");
	}

	public InvalidTargetException(String message)
	{
		super(message);
	}
}
