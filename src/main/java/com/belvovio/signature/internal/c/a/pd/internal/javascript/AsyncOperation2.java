/*
 * Two-argument form of the scheduled computation: schedule captures first and second in an
 * AsyncAction, runs compute(first, second) through AsyncRunner.startAsync and pushes the value
 * onto the inherited result stack. waitFor waits on the AsyncResult, lets AsyncRunner rethrow a
 * failure, then returns peekResult cast to TResult, so all calls on one instance share that stack.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

abstract class AsyncOperation2<T1, T2, TResult> extends ResultStackBase {
	public AsyncOperation2() {
	}

	public abstract TResult compute(T1 first, T2 second);

	public final AsyncResult schedule(T1 first, T2 second, FileMode callback, Object state) {
		return AsyncRunner.startAsync(new AsyncAction(this, callback, state) {
			@Override
			public void run() {
				AsyncOperation2.this.pushResult(AsyncOperation2.this.compute((T1) first, (T2) second));
			}
		});
	}

	public final TResult waitFor(AsyncResult result) {
		AsyncRunner.waitAndRethrow(this, result);
		return (TResult) this.peekResult();
	}
}
