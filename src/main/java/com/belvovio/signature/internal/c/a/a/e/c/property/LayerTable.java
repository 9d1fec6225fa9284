/*
 * A name-keyed table of LineType values that also carries an ObjectDictionary of extra data,
 * returned by getGraphic. deepClone copies every pair into a new table and then deep-clones the
 * extra data, so the copy shares its LineType values but owns its own dictionary.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.drawing.text.LookupTable;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;
import com.belvovio.signature.internal.cad.core.api.common.graphics.GraphicProvider;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class LayerTable extends LookupTable<String, LineType> implements GraphicProvider, DeepCopyable {
    private ObjectDictionary extData = new ObjectDictionary();
    public ItemList2<String> nameIndex;
    /**
     * Static names shared by every table instance; nothing in this class reads them.
     */
    public static String BYLAYER = "BYLAYER";
    public static String BYBLOCK = "BYBLOCK";

    /**
     * Returns the live dictionary, not a copy, so changes made through it affect this table.
     */
    @Override
    public final ObjectDictionary getGraphic() {
        return this.extData;
    }

    public final void setExtData(ObjectDictionary objectDictionary) {
        this.extData = objectDictionary;
    }

    public void addLayer(String str, LineType lineType) {
        addItem(str, lineType);
    }

    @Override
    public Object deepClone() {
        LayerTable layerTable = new LayerTable();
        Iterator keyIterator = getKeys().createIterator();
        try {
            while (keyIterator.hasNext()) {
                String str = (String) keyIterator.next();
                layerTable.addLayer(str, (LineType) get_Item(str));
            }
            // The extra data is cloned after the entries are copied. Only the dictionary is
            // duplicated; the LineType values stay the same objects as in the original.
            layerTable.setExtData((ObjectDictionary) this.extData.deepClone());
            return layerTable;
        } finally {
            // The key iterator is disposed in finally, so it is released even if copying fails.
            if (TypeUtils.isInstanceOf(keyIterator, Disposable.class)) {
                ((Disposable) keyIterator).dispose();
            }
        }
    }
}
