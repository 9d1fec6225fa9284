/*
 * Cancellation exception whose constructors only forward to SystemException2, with the no-argument
 * form supplying the fixed text "The operation was canceled."
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
*              The exception that is thrown when the Operation was Cancelled.
*/

public class OperationCanceledException2 extends com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException2 
{
	private static final long versionId = 6497548777785827418L;
	private static final String defaultMessage2 = "The operation was canceled.";

	public OperationCanceledException2() {
		super(defaultMessage2);
	}
   public OperationCanceledException2(String message) {
		super(message);
	}
	public OperationCanceledException2(String message, Throwable innerException)
	{
		super(message, innerException);
	}
}
