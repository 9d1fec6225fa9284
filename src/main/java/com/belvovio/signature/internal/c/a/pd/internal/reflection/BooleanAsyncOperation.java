/*
 * Runs a boolean-returning invoke on the async runner as a begin/end pair. beginInvoke wraps the
 * call in an AsyncAction whose run pushes the result onto the result stack inherited from
 * ResultStackBase. endInvoke waits on the returned AsyncResult, then reads that stack and unboxes
 * the value, so it only has a value after the action has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public abstract class BooleanAsyncOperation extends ResultStackBase
{
	/**
	 * Subclasses supply the actual check, and beginInvoke passes its two arguments through
	 * unchanged.
	 */
	public abstract boolean invoke(ReflectedType type, Object attributeType);

	public final AsyncResult beginInvoke(final ReflectedType type, final Object attributeType, FileMode callback, Object state)
	{
		return AsyncRunner.startAsync(new AsyncAction(this, callback, state)
		{
			@Override
			public void run()
			{
				BooleanAsyncOperation.this.pushResult(BooleanAsyncOperation.this.invoke(type, attributeType));
			}
		});
	}

	public final boolean endInvoke(AsyncResult asyncResult)
	{
		AsyncRunner.waitAndRethrow(this, asyncResult);
		return TypeConverter.<Boolean>convert(peekResult(), boolean.class).booleanValue();
	}
}
