/*
 * Forwards each invoke call, with the same sender and arguments, to every handler in the source's
 * handlers collection, in iteration order.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

class EventDispatcher extends EventHandler
{
	final EventSource$8 source;

	EventDispatcher(EventSource$8 source)
	{
		this.source = source;
	}

	@Override
	public void invoke(Object sender, EventArgs e)
	{
		for (EventHandler eventHandler : this.source.handlers)
		{
			eventHandler.invoke(sender, e);
		}
	}
}
