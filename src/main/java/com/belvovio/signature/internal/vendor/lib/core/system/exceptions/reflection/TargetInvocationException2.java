/*
 * Wraps an error thrown by an invoked target, built on DocumentInfoContext.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection;

import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.DocumentInfoContext;

public class TargetInvocationException2 extends DocumentInfoContext
{
	public TargetInvocationException2()
	{
		super("Exception has been thrown by the target of an invocation.");
	}

	/**
	 * Uses the same fixed message as the no-argument form, so only the cause tells such failures
	 * apart.
	 */
	public TargetInvocationException2(Throwable cause)
	{
		super("Exception has been thrown by the target of an invocation.", cause);
	}

	public TargetInvocationException2(String message, Throwable cause)
	{
		super(message, cause);
	}
}
