/*
 * Declares a single callback that receives an Event2 to handle.
 */
package com.belvovio.signature.internal.events;

public interface EventListener {
	void handleEvent(Event2 event);
}
