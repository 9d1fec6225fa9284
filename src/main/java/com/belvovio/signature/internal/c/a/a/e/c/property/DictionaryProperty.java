/*
 * Maps string keys to DimStyle values and carries an ObjectDictionary of options exposed through
 * getGraphic. deepClone walks the keys, puts each key with the same DimStyle into a new instance
 * through put, then deep-clones the options.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.drawing.text.LookupTable;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.core.api.common.graphics.GraphicProvider;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public final class DictionaryProperty extends LookupTable<String, DimStyle> implements GraphicProvider, DeepCopyable {
    private ObjectDictionary options = new ObjectDictionary();

    @Override
    public final ObjectDictionary getGraphic()
    {
        return options;
    }

    public final void setOptions(ObjectDictionary value)
    {
        options = value;
    }

    /**
     * Delegates to the inherited addItem, so duplicate keys are handled however LookupTable
     * handles them.
     */
    public void put(String id, DimStyle value)
    {
        addItem(id, value);
    }

    /**
     * The DimStyle values are passed by reference, and only the options get their own deepClone;
     * the key enumerator is disposed in finally when it implements Disposable.
     */
    @Override
    public Object deepClone() {
        DictionaryProperty obj = new DictionaryProperty();
        {
            Iterator enumerator = getKeys().getEnumerator();
            try {
                while (enumerator.hasNext()) {
                    String ouitem = (String) enumerator.next();
                    obj.put(ouitem, (DimStyle) get_Item(ouitem));
                }
            } finally {
                if (TypeUtils.is(enumerator, Disposable.class)) {
                    ((Disposable) enumerator).dispose();
                }
            }
        }
        obj.setOptions((ObjectDictionary)this.options.deepClone());
        return obj;
    } 

    public DictionaryProperty() {
    }
}
