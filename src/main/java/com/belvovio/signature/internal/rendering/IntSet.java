/*
 * Collection of int indices, each stored as both key and value in a HashDictionary; iteration
 * walks the dictionary's keys. The modified flag is changed only through markDirty and markClean.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.common.engine.core.graphics.collections.Enumerator;
import com.belvovio.signature.internal.common.engine.core.graphics.collections.HashDictionary;

import java.util.Iterator;

public class IntSet implements Enumerable {
    private HashDictionary items = new HashDictionary();
    /**
     * addIndex and clear do not touch this flag; only markDirty and markClean set it.
     */
    private boolean modified;

    /**
     * Boxes the index into Integer for both the key and the value.
     */
    public final void addIndex(int index) {
        items.put(Integer.valueOf(index), Integer.valueOf(index));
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
     * Yields boxed Integer keys in whatever order the dictionary gives them.
     */
    @Override
    public final Enumerator getEnumerator() {
        return items.getKeys().getEnumerator();
    }

}
