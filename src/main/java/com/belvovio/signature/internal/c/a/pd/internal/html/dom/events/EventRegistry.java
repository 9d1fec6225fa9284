/*
 * Holds the event state of one target: handler slots keyed by lower-cased event type, and ordered
 * listener lists keyed by event type. addListener and removeListener build ListenerEntry values
 * and pass them to addEntry and removeEntry, which skip duplicates and keep once-only entries at
 * the tail of each list. A slot from getEventHandler adds one entry of its own to the target's
 * EventMap when it is first given a script or function. After that it only swaps that entry's
 * listener.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.signature.internal.c.a.pd.internal.collections3.Enumerables;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.listeners.ElementEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.listeners.ScriptEvalEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringComparers;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class EventRegistry implements Disposable {
    /**
     * Returned by getListeners for any type with no list, so callers never receive null.
     */
    private static final GenericList2<ListenerEntry> emptyListeners = Enumerables.empty(ListenerEntry.class);

    private final EventTarget target;
    /**
     * Names accepted by getEventHandler and isSupported. Changing it affects later lookups only;
     * slots already cached stay in eventHandlers.
     */
    private EventNameSet mode = EventNameSet.DEFAULT;
    private Dictionary2<String, EventHandler> eventHandlers;
    /**
     * A list can become empty after removals, and its type key then stays in the map.
     */
    private Dictionary2<String, GenericList<ListenerEntry>> listeners;

    public EventRegistry(EventTarget target) {
        eventHandlers = new Dictionary2<String, EventHandler>(StringComparers.getComparer());
        listeners = new Dictionary2<String, GenericList<ListenerEntry>>(StringComparers.getComparer());
        this.target = target;
    }

    public void setMode(EventNameSet mode) {
        this.mode = mode;
    }

    /**
     * Returns null for names outside the mode set. Otherwise a name such as "onClick" becomes
     * "click". The slot for that type is created and cached on the first request, so repeated
     * calls return the same slot object.
     */
    public EventHandler getEventHandler(String name) {
        if (mode.contains(name)) {
            // The event type is the handler name without its two-character prefix.
            String eventName = StringHelper.toLower(StringHelper.substring(name, 2));
            if (eventHandlers.containsKey(eventName)) {
                return eventHandlers.get_Item(eventName);
            }
            EventHandlerSlot slot = new EventHandlerSlot(target, eventName);
            eventHandlers.addItem(eventName, slot);
            return slot;
        }
        return null;
    }

    /**
     * Only capture and once are taken from options; passive and trusted start as false in the new
     * entry.
     */
    public void addListener(String name, IEventListener listener, EventListenerOptions options) {
        addEntry(new ListenerEntry(name, listener, options.isCapture(), options.isOnce()));
    }

    /**
     * Matching ignores the once flag, so the once value in options has no effect on which entries
     * are removed.
     */
    public void removeListener(String name, IEventListener listener, EventListenerOptions options) {
        removeEntry(new ListenerEntry(name, listener, options.isCapture(), options.isOnce()));
    }

    /**
     * Hands back the list held in the map, the same object that addEntry and removeEntry change,
     * rather than a new one.
     */
    public GenericList2<ListenerEntry> getListeners(String name) {
        if (listeners.containsKey(name)) {
            return listeners.get_Item(name);
        }
        return emptyListeners;
    }

    public boolean isSupported(String name) {
        return mode.contains(name);
    }

    /**
     * Null listeners are ignored. The type's list is created on first use. The entry is added only
     * if no stored entry matches it by type, listener and capture, so a repeated add does nothing,
     * while a different capture value adds a second entry.
     */
    private void addEntry(ListenerEntry entry) {
        if (entry.getListener() == null) {
            return;
        }
        if (!listeners.containsKey(entry.getType())) {
            listeners.addItem(entry.getType(), new GenericList<ListenerEntry>());
        }
        GenericList<ListenerEntry> entries = listeners.get_Item(entry.getType());
        boolean containsListener = false;
        Iterator<ListenerEntry> iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                if (iterator.next().matches(entry)) {
                    containsListener = true;
                    break;
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        if (!containsListener) {
            if (entry.isOnce()) {
                entries.addItem(entry);
            } else {
                // Keep the entries with the once flag at the end of the list.
                int index = entries.size() - 1;
                // For [A, B(once), C(once)] and a new plain entry D, index walks from 2 down to 0,
                // where A is not once, so D goes in at 1, giving [A, D, B, C]. On an empty list
                // index starts at -1 and D goes to position 0.
                while (index >= 0 && entries.get_Item(index).isOnce()) {
                    index--;
                }
                entries.insertItem(index + 1, entry);
            }
        }
    }

    /**
     * Removal repeats until removeItem reports false, so every stored entry matching by type,
     * listener and capture is dropped, whatever its once flag.
     */
    private void removeEntry(ListenerEntry entry) {
        if (!listeners.containsKey(entry.getType())) {
            return;
        }
        GenericList<ListenerEntry> entries = listeners.get_Item(entry.getType());
        while (entries.removeItem(entry)) {
        }
    }

    @Override
    public void dispose() {
        eventHandlers.clear();
        listeners.clear();
    }

    /**
     * Equality uses only type, listener and capture. The listener and the trusted flag can change
     * after construction; the other fields are set only through the constructors.
     */
    public static class ListenerEntry {
        private String type;
        private IEventListener listener;
        private boolean capture;
        private boolean once;
        private boolean passive;
        private boolean removed;
        private boolean trusted;

        public ListenerEntry(String type, IEventListener listener) {
            this(type, listener, false, false);
        }

        public ListenerEntry(String type, IEventListener listener, boolean capture, boolean once) {
            this(type, listener, capture, once, false, false, false);
        }

        public ListenerEntry(String type, IEventListener listener, boolean capture, boolean once, boolean passive, boolean removed, boolean trusted) {
            setType(type);
            setListener(listener);
            setCapture(capture);
            setOnce(once);
            setPassive(passive);
            setRemoved(removed);
            setTrusted(trusted);
        }

        public String getType() {
            return type;
        }

        private void setType(String value) {
            type = value;
        }

        public IEventListener getListener() {
            return listener;
        }

        /**
         * Public so a handler slot can swap its listener while the entry keeps its place in the
         * list.
         */
        public void setListener(IEventListener value) {
            listener = value;
        }

        public boolean isCapture() {
            return capture;
        }

        private void setCapture(boolean value) {
            capture = value;
        }

        public boolean isOnce() {
            return once;
        }

        private void setOnce(boolean value) {
            once = value;
        }

        public boolean isPassive() {
            return passive;
        }

        private void setPassive(boolean value) {
            passive = value;
        }

        public boolean isRemoved() {
            return removed;
        }

        private void setRemoved(boolean value) {
            removed = value;
        }

        public boolean isTrusted() {
            return trusted;
        }

        public void setTrusted(boolean value) {
            trusted = value;
        }

        @Override
        public boolean equals(Object obj) {
            return matches(TypeConverter.tryCast(obj, ListenerEntry.class));
        }

        /**
         * Calls equals on this entry's listener, so it needs a non-null listener; addEntry keeps
         * entries with null listeners out of the stored lists.
         */
        private boolean matches(ListenerEntry other) {
            if (ObjectHelper.referenceEquals(null, other)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, other)) {
                return true;
            }
            return StringHelper.equals(getType(), other.getType()) &&
                    getListener().equals(other.getListener()) &&
                    Boolean.valueEquals(isCapture(), other.isCapture());
        }
    }

    /**
     * Owns at most one entry in the target's EventMap. The first non-null script or function adds
     * it, later ones only replace its listener, and null removes it. The target must be a Node,
     * because both setters cast it to reach the browsing context.
     */
    private static class EventHandlerSlot extends EventHandler {
        private final EventTarget target;

        private ListenerEntry entry;

        public EventHandlerSlot(EventTarget target, String type) {
            super(type);
            this.target = target;
        }

        @Override
        public void setScript(String value) {
            if (value == null) {
                clearHandler();
            } else {
                setHandler(new ScriptEvalEventListener(((Node)target).nodeDocument.getBrowsingContext(), target, value));
            }
        }

        @Override
        public void setFunction(ScriptValue value) {
            if (value == null) {
                clearHandler();
            } else {
                setHandler(new ElementEventListener(((Node)target).nodeDocument.getBrowsingContext(), target, value));
            }
        }

        private void clearHandler() {
            if (entry != null) {
                target.EventMap.removeEntry(entry);
            }
            entry = null;
        }

        /**
         * A new entry has capture and once set to false, so addEntry places it before any
         * once-only entries.
         */
        private void setHandler(IEventListener listener) {
            if (entry == null) {
                entry = new ListenerEntry(getType(), listener);
                target.EventMap.addEntry(entry);
            } else {
                entry.setListener(listener);
            }
        }
    }
}
