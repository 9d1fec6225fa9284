package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Compares values. The base class for specific comparison classes.
 */
public abstract class Comparer2<T> extends ResultStackBase
{ 
	/**
	 * Compares the specified objects.
	 *
	 * @param x An object.
	 * @param y An object.
	 * @return A signed number indicating the relative values of x and y.
	 */
	public abstract int compare(T x, T y);

	/**
	 * Compares the specified objects.
	 *
	 * @param x An object.
	 * @param y An object.
	 * @param mode FileMode.
	 * @param asyncState User-defined object that is passed to the callback procedure. Retrieve this object from within the callback procedure using the AsyncState property.
	 * @return the asynchronous result.
	 */
	public final AsyncResult beginCompare(final T x, final T y, FileMode mode, Object asyncState)
	{
		// x and y are final so the anonymous action can capture them. compare runs inside
		// AsyncRunner, and its result is pushed onto this comparer's result stack.
		return AsyncRunner.startAsync(new AsyncAction(this, mode, asyncState)
		{
			@Override
			public void execute()
			{
				Comparer2.this.pushResult(Comparer2.this.compare(x, y));
			}
		});
	}

	/**
	 * Compares the specified objects.
	 *
	 * @param asyncResult An System.IAsyncResult that stores state information and any user defined data for this asynchronous operation.
	 * @return A signed number indicating the relative values of x and y.
	 */
	public final int endCompare(AsyncResult asyncResult)
	{
		// Waiting first makes sure the compare has finished before the stored result is converted
		// back to int. Call this on the same comparer that started the operation, since the result
		// sits on its stack.
		AsyncRunner.waitAndRethrow(this, asyncResult);
		return TypeConverter.convert(peekResult(), int.class).intValue();
	}
}
