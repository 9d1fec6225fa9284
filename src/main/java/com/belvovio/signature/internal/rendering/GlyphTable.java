/*
 * Ordered collection of glyph keys that notifies listeners. add() stores a key, then passes it to
 * every KeyAddListener in addHandlers. clear() empties the collection, then calls every
 * ClearListener in clearHandlers. contains() is a linear scan that relies on GlyphKey.equals.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.common.engine.core.graphics.collections.Enumerator;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class GlyphTable implements Enumerable {
    private ItemList items = new ItemList();

    /**
     * Listeners run after the key is stored, so they already find it in the table.
     */
    public final void add(GlyphKey key) {
        items.addItem(key);
        fireAdd(key);
    }

    public final void clear() {
        items.clear();

        fireClear();
    }

    public final int size() {

        return this.items.size();

    }

    /**
     * Stops at the first element whose equals accepts key. The finally block disposes a disposable
     * iterator even on that early return or on an exception.
     */
    public final boolean contains(GlyphKey key) {

        Iterator iterator = items.getEnumerator();
        try {
            while (iterator.hasNext()) {
                if (((GlyphKey) iterator.next()).equals(key)) {
                    return true;
                }
            }
            return false;
        } finally {
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

    }

    @Override
    public final Enumerator getEnumerator() {

        return items.getEnumerator();

    }

    /**
     * Public and replaceable. The fire methods skip a null or empty list, and every element must
     * be of the matching listener type or the cast throws ClassCastException.
     */
    public GlyphList addHandlers;
    public ChangeHandlers changeHandlers;
    public ClearHandlers clearHandlers;

    public GlyphTable() {
        addHandlers = new GlyphList();
        changeHandlers = new ChangeHandlers();
        clearHandlers = new ClearHandlers();
    }

    /**
     * Each listener gets its own new KeyEventArgs that wraps the same key.
     */
    private void fireAdd(GlyphKey key) {
        if (addHandlers != null && addHandlers.size() != 0) {
            Iterator iterator = addHandlers.iterator();
            while (iterator.hasNext()) {
                ((KeyAddListener) iterator.next()).onAdded(this, new KeyEventArgs(key));
            }
        }
    }

    /**
     * Runs after the items are already cleared, so listeners see an empty table.
     */
    private void fireClear() {
        if (clearHandlers != null && clearHandlers.size() != 0) {
            Iterator iterator = clearHandlers.iterator();
            while (iterator.hasNext()) {
                ((ClearListener) iterator.next()).onCleared(this);
            }
        }
    }

    /**
     * Delegates to getEnumerator, so both walk the keys in the same order.
     */
    @Override
    public Iterator iterator() {
        return getEnumerator();
    }
}
