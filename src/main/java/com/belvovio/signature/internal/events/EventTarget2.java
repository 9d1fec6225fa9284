/*
 * Declares adding, removing and dispatching event listeners by type with a capture flag, where
 * dispatch returns a boolean.
 */
package com.belvovio.signature.internal.events;

public interface EventTarget2 {
	void addEventListener(String type, EventListener listener, boolean useCapture);

	boolean dispatchEvent(Event2 event);

	void removeEventListener(String type, EventListener listener, boolean useCapture);
}
