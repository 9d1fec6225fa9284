/*
 * Waits for one named destination. On the first matching resolution it stores the destination's
 * reference and name as the DESTINATION value of the container it was given. A resolution counts
 * only when the name matches and the destination is not null; anything else is ignored. Each match
 * also passes the destination to listeners added with addListener, wrapped in a one-element list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotations;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class PendingDestination implements DestinationListener {
    private boolean resolved = false;
    private String name;
    private AnnotationBase callback;
    private GenericList<DestinationListener> listeners = null;

    public boolean isResolved() {
        return this.resolved;
    }

    public PendingDestination(String name, AnnotationBase container) {
        this.name = name;
        this.callback = container;
    }

    public String[] getNames() {
        return new String[]{this.name};
    }

    public void resolve(String name, GenericList<Destination2> set) {
        // Uses the first destination of the list, so the list must not be empty.
        resolve(name, set.get_Item(0));
    }

    public void resolve(String name, Destination2 x) {
        if (StringHelper.areEqual(this.name, name) && x != null) {
            this.resolved = true;
            if (this.callback != null) {
                AnnotationKeys.DestinationValue value = new AnnotationKeys.DestinationValue(x.getReference(), this.name);
                this.callback.setValue(AnnotationKeys.DESTINATION, value);
                // Clearing the callback means only the first matching resolve writes the value,
                // while later ones still reach the listeners.
                this.callback = null;
            }
            notifyListeners(name, x);
        }
    }

    public void addListener(DestinationListener listener) {
        // The listener list is created on first use, so a destination with no listeners notifies
        // nobody.
        if (this.listeners == null) {
            this.listeners = new GenericList<>();
        }
        this.listeners.addItem(listener);
    }

    private void notifyListeners(String name, Destination2 x) {
        if (this.listeners != null) {
            GenericList<Destination2> set = new GenericList<>();
            set.addItem(x);
            Iterator<DestinationListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                DestinationListener dr = iterator.next();
                dr.resolve(name, set);
            }
        }
    }
}
