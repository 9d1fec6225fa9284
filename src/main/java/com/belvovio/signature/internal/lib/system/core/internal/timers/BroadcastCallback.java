/*
 * Forwards a timer tick to every TimerCallback registered with the owning EventSource, in the
 * iteration order of its handlers; an exception from one listener ends the loop for the rest.
 */
package com.belvovio.signature.internal.lib.system.core.internal.timers;

import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;

import java.util.Iterator;

class BroadcastCallback extends TimerCallback {
    final EventSource<TimerCallback> owner;

    BroadcastCallback(EventSource<TimerCallback> owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Object sender, PointHolder args) {
        Iterator iterator = this.owner.handlers.iterator();

        while(iterator.hasNext()) {
            TimerCallback listener = (TimerCallback)iterator.next();
            listener.invoke(sender, args);
        }

    }
}
