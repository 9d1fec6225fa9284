/*
 * A notifying property owned by a node; the third constructor turns each value notification into a
 * document-level event.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ActionObserver;
import com.belvovio.signature.internal.c.a.pd.internal.pool.NotifyProperty;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class EventObserver<T> extends NotifyProperty<T, Node> {

	public EventObserver(final Node node, String name) {
		super(node, name);
	}

	public EventObserver(final Node node, String name, boolean async) {
		super(node, name, async);
	}

	/**
	 * This overload always passes true for async to the base class. When eventName is null or
	 * empty, no action is subscribed. Otherwise each invocation creates a new "EVENT", initialises
	 * it with eventName as a non-bubbling, non-cancelable event and dispatches it on the node's
	 * document, not on the node itself.
	 */
	public EventObserver(final Node node, String name, final String eventName) {
		super(node, name, true);
		if (!StringHelper.isNullOrEmpty(eventName)) {
			subscribe(ActionObserver.create(new Action<T>() {
				@Override
				public void invoke(T value) {
					Event ev = node.nodeDocument.createEvent("EVENT");
					ev.initEvent(eventName, false, false);
					node.nodeDocument.dispatchEvent(ev);
				}
			}));
		}
	}
}
