package com.belvovio.signature.internal.c.a.pd.internal.core;

import java.util.Iterator;

/**
 * Internal multicasting handler which passes an event to every handler
 * attached to its owner.
 */
class MulticastHandler extends EventHandlerBase {
    /**
     * The handler list belongs to the owner. Adding or removing here changes what every dispatch
     * through that owner reaches.
     */
    final EventOwner owner;

    /**
     * Creates a handler bound to the given owner.
     */
    MulticastHandler(EventOwner owner) {
        this.owner = owner;
    }

    /**
     * Invokes all attached handlers
     */
    @Override
    public void dispatch(Object sender, ItemEventArgs e) {
        // Each attached handler is called in the list's order with the same sender and args.
        for (Iterator iterator = owner.handlers.iterator(); iterator.hasNext();) {
            EventHandlerBase handler = (EventHandlerBase) iterator.next();
            handler.dispatch(sender, e);
        }
    }

    public void add(EventHandlerBase handler) {
        owner.handlers.add(handler);
    }

    public void remove(EventHandlerBase handler) {
        owner.handlers.remove(handler);
    }

    public boolean isEmpty() {
        return owner.handlers.isEmpty();
    }
}
