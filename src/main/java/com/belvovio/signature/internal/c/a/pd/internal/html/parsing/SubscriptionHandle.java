/*
 * Subscribes a value when constructed and holds a disposable that unsubscribes that same value
 * when disposed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.callbacks.SubscriptionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.GC;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;

class SubscriptionHandle<T> implements IDisposable {
	public SubscriptionHandle(final Action<T> subscribe, final Action<T> unsubscribe, final T value) {
		subscribe.invoke(value);

		// The unsubscribe action captures the same value that was subscribed.
		disposable = SubscriptionFactory.create(new Action() {
			@Override
			public void invoke(Object o) {
				unsubscribe.invoke(value);
			}
		});
	}

	@Override
	public void dispose() {
		disposeInternal(true);
		GC.suppressFinalize(this);
	}

	protected void disposeInternal(boolean disposing) {
		if (disposable != null)
			disposable.dispose();

		// The field is nulled after disposal, so a second dispose does nothing.
		disposable = null;
	}

	/**
	 * This initializer runs before the constructor body, which then replaces the value.
	 */
	private IDisposable disposable = SubscriptionFactory.createEmpty();
}
