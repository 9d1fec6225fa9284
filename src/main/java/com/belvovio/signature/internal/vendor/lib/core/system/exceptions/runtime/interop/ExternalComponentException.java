/*
 * Error from an external component; both constructors set the same fixed error code right after
 * the message, so every instance carries that code.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.runtime.interop;

import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.PclParseException;

public class ExternalComponentException extends PclParseException
{
	public ExternalComponentException()
	{
		super("External component has thrown an exception.");
		super.setErrorCode(-2147467259);
	}

	public ExternalComponentException(String message)
	{
		super(message);
		super.setErrorCode(-2147467259);
	}
}
