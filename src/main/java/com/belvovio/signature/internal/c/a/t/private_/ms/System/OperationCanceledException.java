package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
* The exception that is thrown in a thread upon cancellation of an operation that the thread was executing.
*/
public class OperationCanceledException extends SystemException
{
	/**
	 * Only the default constructor exists, so the message is always the fixed cancellation text
	 * and there is never a cause.
	 */
	private static final long serialVersionUID = 6497548777785827418L;

	/**
	* Initializes a new instance of the class.
	*/
    public OperationCanceledException()
	{
        super("The operation was canceled.");
	}
}
