/*
 * Holds one result and one RuntimeException; subclasses store results via pushResult, and
 * throwException rethrows the stored exception, if any.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

public abstract class AsyncResult
{

	private Object result;
	private RuntimeException exception;

	protected void pushResult(Object result)
	{
		this.result = result;
	}

	public Object peekResult()
	{
		return result;
	}

	public void setException(RuntimeException exception)
	{
		this.exception = exception;
	}

	public void throwException()
	{
		if (exception != null)
			throw exception;
	}

}
