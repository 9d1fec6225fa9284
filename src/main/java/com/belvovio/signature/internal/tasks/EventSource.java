/*
 * Base that gives each instance an observers event and, while building that event, sets handler to
 * a ChangeForwarder over it.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.shared.api.base.internal.events.Event;

abstract public class EventSource
{
	protected ChangeHandler handler;
	
	public final Event<ChangeHandler> observers =
		new Event<ChangeHandler>()
		{{ handler = new ChangeForwarder(this); }};
}
