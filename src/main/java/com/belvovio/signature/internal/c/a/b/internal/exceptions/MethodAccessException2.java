package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
* The exception that is thrown when there is an invalid attempt to access a method.
*/

public class MethodAccessException2 extends MemberAccessException
{

	public MethodAccessException2() {
		// Default text when no message is given; the other constructors pass the caller's message
		// through unchanged.
		super("Cannot access method.");
	}
	public MethodAccessException2(String message) {
		super(message);
	}
	public MethodAccessException2(String message, Throwable innerException)
	{
		super(message, innerException);
	}
}
