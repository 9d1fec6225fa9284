/*
 * Subscribes callbacks to an ObservableTask through an ActionObserver and fills each slot the
 * caller did not supply with a shared no-op action. Each helper returns the same task it was
 * given, so calls can be chained. The observer always receives the result, error and completion
 * actions in that order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.promises;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ActionObserver;
import com.belvovio.signature.internal.c.a.pd.internal.tasks.ObservableTask;

public class PromiseChain {
	/**
	 * These handlers do nothing and hold no state, so one instance of each serves every
	 * subscription.
	 */
	private static final Action<Exception> ignoreError = new Action<Exception>() {
		@Override
		public void invoke(Exception param) {
		}
	};
	private static final Action<ObservableTask> ignoreResult = new Action<ObservableTask>() {
		@Override
		public void invoke(ObservableTask param) {
		}
	};
	private static final Action ignoreObject = new Action() {
		@Override
		public void invoke(Object param) {
		}
	};

	public static ObservableTask attachWithErrorHandler(ObservableTask promise, Action onCompleted,
			Action<Exception> onError) {
		promise.subscribeWith(ActionObserver.create(ignoreResult, onError, onCompleted));
		return promise;
	}

	public static ObservableTask attach(ObservableTask promise, Action onCompleted) {
		// Errors are dropped here; attachWithErrorHandler is the variant that passes them to a
		// caller's action.
		promise.subscribeWith(ActionObserver.create(ignoreResult, ignoreError, onCompleted));
		return promise;
	}

	public static ObservableTask attachErrorHandler(ObservableTask promise, Action<Exception> onError) {
		promise.subscribeWith(ActionObserver.create(ignoreResult, onError, ignoreObject));
		return promise;
	}
}
