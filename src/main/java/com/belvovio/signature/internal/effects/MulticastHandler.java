/*
 * Forwards each handle call, with the same sender and argument, to every handler in the owning
 * ChangeEvent's invocation list, in list order.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;

class MulticastHandler extends TypedHandler
{
	final ChangeEvent event;

	MulticastHandler(ChangeEvent event) {
		this.event = event;
	}

	@Override
	public void handle(Object sender, Sentinel e)
	{
		for (TypedHandler handler : event.invocationList)
			handler.handle(sender, e);
	}
}
