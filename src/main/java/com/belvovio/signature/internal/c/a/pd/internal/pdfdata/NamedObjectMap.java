/*
 * Keeps a mapping from string keys to PDF objects, with lookup, insertion, removal and iteration
 * over key/value pairs. Every insert path goes through add, which replaces the value of a key
 * already present, so keys never repeat.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfdata;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

public final class NamedObjectMap implements CellIterable {

    private ObjectMap<String, PdfObject> map = new ObjectMap<String, PdfObject>();

    public PdfObject get(String key) {
        return map.getValue(key);
    }

    /**
     * Same effect as add: the value of an existing key is overwritten, and a new key goes through
     * add, which rejects null.
     */
    public void put(String key, PdfObject obj) {
        if (map.containsKey(key))
            map.setValue(key, obj);
        else
            add(key, obj);
    }

    public Dictionary2.KeyCollection<String, PdfObject> getKeys() {
        return map.getKeys();
    }

    public Dictionary2.ValueCollection<String, PdfObject> getValues() {
        return map.getValues();
    }

    public boolean contains(String s) {
        return map.containsKey(s);
    }

    /**
     * Rejects a null key, then replaces the value if the key exists or inserts a new entry
     * otherwise.
     */
    public void add(String key, PdfObject obj) {
        if (key == null) {
            throw new ArgumentNullException2("key");
        }
        if (contains(key)) {
            map.setValue(key, obj);
        } else {
            map.addItem(key, obj);
        }
    }

    /**
     * The name is stored under its toString text, so a PdfName2 and a string with that text share
     * one entry.
     */
    public void put(PdfName2 key, PdfObject obj) {
        add(key.toString(), obj);
    }

    public void clear() {
        map.clear();
    }

    /**
     * Walks the underlying map's entries as key/value pairs.
     */
    @Override
    public IEnumerator2<KeyValuePair2<String, PdfObject>> iterator() {
        return map.iterator();
    }

    public void remove(String key) {
        map.removeItemByKey(key);
    }

    public int size() {
        return map.size();
    }

}
