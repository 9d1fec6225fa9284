/*
 * Runs a subclass's process step as a deferred operation. startAsync wraps the input in a
 * DeferredOperation whose execute stores process(i) through setResult. awaitResult finishes that
 * operation through AsyncCompletion.end and then returns the stored result cast to TResult, so the
 * handle returned by startAsync must be passed to awaitResult.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.imaging.lib.core.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.imaging.lib.core.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.imaging.lib.core.internal.async.DeferredOperation;

abstract class AsyncOperation<TResult, T> extends AsyncBase {
	public final com.belvovio.signature.internal.imaging.lib.core.internal.arrayutil.AsyncOperation startAsync(final T i, AsyncAction ev, Object state) {
		return AsyncCompletion.begin(new DeferredOperation(this, ev, state) {
			@Override
			public void execute() {
				AsyncOperation.this.setResult(AsyncOperation.this.process(i));
			}
		});
	}

	public final TResult awaitResult(com.belvovio.signature.internal.imaging.lib.core.internal.arrayutil.AsyncOperation asyncOp) {

		AsyncCompletion.end(this, asyncOp);
		return (TResult) getResult();
	}

	public abstract TResult process(T i);

}
