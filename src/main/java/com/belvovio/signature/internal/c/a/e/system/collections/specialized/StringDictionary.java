/*
 * Maps string keys to string values in a Hashtable, lowercasing each key with the invariant
 * culture before it is stored or looked up, so keys that differ only by letter case share one
 * entry. Each keyed method rejects a null key with ArgumentNullException naming "key" before
 * touching the table. Enumeration uses the table's dictionary enumerator, so entries come back
 * with their lowercased keys.
 */
package com.belvovio.signature.internal.c.a.e.system.collections.specialized;

import com.belvovio.signature.internal.c.a.e.internal.core.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.globalization.Culture;
import com.belvovio.signature.internal.c.a.e.system.collections.Hashtable;
import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerable;
import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;

import java.util.Iterator;

/**
 * Implements a hash table with the key and value strongly typed to be strings
 * rather than objects.
 * Keys are case-normalized using a culture before being stored or looked up.
 */
public class StringDictionary implements IEnumerable {

    private Hashtable table = new Hashtable();

    public String get_Item(String key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        // For example, add("Content-Type", v) followed by get_Item("CONTENT-TYPE") uses the same
        // key, "content-type", for both calls; the cast to String holds because add stores only
        // String values.
        Object item = this.table.get_Item(StringHelper.toLower(key, Culture.getInvariantCulture()));
        return (String) item;
    }

    public void add(String key, String value) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        this.table.addItem(StringHelper.toLower(key, Culture.getInvariantCulture()), value);
    }

    public boolean containsKey(String key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        return this.table.containsKey(StringHelper.toLower(key, Culture.getInvariantCulture()));
    }

    public IEnumerator getEnumerator() {
        return this.table.getDictionaryEnumerator();
    }

    public Iterator iterator() {
        return this.getEnumerator();
    }
}
