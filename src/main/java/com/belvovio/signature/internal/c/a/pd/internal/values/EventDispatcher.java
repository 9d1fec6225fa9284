package com.belvovio.signature.internal.c.a.pd.internal.values;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

import java.util.LinkedList;
import java.util.List;

/**
 * Stores list of event handlers which watch for element actions.
 */
public class EventDispatcher implements PdfDocument {
    /**
     * Insertion order is the order in which raiseEvent calls the listeners.
     */
    private List<IDoubleTimeline> listeners = new LinkedList<IDoubleTimeline>();

    /**
     * Adds event listener.
     *
     * @param listener Listener to add.
     */
    public void addListener(IDoubleTimeline listener) {
        if (listener == null) {
            return;
        }

        // Duplicates are detected through equals, so a listener equal to one already registered is
        // ignored.
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    /**
     * Removes event listener.
     *
     * @param listener Listener to remove.
     */
    public void removeListener(IDoubleTimeline listener) {
        // A null or unknown listener is a no-op.
        if (listener == null) {
            return;
        }

        listeners.remove(listener);
    }

    /**
     * Sends event to all listeners.
     *
     * @param source    The event source.
     * @param eventName Name of the event.
     */
    public void raiseEvent(Object source, String eventName) {
        // Listeners must not add or remove listeners from inside onEvent, because the LinkedList
        // iterator would then throw ConcurrentModificationException.
        for (IDoubleTimeline listener : listeners) {
            try {
                listener.onEvent(source, eventName);
            } catch (CssException ex) {
                // a failing listener does not stop the others
            }
        }
    }
}
