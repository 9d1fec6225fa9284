/*
 * Keeps an ordered list of Token listeners and notifies handler collections after each change.
 * addListener calls every item of contextHandlers with this set and the token wrapped in a
 * ValueWrapper. clear calls every item of chainHandlers with this set. Handlers run after the list
 * has changed, so they see the new count. The handler fields are public and may be replaced, even
 * with null, which just skips that notification.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;

import java.util.Iterator;

public class ContextHandlerSet {
    private List<Token> listeners;
    public ItemCollection contextHandlers;
    public ObserverList shapeHandlers;
    public ItemList chainHandlers;

    public ContextHandlerSet() {
        this.listeners = new List<Token>();
        this.contextHandlers = new ItemCollection();
        this.shapeHandlers = new ObserverList();
        this.chainHandlers = new ItemList();
    }

    /**
     * Duplicates are not rejected, so a token added twice is counted twice.
     */
    public final void addListener(Token token) {
        this.listeners.addItem(token);
        this.notifyAdded(token);
    }

    public final void clear() {
        this.listeners.clear();
        this.notifyCleared();
    }

    public final int getCount() {
        return this.listeners.size();
    }

    /**
     * Scans the list in order using Token.equals and returns false for an empty list. Afterwards
     * it disposes the iterator when the iterator is IDisposable.
     */
    public final boolean containsListener(Token token) {
        Iterator iterator = this.listeners.iterator();

        try {
            Token current;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                current = (Token) iterator.next();
            } while (!current.equals(token));

            return true;
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }
    }

    public final IGenericEnumerator<Token> getListeners() {
        return this.listeners.iterator();
    }

    private void notifyAdded(Token token) {
        if (this.contextHandlers != null) {
            // getCount is read again on every pass, so a handler that changes contextHandlers
            // during notification changes how many handlers are called.
            for (int i = 0; i < this.contextHandlers.getCount(); ++i) {
                this.contextHandlers.getItem(i).invoke(this, new ValueWrapper(token));
            }
        }

    }

    private void notifyCleared() {
        if (this.chainHandlers != null) {
            for (int i = 0; i < this.chainHandlers.getCount(); ++i) {
                this.chainHandlers.getItem(i).invoke(this);
            }
        }

    }
}
