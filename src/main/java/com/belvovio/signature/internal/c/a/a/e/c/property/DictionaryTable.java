/*
 * Maps names to layout objects and can copy that map into a new table whose keys pass the same
 * name check.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.drawing.text.LookupTable;
import com.belvovio.signature.internal.cad.entities.LayoutObject;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class DictionaryTable extends LookupTable<String, LayoutObject> implements DeepCopyable {
    public void addEntry(String str, LayoutObject layoutObject) {
        // A null or empty name is ignored with no error, so nothing is stored under it.
        if (StringUtils.isNullOrEmpty(str)) {
            return;
        }
        addItem(str, layoutObject);
    }

    @Override
    public Object deepClone() {
        // Builds a new table from the same key/value pairs. The layout objects are shared, not
        // cloned, and because the copy goes through addEntry, a null or empty key is left out of
        // the copy.
        DictionaryTable dictionaryTable = new DictionaryTable();
        Iterator keyIterator = getKeys().createIterator();
        try {
            while (keyIterator.hasNext()) {
                String str = (String) keyIterator.next();
                dictionaryTable.addEntry(str, (LayoutObject) get_Item(str));
            }
            return dictionaryTable;
        } finally {
            // The key iterator is disposed in finally if it supports disposal, even when a cast or
            // lookup throws partway through.
            if (TypeUtils.isInstanceOf(keyIterator, Disposable.class)) {
                ((Disposable) keyIterator).dispose();
            }
        }
    }
}
