/*
 * A handler bound to one event. When invoked, it passes the same source object and sentinel to
 * each handler in that event's invocation list, in iteration order. LevelsEntry creates one of
 * these for its change event.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.imaging.core.system.runtime.EventBase;

import java.util.Iterator;

/**
 * Forwards a change notification to every handler registered on the event.
 */
class LevelsChangeHandler
        extends TypedHandler
{
    /**
     * Read on every call, so handlers added to the event after construction are still reached.
     */
    final EventBase event;

    LevelsChangeHandler(final EventBase event) {
        this.event = event;
    }

    @Override
    public void handle(final Object o, final Sentinel sentinel) {
        final Iterator<TypedHandler> iterator = this.event.invocationList.iterator();
        while (iterator.hasNext()) {
            iterator.next().handle(o, sentinel);
        }
    }
}
