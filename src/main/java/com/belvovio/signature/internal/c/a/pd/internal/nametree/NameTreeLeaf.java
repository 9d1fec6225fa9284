/*
 * Reads and edits a name-tree leaf array laid out as alternating key, value, key, value. Entry i
 * has its key at 2i and its value at 2i+1. Keys are decoded and encoded through the owning node.
 * Lookups are linear, and the insert methods keep entries in ascending key order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.nametree;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class NameTreeLeaf<T extends Comparable> {
    private PdfObjectList array;
    private NameTreeNode<T> owner;

    public NameTreeLeaf(NameTreeNode<T> owner, PdfObjectList array) {
        this.array = array;
        this.owner = owner;
    }

    PdfObject getValueAt(int index) {
        return array.getItem(index * 2 + 1);
    }

    T getKeyAt(int index) {
        return owner.decodeKey(array.getItem(index * 2));
    }

    public int size() {
        // Counts pairs. An unpaired trailing element is not counted.
        return array.size() / 2;
    }

    private int indexOfKey(T key) {
        // Returns the first entry whose key compares equal, or -1 when there is none.
        for (int index = 0; index < size(); index++) {
            if (key.compareTo(TypeConverter.convert(getKeyAt(index))) == 0) {
                return index;
            }
        }

        return -1;
    }

    public PdfObject getValue(T key) {
        int index = indexOfKey(key);
        if (index != -1) {
            return getValueAt(index);
        }

        return null;
    }

    public boolean remove(T key) {
        int ind = indexOfKey(key);
        if (ind != -1) {
            // Both references are read before their items are removed. After the key at ind*2 is
            // removed, the value shifts down into that same slot, so both removals use the same
            // position. Any referenced objects are then also removed from the document.
            ContentStream keyRef = array.getItem(ind * 2).getReference();
            array.removeAt(ind * 2);
            ContentStream valueRef = array.getItem(ind * 2).getReference();
            array.removeAt(ind * 2);

            if (keyRef != null) {
                array.getDocument().removeObject(keyRef);
            }
            if (valueRef != null) {
                array.getDocument().removeObject(valueRef);
            }

            return true;
        }

        return false;
    }

    public void insert(T key, PdfObject value) {
        int index = 0;
        // Advances to the first entry whose key is not less than the new key, which keeps the
        // array sorted.
        while ((index < size()) && (getKeyAt(index).compareTo(TypeConverter.convert(key)) < 0))
            index++;
        if (index < size()) {
            // The value is inserted first and the key second, both at the same slot, so the key
            // ends up in front of its value. Example: with keys [a, c], inserting b gives index 1,
            // and the array becomes [a, va, b, vb, c, vc]. An equal existing key is not replaced:
            // the new pair goes in front of it.
            array.insert(value, index * 2);
            array.insert(owner.encodeKey(key), index * 2);
        } else {
            array.add(owner.encodeKey(key));
            array.add(value);
        }
    }

    public void insert2(T key, PdfObject value) {
        int index = 0;
        while ((index < size()) && (getKeyAt(index).compareTo(TypeConverter.convert(key)) < 0))
            index++;
        if (index < size()) {
            // Unlike insert, an entry with an equal key has only its value overwritten, so each
            // key appears at most once.
            if (getKeyAt(index).compareTo(TypeConverter.convert(key)) == 0) {
                array.set(index * 2 + 1, value);
            } else {
                array.insert(value, index * 2);
                array.insert(owner.encodeKey(key), index * 2);
            }
        } else {
            array.add(owner.encodeKey(key));
            array.add(value);
        }
    }
}
