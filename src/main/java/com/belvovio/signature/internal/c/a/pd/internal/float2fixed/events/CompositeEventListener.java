/*
 * Groups any number of EventListener objects behind the single EventListener interface, so a
 * producer can hand each event to all registered listeners through one dispatchEvent call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;

public class CompositeEventListener
        implements EventListener {
    private FloatListBuilder listeners = new FloatListBuilder();

    public void addListener(EventListener listener) {
        this.listeners.addItem(listener);
    }

    public void removeListener(EventListener listener) {
        this.listeners.removeItem(listener);
    }

    private int getListenerCount() {
        return this.listeners.size();
    }

    public boolean hasListeners() {
        return getListenerCount() > 0;
    }

    public void dispatchEvent(Event2 event) {
        // The count is read once before the loop, so the loop calls only the listeners at indices
        // 0 through count-1 for this event.
        int size = getListenerCount();
        for (int i = 0; i < size; i++) {
            ((EventListener) this.listeners.get_Item(i)).dispatchEvent(event);
        }
    }
}
