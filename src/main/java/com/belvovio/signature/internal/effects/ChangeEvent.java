/*
 * Change event for a ColorStop; its constructor installs a MulticastHandler as the stop's
 * changeListener, so each notification reaches every handler in this event's invocation list.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.events.EventBase;

class ChangeEvent extends EventBase<TypedHandler>
{

	final ColorStop owner;

	ChangeEvent(ColorStop owner)
	{
		super();
		this.owner = owner;
		owner.changeListener = new MulticastHandler(this);
	}
}
