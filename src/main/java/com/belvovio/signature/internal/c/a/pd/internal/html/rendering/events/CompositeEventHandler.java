/*
 * Fans one event out to several handlers: handlers are kept in a list, and handle passes the same
 * event object to each in index order, so any change one handler makes to the event is seen by the
 * later ones.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.events;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class CompositeEventHandler implements EventHandler {
	private GenericList<EventHandler> handlers;

	public CompositeEventHandler() {
		this.handlers = new GenericList<EventHandler>();
	}

	public void addHandler(EventHandler handler) {
		this.handlers.addItem(handler);
	}

	public void removeHandler(EventHandler handler) {
		this.handlers.removeItem(handler);
	}

	private int count() {
		return this.handlers.size();
	}

	public boolean hasHandlers() {
		return count() > 0;
	}

	@Override
	public void handle(DocumentEvent event) {
		// The count is read once before the loop, so the loop bound does not follow list changes
		// made during dispatch.
		int size = count();
		for (int i = 0; i < size; i++) {
			this.handlers.get_Item(i).handle(event);
		}
	}
}
