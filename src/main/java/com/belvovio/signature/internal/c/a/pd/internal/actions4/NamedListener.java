/*
 * Waits for one anchor name. When resolve gets that name with a non-null viewport, it marks itself
 * resolved, sets a RESOLVED event holding the viewport's page key and the name on the callback
 * node, and passes the same viewport on to any chained listeners. The callback gets the event only
 * on the first matching resolve, but chained listeners are called on every matching one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions4;

import com.belvovio.signature.internal.c.a.pd.internal.layout16.PageViewport;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public class NamedListener implements PdfVisitor {
    private String name;
    private BoxNode callback;
    private boolean resolved = false;
    private GenericList<PdfVisitor> listeners = null;

    public NamedListener(String name, BoxNode callback) {
        this.name = name;
        this.callback = callback;
    }

    @Override
    public boolean isResolved() {
        return resolved;
    }

    @Override
    public String[] getNames() {
        return new String[]{name};
    }

    @Override
    public void resolve(String anchor, GenericList<PageViewport> actions) {
        // Only the first viewport in the list is used.
        this.resolve(anchor, actions.get_Item(0));
    }

    public void resolve(String anchor, PageViewport action) {

        // A different name or a null viewport is ignored and leaves resolved unchanged.
        if (StringHelper.equals(name, anchor) && action != null) {
            resolved = true;
            if (callback != null) {
                TextElementEnumerator.ResolvedEvent resolvedEvent = new TextElementEnumerator.ResolvedEvent(action.getPageKey(), name);
                callback.setProperty(TextElementEnumerator.RESOLVED, resolvedEvent);
                // Clearing the callback stops a second matching resolve from setting the property
                // again.
                callback = null;
            }

            notifyListeners(anchor, action);
        }
    }

    /**
     * The list is created on first use and duplicates are not checked, so a listener added twice
     * is called twice.
     */
    public void addListener(PdfVisitor listener) {
        if (listeners == null) {
            listeners = new GenericList<PdfVisitor>();
        }

        listeners.addItem(listener);
    }

    private void notifyListeners(String anchor, PageViewport action) {
        if (listeners != null) {
            // Each call wraps the viewport in a new one-item list to fit the list form of resolve.
            GenericList<PageViewport> actions = new GenericList<PageViewport>();
            actions.addItem(action);

            Iterator<PdfVisitor> iterator = listeners.iterator();
            try {
                while (iterator.hasNext()) {
                    iterator.next().resolve(anchor, actions);
                }
            } finally {
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }
}
