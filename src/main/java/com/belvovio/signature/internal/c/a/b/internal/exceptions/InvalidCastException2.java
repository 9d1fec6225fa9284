/*
 * Cast exception with a fixed default message. The cause-taking constructor attaches its cause
 * through initCause, and getInnerException returns it.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.codec.core.base.internal.runtime.RuntimeTypeTag;

/**
* The exception that is thrown for invalid casting or explicit conversion.
*/
@RuntimeTypeTag

public class InvalidCastException2 extends ClassCastException
{

	private static final String
			defaultMessage = "Specified cast is not valid.";

	public InvalidCastException2()
	{
		super(defaultMessage);

	}

	public InvalidCastException2(String message)
	{
		super(message);


	}

	public InvalidCastException2(String message, Throwable innerException)
	{
		super(message);

		// ClassCastException has no constructor that takes a cause, so the cause is set here; this
		// succeeds because super(message) left it unset.
		super.initCause(innerException);

	}

	public Throwable getInnerException()
	{
		return getCause();
	}

}
