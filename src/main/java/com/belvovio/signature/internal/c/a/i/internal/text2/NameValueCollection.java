/*
 * Keeps an ordered list of key/value pairs with unique keys, looked up by a linear scan that
 * compares keys through StringFormatter.compare. add and set replace the value when a key matches
 * and append a new pair otherwise. Insertion order is therefore kept, and these methods never add
 * a key twice.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class NameValueCollection implements IGenericEnumerable<AttributePair> {
    private final List<AttributePair> entries = new List<>();

    private NameValueCollection() {
    }

    public NameValueCollection(Element2 element2) {
    }

    public boolean containsKey(String str) {
        return indexOf(str) != -1;
    }

    public void add(String str, String str2) {
        int index = indexOf(str);
        if (index == -1) {
            this.entries.addItem(new AttributePair(str, str2));
        } else {
            // Updating in place keeps the pair at its original position.
            this.entries.get_Item(index).setValue(str2);
        }
    }

    public String get(String str) {
        int index = indexOf(str);
        if (index == -1) {
            // A missing key throws ArgumentException carrying the key, whereas containsKey and
            // remove treat a missing key as a normal case.
            throw new ArgumentException(str);
        }
        return this.entries.get_Item(index).getValue();
    }

    public void set(String str, String str2) {
        add(str, str2);
    }

    public void remove(String str) {
        int index = indexOf(str);
        if (index != -1) {
            this.entries.removeAt(index);
        }
    }

    public int count() {
        return this.entries.size();
    }

    @Override
    public IGenericEnumerator<AttributePair> iterator() {
        return this.entries.iterator();
    }

    private int indexOf(String str) {
        int size = count();
        for (int i = 0; i < size; i++) {
            // Returns the first match, so every lookup costs time in proportion to the number of
            // pairs.
            if (StringFormatter.compare(this.entries.get_Item(i).getKey(), str, (short) 5)) {
                return i;
            }
        }
        return -1;
    }
}
