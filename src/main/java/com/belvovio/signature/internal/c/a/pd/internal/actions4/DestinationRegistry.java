/*
 * Keeps, per name, the page viewports registered under it and the PdfVisitor listeners waiting for
 * it, and calls those listeners with the viewport list once the name has a viewport. A blocked
 * name does not notify on its first registration; resolve later unblocks it and calls its
 * listeners then. After notification the listener entry is removed from the map and the name is
 * recorded, so isResolved can answer. registerAction runs notification again for each key a
 * viewport carries, which reaches listeners added after the first registration.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions4;

import com.belvovio.signature.internal.c.a.pd.internal.layout16.PageViewport;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public class DestinationRegistry {
    /**
     * A list here is created on the first register for a name and is never emptied by this class.
     */
    private Dictionary2<String, GenericList<PageViewport>> actionsByName = new Dictionary2<String, GenericList<PageViewport>>();
    private Dictionary2<String, GenericList<PdfVisitor>> listenersByName = new Dictionary2<String, GenericList<PdfVisitor>>();
    /**
     * Names whose notification on first registration is held back until resolve is called for
     * them.
     */
    private GenericList<String> blockedNames = new GenericList<String>();
    /**
     * Gets one entry per resolve call and per listener called by notifyListeners, so duplicates
     * are normal; only membership is queried.
     */
    private GenericList<String> resolvedNames = new GenericList<String>();

    public void register(String name, PageViewport action) {
        // The one-slot array serves as the out parameter that tryGetValue fills.
        GenericList[] actionsRef = {null};
        boolean isNew = !actionsByName.tryGetValue(name, actionsRef);
        GenericList<PageViewport> actions = actionsRef[0];

        // Only the first registration for a name tags the viewport with the name and may notify;
        // later ones just append, skipping a viewport already in the list.
        if (isNew) {
            actions = new GenericList<PageViewport>();
            actionsByName.addItem(name, actions);
            actions.addItem(action);
            action.addPageKey(name);

            if (!blockedNames.containsItem(name)) {
                notifyListeners(name, actions);
            }
        } else if (!actions.containsItem(action)) {
            actions.addItem(action);
        }
    }

    public void block(String name) {
        blockedNames.addItem(name);
    }

    public void resolve(String name) {
        // The name counts as resolved even when it was never blocked and no listener is called.
        resolvedNames.addItem(name);

        if (!blockedNames.containsItem(name)) {
            return;
        }

        // Unblocking first means a later registerAction for this name notifies normally.
        blockedNames.removeItem(name);
        GenericList<PageViewport> actions = TypeConverter.castTo(actionsByName.get_Item(name), GenericList.class);
        GenericList<PdfVisitor> listeners = TypeConverter.castTo(listenersByName.get_Item(name), GenericList.class);
        if (listeners != null) {
            Iterator<PdfVisitor> iterator = listeners.iterator();
            try {
                while (iterator.hasNext()) {
                    iterator.next().resolve(name, actions);
                }
            } finally {
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            // Removing the entry after the loop means each listener is called once here; listeners
            // added later start a new list.
            listenersByName.removeItemByKey(name);
        }
    }

    public boolean isResolved(String name) {
        return resolvedNames.containsItem(name);
    }

    private void notifyListeners(String name, GenericList<PageViewport> actions) {
        GenericList[] listenersRef = {null};
        if (listenersByName.tryGetValue(name, listenersRef)) {
            GenericList<PdfVisitor> listeners = listenersRef[0];
            Iterator<PdfVisitor> iterator = listeners.iterator();
            try {
                while (iterator.hasNext()) {
                    PdfVisitor listener = iterator.next();
                    // Checked on every pass, so if the name is blocked during the loop, for
                    // instance by a listener's own resolve, the remaining listeners are not
                    // called.
                    if (blockedNames.containsItem(name)) {
                        break;
                    }

                    listener.resolve(name, actions);
                    resolvedNames.addItem(name);
                    // Removing the map entry does not change the list being iterated, so the loop
                    // goes on over the remaining listeners.
                    listenersByName.removeItemByKey(name);
                }
            } finally {
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    public void registerAction(PageViewport action) {
        String[] keys = action.getKeys();
        if (keys != null) {
            for (String key : keys) {
                GenericList[] actionsRef = {null};
                // The && skips the size check when the key has no list, and a key whose list is
                // empty is not notified.
                final boolean b = actionsByName.tryGetValue(key, actionsRef) && actionsRef[0].size() != 0;
                GenericList<PageViewport> actions = actionsRef[0];
                if (b) {
                    notifyListeners(key, actions);
                }
            }
        }
    }

    public GenericList<PageViewport> getActions(String name) {
        GenericList[] actionsRef = {null};
        // A miss returns a fresh empty list that is not stored, so adding to it registers nothing.
        if (actionsByName == null || actionsByName.size() == 0 || !actionsByName.tryGetValue(name, actionsRef)) {
            return new GenericList<PageViewport>();
        } else {
            return actionsRef[0];
        }
    }

    /**
     * Does not check whether the key was already notified; a listener added afterwards waits for a
     * later registerAction or resolve on that key.
     */
    public void addListener(String key, PdfVisitor listener) {

        GenericList[] listenersRef = {null};
        boolean isNew = !listenersByName.tryGetValue(key, listenersRef);
        GenericList<PdfVisitor> listeners = listenersRef[0];

        if (isNew) {
            listeners = new GenericList<PdfVisitor>();
            listenersByName.addItem(key, listeners);
        }

        listeners.addItem(listener);
    }
}
