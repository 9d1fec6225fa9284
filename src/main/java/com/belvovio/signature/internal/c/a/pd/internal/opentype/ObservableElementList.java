/*
 * Extends ArrayList as a list of GlyphId values that calls registered listeners after each add,
 * each successful remove and each clear. add and get are routed to the typed addElement and
 * getElement, so an object that is not a GlyphId fails with ClassCastException before it is
 * stored. Listeners run synchronously on the calling thread, in list order, and each receives a
 * new ElementEventArgs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObservableElementList extends ArrayList
{
    /**
     * These lists are package-visible, so other code registers listeners by adding to them. Other
     * ArrayList mutators, such as addAll, set or remove by index, notify nobody.
     */
    List<ElementAddListener> addListeners;
    List<ElementRemoveListener> removeListeners;
    List<ListClearListener> clearListeners;
    
    ObservableElementList() {
        this.addListeners = new ArrayList<ElementAddListener>();
        this.removeListeners = new ArrayList<ElementRemoveListener>();
        this.clearListeners = new ArrayList<ListClearListener>();
    }
    
    public boolean addElement(final GlyphId value) {
        final boolean result = super.add(value);
        this.fireAdded(value);
        return result;
    }
    
    public boolean removeElement(final GlyphId obj) {
        // Removes the first equal entry and notifies listeners only when one was found.
        if (super.remove((Object)obj)) {
            this.fireRemoved(obj);
            return true;
        }
        return false;
    }
    
    @Override
    public void clear() {
        super.clear();
        this.fireCleared();
    }
    
    /**
     * Compares with item.equals(obj), so a null entry in the list throws NullPointerException.
     */
    public boolean containsElement(final GlyphId obj) {
        for (Iterator iterator = this.iterator(); iterator.hasNext();) {
            final GlyphId item = (GlyphId)iterator.next();
            if (item.equals(obj)) {
                return true;
            }
        }
        return false;
    }
    
    public GlyphId getElement(final int index) {
        return (GlyphId)super.get(index);
    }
    
    private void fireAdded(final GlyphId value) {
        if (this.addListeners == null || this.addListeners.size() == 0) {
            return;
        }
        // A listener that adds or removes add listeners during its callback breaks this iteration
        // with ConcurrentModificationException.
        for (final ElementAddListener addListener : this.addListeners) {
            addListener.elementAdded(this, new ElementEventArgs(value));
        }
    }
    
    private void fireRemoved(final GlyphId value) {
        if (this.removeListeners == null || this.removeListeners.size() == 0) {
            return;
        }
        for (final ElementRemoveListener removeListener : this.removeListeners) {
            removeListener.elementRemoved(this, new ElementEventArgs(value));
        }
    }
    
    private void fireCleared() {
        if (this.clearListeners == null || this.clearListeners.size() == 0) {
            return;
        }
        for (final ListClearListener clearListener : this.clearListeners) {
            clearListener.listCleared(this);
        }
    }
    
    @Override
    public boolean add(final Object value) {
        return this.addElement((GlyphId)value);
    }
    
    @Override
    public Object get(final int index) {
        return this.getElement(index);
    }
}
