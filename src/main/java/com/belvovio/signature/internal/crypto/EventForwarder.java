/*
 * Relays one event to each handler in the owner's handlers collection, in iteration order, with
 * the same sender and argument; an exception from one handler stops delivery to the handlers after
 * it.
 */
package com.belvovio.signature.internal.crypto;

import com.belvovio.signature.internal.arrayutil.Empty;

import java.util.Iterator;

/**
 * <para>Forwards an event to every handler of its owner.</para>
 * 
 */
class EventForwarder extends EventSource.Handler
{
    final EventSource$1 owner;

    EventForwarder(EventSource$1 owner)
    { super();
        this.owner = owner;
    }

    @Override
    public void invoke(Object sender, Empty e)
    {
        for (Iterator iterator = this.owner.handlers.iterator(); iterator.hasNext();)
        {
            EventSource.Handler eh_loopVariable = (EventSource.Handler) iterator.next();
            eh_loopVariable.invoke(sender, e);
        }
    }
}
