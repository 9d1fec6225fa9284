/*
 * Maps string keys to AppInfo values and carries an ObjectDictionary of options that getGraphic
 * returns and setOptions replaces. deepClone copies the key-value pairs into a new map through put
 * and gives the copy its own deep-cloned options.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.drawing.text.LookupTable;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.core.api.common.graphics.GraphicProvider;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class ParameterMap extends LookupTable<String, AppInfo> implements GraphicProvider, DeepCopyable {
    private ObjectDictionary options = new ObjectDictionary();

    @Override
    public ObjectDictionary getGraphic()
    {
        return options;
    }

    /**
     * Replaces the options reference; because deepClone clones whatever this points to, setting
     * null here makes deepClone throw.
     */
    public void setOptions(ObjectDictionary value)
    {
        options = value;
    }

    public void put(String id, AppInfo value)
    {
        addItem(id, value);
    }

    public ParameterMap() {
    }

    /**
     * The AppInfo values keep the same references, and the options are cloned after the entries.
     * The enumerator is disposed in finally when it implements Disposable.
     */
    @Override
    public Object deepClone() {
        ParameterMap obj = new ParameterMap();
        Iterator enumerator = getKeys().getEnumerator();
        try {
            while (enumerator.hasNext()) {
                String ouitem = (String) enumerator.next();
                obj.put(ouitem, (AppInfo) get_Item(ouitem));
            }
        } finally {
            if (TypeUtils.is(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
        obj.setOptions((ObjectDictionary)this.options.deepClone());
        return obj;
    }
}
