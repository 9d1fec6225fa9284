package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.imaging.core.engine.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.imaging.core.engine.internal.threading.AsyncCompletion;
import com.belvovio.signature.internal.imaging.core.engine.internal.threading.DeferredOperation;

/** 
 Asynchronous function.
 
 @param <T> Function parameter type
 @param <TResult> Return value type
*/
abstract class AsyncFunction<T, TResult> extends AsyncBase
{
	/** 
	 Invokes the specified value.
	 
	 @param value The value.
	 @return Function return value.
	
	*/
	public abstract TResult invoke(T value);
	
	/** 
	 Begins the invoke.
	 
	 @param value The value.
	 @param callback The callback.
	 @param asyncState State of the asynchronous.
	 @return The asynchronous operation.
	
	*/
	public final AsyncOperation beginInvoke(T value, AsyncAction callback, Object asyncState)
	{
		// Runs invoke on the deferred operation and stores its return value, so endInvoke can read
		// it afterwards.
		return AsyncCompletion.run(new DeferredOperation(this, callback, asyncState) {
			@Override
			public void run()
            {
				AsyncFunction.this.setResult(AsyncFunction.this.invoke(value));
            }
        });
	}
	
	/** 
	 Ends the invoke.
	 
	 @param result The result.
	 @return Operation result.
	
	*/
	public final TResult endInvoke(AsyncOperation result)
	{
		// Blocks until the operation completes. The cast is unchecked, so a result of the wrong
		// type fails at the caller's use.
		AsyncCompletion.waitFor(this, result);
		return (TResult)getResult();
	}
}
