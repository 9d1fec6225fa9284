package com.belvovio.signature.internal.platform.dotnet.compat.internal.system;

import com.belvovio.signature.internal.platform.dotnet.compat.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.platform.dotnet.compat.internal.async.DeferredOperation;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// <summary>
///    Allows to asynchronize representation of a predicate method with a single <code>T</code> argument.
/// </summary>
public abstract class AsyncPredicate<T> extends AsyncBase {

	/// <summary>
	///    Asynchronizable method that represents a predicate method on a single <code>T</code> argument.
	/// </summary>
	/// <param name="obj">
	///    The argument for this predicate.
	/// </param>
	/// <returns>
	///    The predicate result for a specified argument.
	/// </returns>
	public abstract boolean test(T obj);

	/// <summary>
	///    Starts an asynchronous operation for a predicate method on a single <code>T</code> argument.
	/// </summary>
	/// <param name="obj">
	///    The argument for this predicate.
	/// </param>
	/// <param name="callback">
	///    The action to be called when this asynchronous operation is completed.
	/// </param>
	/// <param name="state">
	///    A user-supplied object passed along with this asynchronous request.
	/// </param>
	/// <returns>
	///    An <see cref="AsyncOperation"/> that represents this asynchronous operation.
	/// </returns>
	public final AsyncOperation beginTest(final T obj, AsyncAction callback, Object state) {
		// test is not called here. It runs when the deferred operation executes, with obj captured
		// for that call.
		return AsyncCompletion.start(new DeferredOperation(this, callback, state) {

			@Override
			public void execute() {
				// The result is stored on this predicate object, not on the returned operation.
				AsyncPredicate.this.setResult(AsyncPredicate.this.test(obj));
			}
		});
	}

	/// <summary>
	///    Awaits for result of asynchronous predicate invokation.
	/// </summary>
	/// <param name="operation">
	///    The <see cref="AsyncOperation"/> that represents this asynchronous operation.
	/// </param>
	/// <returns>
	///    A predicate result.
	/// </returns>
	public final boolean awaitResult(AsyncOperation operation) {
		// Must run before getResult, so the value is read only after the operation has completed.
		// The cast then unboxes it to boolean.
		AsyncCompletion.complete(this, operation);
		return TypeHelper.<Boolean>cast(getResult(), boolean.class);
	}
}
