/*
 * Keeps strings in an untyped ArrayList and exposes them as a typed collection that can be read
 * and appended to; additions are stored as given and reads cast back to String. Counting,
 * enumeration and copying all delegate to that list, and the collection object serves as its own
 * sync root.
 */
package com.belvovio.signature.internal.c.a.e.system.collections.specialized;

import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.collections.ArrayList;
import com.belvovio.signature.internal.c.a.e.system.collections.ICollection;
import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerable;
import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;

import java.util.Iterator;

/**
 * Represents a collection of strings.
 */
public class StringCollection implements ICollection<String>, IEnumerable<String> {

    /**
     * Filled only by addItem, so every element is a String or null, and the cast in get_Item
     * holds.
     */
    private ArrayList items = new ArrayList();

    public String get_Item(int index) {
        return (String) this.items.get_Item(index);
    }

    public int size() {
        return this.items.size();
    }

    public int addItem(String item) {
        return this.items.addItem(item);
    }

    public boolean contains(String value) {
        return this.items.contains(value);
    }

    public boolean isSynchronized() {
        return false;
    }

    public Object getSyncRoot() {
        return this;
    }

    public void copyTo2(Array array, int index) {
        // An empty collection returns before the inner copy is reached, whatever index is passed.
        if (this.items.size() == 0) {
            return;
        }
        this.items.copyTo2(array, index);
    }

    public IEnumerator getEnumerator() {
        return this.items.getEnumerator();
    }

    public Iterator iterator() {
        return this.getEnumerator();
    }

}
