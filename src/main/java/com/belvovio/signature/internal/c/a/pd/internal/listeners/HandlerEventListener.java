/*
 * Wraps a native DOM event handler as a listener, calling it with the event's current target and
 * the event itself. Equality and hash code follow the handler alone, so two listeners around the
 * same handler count as the same listener.
 */
package com.belvovio.signature.internal.c.a.pd.internal.listeners;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.DOMEventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.IEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class HandlerEventListener implements IEventListener {
    private final DOMEventHandler handler;

    public HandlerEventListener(DOMEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleEvent(Event event) {
        // The target is read from the event at dispatch time instead of from a stored field, so
        // one listener serves whichever target is currently handling the event.
        handler.invoke(event.getCurrentTarget(), event);
    }

    @Override
    public int hashCode() {
        return this.handler.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        HandlerEventListener handlerEventListener =
                TypeConverter.tryCast(obj, HandlerEventListener.class);
        return this.isSameAs(handlerEventListener);

    }

    private boolean isSameAs(HandlerEventListener handlerEventListener) {
        if (ObjectHelper.referenceEquals(null, handlerEventListener)) return false;
        if (ObjectHelper.referenceEquals(this, handlerEventListener)) return true;
        // Handlers are compared with ObjectHelper.areEqual, after the null and same-instance
        // shortcuts above.
        return ObjectHelper.areEqual(this.handler, handlerEventListener.handler);
    }
}
