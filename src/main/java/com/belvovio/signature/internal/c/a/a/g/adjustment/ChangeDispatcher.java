/*
 * Forwards one change notification to every handler on the owning ValueChangedEvent's invocation
 * list, passing each the same sender and arguments.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;

import java.util.Iterator;

class ChangeDispatcher extends TypedHandler<ChangeArgs>
{
    final ValueChangedEvent owner;
    ChangeDispatcher(ValueChangedEvent owner)
    {
        super();
        this.owner = owner;
    }
	
    @Override
    public void handle(Object o, ChangeArgs changeArgs) 
    {
		// Handlers run in list order, and an exception from one stops the ones after it.
		for (Iterator iterator = owner.invocationList.iterator(); iterator.hasNext();) {
			TypedHandler handle = (TypedHandler) iterator.next();
			handle.handle(o, changeArgs);
		}
    }
}
