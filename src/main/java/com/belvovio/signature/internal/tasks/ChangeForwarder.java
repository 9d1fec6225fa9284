/*
 * ChangeHandler that relays each handle call, with the same sender and args, to every listener of
 * its owning event in iteration order.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.shared.api.base.internal.events.Event;

/*package*/ class ChangeForwarder extends ChangeHandler
{
	final Event<ChangeHandler> owner;
	
	ChangeForwarder(Event<ChangeHandler> owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handle(Object sender, ChangeArgs args)
	{
		for (ChangeHandler observer : owner.listeners)
		{
			observer.handle(sender, args);
		}
	}
}
