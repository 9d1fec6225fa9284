/*
 * Base system exception whose four constructors forward the message, the cause or both to
 * SystemException3, then each sets the same HResult value. The no-argument form uses the text
 * "System error."
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
* The base class for all exceptions raised by the system.
*/

public class SystemException2 extends SystemException3
{
	public SystemException2()
	{
		super("System error.");
		super.setHResult(0x80131501);
	}

	public SystemException2(String message)
	{
		super(message);
		super.setHResult(0x80131501);
	}

	public SystemException2(String message, Throwable innerException)
	{
		super(message, innerException);
		super.setHResult(0x80131501);
	}
	
	public SystemException2(Throwable innerException)
	{
		super(innerException);
		super.setHResult(0x80131501);
	}
}
