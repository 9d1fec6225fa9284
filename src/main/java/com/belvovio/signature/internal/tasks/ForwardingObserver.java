/*
 * DoWorkDelegate that relays each invoke call, with the same sender and args, to every listener of
 * its owning event in iteration order.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.shared.api.base.internal.events.Event;

/*package*/ class ForwardingObserver extends DoWorkDelegate
{
	final Event<DoWorkDelegate> owner;
	
	ForwardingObserver(Event<DoWorkDelegate> owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void invoke(Object sender, DoWorkEventArgs args)
	{
		for (DoWorkDelegate observer : owner.listeners)
		{
			observer.invoke(sender, args);
		}
	}
}
