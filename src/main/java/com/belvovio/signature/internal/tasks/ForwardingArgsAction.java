/*
 * AsyncArgsAction that relays each execute call, with the same sender and args, to every listener
 * of its owning event in iteration order.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.shared.api.base.internal.events.Event;

/*package*/ class ForwardingArgsAction extends AsyncArgsAction
{
	final Event<AsyncArgsAction> owner;
	
	ForwardingArgsAction(Event<AsyncArgsAction> owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void execute(Object sender, OperationArgs args)
	{
		for (AsyncArgsAction observer : owner.listeners)
		{
			observer.execute(sender, args);
		}
	}
}
