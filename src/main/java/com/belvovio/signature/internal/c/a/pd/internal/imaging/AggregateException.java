package com.belvovio.signature.internal.c.a.pd.internal.imaging;

/** 
 Represents one or more errors that occur during application execution.
*/
public class AggregateException extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception
{
	/**
	 * The array argument is accepted but not retained by this constructor.
	 */
	public AggregateException(Throwable[] innerExceptions)
	{
	}
}
