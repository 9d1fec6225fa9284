/*
 * Keeps named layout states by key, change handlers waiting on keys, and lists of keys marked
 * pending and keys resolved. register adds a state under a key; for a new key that is not marked
 * pending, it hands the new state list to that key's waiting handlers. resolve records a key as
 * resolved. When that key was marked pending, resolve unmarks it and delivers its states to its
 * waiting handlers. A key marked by addPendingKey therefore holds its handlers back until resolve
 * is called for it.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class ResourceRegistry {
    private Dictionary<String, List<LayoutState>> handlersByKey = new Dictionary<>();
    private Dictionary<String, List<ChangeHandler>> pendingByKey = new Dictionary<>();
    private List<String> pendingKeys = new List<>();
    private List<String> resolvedKeys = new List<>();

    public final void register(String str, LayoutState layoutState) {
        // The one-element array receives the out value from tryGetValue.
        List[] found = new List[]{null};
        boolean missing = !this.handlersByKey.tryGetValue(str, found);
        List existing = found[0];
        if (missing) {
            // Only the first state under a new key is named after the key. For an existing key a
            // state is appended without renaming, and a state already in the list is not added
            // again.
            List created = new List();
            this.handlersByKey.addItem(str, created);
            created.addItem(layoutState);
            layoutState.setName(str);
            // New keys that are marked pending skip notification, and their handlers wait for
            // resolve.
            if (!this.pendingKeys.containsItem(str)) {
                this.notifyPending(str, created);
            }
        } else if (!existing.containsItem(layoutState)) {
            existing.addItem(layoutState);
        }

    }

    public final void addPendingKey(String str) {
        this.pendingKeys.addItem(str);
    }

    public final void resolve(String str) {
        this.resolvedKeys.addItem(str);
        // Keys never marked pending are still recorded as resolved but deliver nothing here.
        if (this.pendingKeys.containsItem(str)) {
            this.pendingKeys.removeItem(str);
            List states = TypeHelper.as(this.handlersByKey.get_Item(str), List.class);
            List handlers = TypeHelper.as(this.pendingByKey.get_Item(str), List.class);
            if (handlers != null) {
                Iterator iterator = handlers.iterator();

                try {
                    while (iterator.hasNext()) {
                        ChangeHandler handler = (ChangeHandler) iterator.next();
                        handler.onMatch(str, states);
                    }
                } finally {
                    if (TypeHelper.is(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }

                }

                // The waiting handlers are dropped once all of them have been matched.
                this.pendingByKey.removeItemByKey(str);
            }
        }

    }

    public final boolean isResolved(String str) {
        return this.resolvedKeys.containsItem(str);
    }

    private void notifyPending(String str, List<LayoutState> list) {
        List[] found = new List[]{null};
        boolean present = this.pendingByKey.tryGetValue(str, found);
        List handlers = found[0];
        if (present) {
            Iterator iterator = handlers.iterator();

            try {
                while (iterator.hasNext()) {
                    ChangeHandler handler = (ChangeHandler) iterator.next();
                    // Delivery happens only while the key is not marked pending; otherwise the
                    // handlers stay parked.
                    boolean stillPending = this.pendingKeys.containsItem(str);
                    if (stillPending) {
                        break;
                    }
                    handler.onMatch(str, list);
                    this.resolvedKeys.addItem(str);
                    this.pendingByKey.removeItemByKey(str);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }

            }
        }

    }

    /**
     * For each target name of the state, the handlers waiting on that name are notified only if
     * the name already has a non-empty state list.
     */
    public final void resolveAll(LayoutState layoutState) {
        String[] names = layoutState.getTargetNames();
        if (names != null) {
            String[] keys = names;
            int count = names.length;

            for (int index = 0; index < count; ++index) {
                String key = keys[index];
                List[] found = new List[]{null};
                boolean available = this.handlersByKey.tryGetValue(key, found) && found[0].size() != 0;
                List states = found[0];
                if (available) {
                    this.notifyPending(key, states);
                }
            }
        }

    }

    /**
     * An absent key yields a new empty list rather than null, which routeItem treats as
     * unresolved.
     */
    public final List<LayoutState> getHandlers(String str) {
        List handlers;
        if (this.handlersByKey != null && this.handlersByKey.size() != 0) {
            List[] found = new List[]{null};
            boolean present = this.handlersByKey.tryGetValue(str, found);
            handlers = found[0];
            if (present) {
                return handlers;
            }
        }

        handlers = new List();
        return handlers;
    }

    /**
     * Handlers are appended in arrival order under the key, and the list is created on first use.
     * The same handler can be added more than once.
     */
    public final void addPendingHandler(String str, ChangeHandler changeHandler) {
        List[] found = new List[]{null};
        boolean missing = !this.pendingByKey.tryGetValue(str, found);
        List handlers = found[0];
        if (missing) {
            handlers = new List();
            this.pendingByKey.addItem(str, handlers);
        }

        handlers.addItem(changeHandler);
    }
}
