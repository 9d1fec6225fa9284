/*
 * Collection of strings, each stored as both key and value in a HashDictionary; iteration walks
 * the dictionary's keys. The modified flag is changed only through markDirty and markClean.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.common.engine.core.graphics.collections.Enumerator;
import com.belvovio.signature.internal.common.engine.core.graphics.collections.HashDictionary;

import java.util.Iterator;

public class StringSet implements Enumerable {
    private HashDictionary items = new HashDictionary();
    /**
     * addString and clear do not touch this flag; only markDirty and markClean set it.
     */
    private boolean modified;

    /**
     * Uses the string as both key and value.
     */
    public final void addString(String value) {
        items.put(value, value);
    }

    public final void clear() {
        items.clear();
    }

    public final void markClean() {
        modified = false;
    }

    public final void markDirty() {
        modified = true;
    }

    @Override
    public Iterator iterator() {
        return this.getEnumerator();
    }

    /**
     * Yields the stored strings in whatever order the dictionary gives its keys.
     */
    @Override
    public final Enumerator getEnumerator() {
        return items.getKeys().getEnumerator();
    }

}
