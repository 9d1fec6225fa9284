/*
 * Fans one event out to every handler registered with the owning EventSource, calling each in the
 * order its handlers collection iterates; an exception from one handler stops the loop, so later
 * handlers are not called.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;

import java.util.Iterator;

class BroadcastHandler extends EventHandler {
    final EventSource<EventHandler> owner;

    BroadcastHandler(EventSource<EventHandler> owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Object sender, EventArgs args) {
        Iterator iterator = this.owner.handlers.iterator();

        while(iterator.hasNext()) {
            EventHandler handler = (EventHandler)iterator.next();
            handler.invoke(sender, args);
        }

    }
}
