/*
 * Keeps a stack of dictionaries so names can be bound per nesting level. pushScope adds an empty
 * scope and popScope drops the newest. Writes always go to the newest scope, while lookups search
 * every scope. The iterators are disposed in finally blocks whenever they implement Disposable,
 * whether the search returns early or not.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.e.collections.KeyNotFoundException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

class ScopedMap<K, V> {
    private ItemList2<Dictionary2<K, V>> scopes = new ItemList2<Dictionary2<K, V>>();

    /**
     * Must be called at least once before putInCurrentScope, which writes to the last scope in the
     * list.
     */
    public final void pushScope() {
        scopes.addItem(new Dictionary2<K, V>());
    }

    public final void popScope() {
        scopes.removeAt(scopes.size() - 1);
    }

    public final boolean containsKeyInScopes(K key) {
        Iterator<Dictionary2<K, V>> iterator = scopes.itemIterator();
        try {
            while (iterator.hasNext()) {
                Dictionary2<K, V> currentScope = iterator.next();
                if (currentScope.containsKey(key)) {
                    return true;
                }
            }

            return false;
        } finally {
            // Runs whether the loop returned true early or finished.
            if (TypeUtils.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public final void putInCurrentScope(K key, V value) {
        // Writes only to the newest scope; older scopes holding the same key are left unchanged
        // and are shadowed during lookup.
        scopes.get_Item(scopes.size() - 1).addItem(key, value);
    }

    /**
     * Returns the value from the most recently pushed scope that holds the key.
     */
    public final V getFromScopes(K key) {
        Iterator<Dictionary2<K, V>> iterator = scopes.itemIterator();
        V found = null;
        boolean isFound = false;
        try {
            // The loop does not stop at the first match: each later scope in iteration order that
            // holds the key overwrites the found value, so the last one wins.
            while (iterator.hasNext()) {
                Dictionary2<K, V> currentScope = iterator.next();
                if (currentScope.containsKey(key)) {
                    found = currentScope.get_Item(key);
                    isFound = true;
                }
            }
        } finally {
            if (TypeUtils.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        if (isFound) {
            return found;
        }

        // A key absent from every scope throws rather than returning null, so callers should check
        // containsKeyInScopes first when absence is expected.
        throw new KeyNotFoundException2(StringUtils.concat(new String[]{"Key not found: ", key.toString()}));
    }
}
