package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
* The exception that is thrown when there is an invalid attempt to access a private or protected field inside a class.
*/

public class FieldAccessException2 extends MemberAccessException
{
	public FieldAccessException2()
	{
		super("The caller does not have permission to access this field.");
	}

	public FieldAccessException2(String message)
	{
		super(message);
	}

	/**
	 * Only a SystemException3 is accepted as cause, unlike the Throwable overloads of sibling
	 * exceptions.
	 */
	public FieldAccessException2(String message, SystemException3 innerException)
	{
		super(message, innerException);
	}

}
