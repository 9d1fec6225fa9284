/*
 * Raised when the number of supplied parameters differs from the number expected, built on
 * DocumentInfoContext with a fixed or custom message.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection;

import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.DocumentInfoContext;

public class ParameterCountException extends DocumentInfoContext
{
	public ParameterCountException()
	{
		super("Number of parameters specified does not match the expected number.");
	}

	public ParameterCountException(String message)
	{
		super(message);
	}
}
