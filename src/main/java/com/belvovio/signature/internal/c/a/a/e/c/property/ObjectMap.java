/*
 * Maps string keys to EntityRecord values; add delegates to the inherited addItem, and deepClone
 * fills a new map from the keys.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.drawing.text.LookupTable;
import com.belvovio.signature.internal.cad.entities.EntityRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class ObjectMap extends LookupTable<String, EntityRecord> implements DeepCopyable {
    public void add(String id, EntityRecord value)
    {
        addItem(id, value);
    }

    public ObjectMap() {
    }

    /**
     * Each key is looked up with get_Item and added with the same record reference. The enumerator
     * is disposed in finally when it implements Disposable, even if a lookup throws.
     */
    @Override
    public Object deepClone() {
        ObjectMap obj = new ObjectMap();

        Iterator enumerator = getKeys().getEnumerator();
        try {
            while (enumerator.hasNext()) {
                String ouitem = (String) enumerator.next();
                obj.addItem(ouitem, get_Item(ouitem));
            }
        } finally {
            if (TypeUtils.is(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }

        return obj;
    }
}
