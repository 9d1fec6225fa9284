/*
 * Base for application-level exceptions on top of SystemException3. Each constructor only forwards
 * to the matching superclass one, and the no-argument form supplies the fixed text
 * "ApplicationException".
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
*              Defines a base class for application exceptions.
*/

public class ApplicationException2 extends SystemException3
{

	private static final String
			defaultMessage = "ApplicationException";

	public ApplicationException2()
	{
		super(defaultMessage);

	}

	public ApplicationException2(String message)
	{
		super(message);


	}


	public ApplicationException2(String message, Throwable innerException)
	{
		super(message, innerException);


	}

}
