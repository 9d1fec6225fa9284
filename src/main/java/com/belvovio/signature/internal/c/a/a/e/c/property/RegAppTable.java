/*
 * Holds an ordered list of Viewport records together with an extra-data dictionary returned by
 * getGraphic. addRegApps adds an array of records to the list. deepClone builds a new table
 * holding the same record objects plus a deep-cloned copy of the dictionary, so the two tables'
 * dictionaries are independent.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.components.cad.core.ItemList;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;
import com.belvovio.signature.internal.cad.core.api.common.graphics.GraphicProvider;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class RegAppTable extends ItemList implements GraphicProvider, DeepCopyable {
    private final ItemList2<Viewport> regAppList;
    private ObjectDictionary extData;

    public RegAppTable() {
        super(new ItemList2());
        this.extData = new ObjectDictionary();
        // Aliases the list given to the base constructor, so records added here are the base
        // class's items.
        this.regAppList = this.items;
    }

    @Override
    public final Object deepClone() {
        RegAppTable regAppTable = new RegAppTable();
        // The array carries references, so both tables share the same records; only the dictionary
        // below is duplicated.
        regAppTable.addRegApps(this.regAppList.toArray(new Viewport[0]));
        regAppTable.extData = (ObjectDictionary) this.extData.deepClone();
        return regAppTable;
    }

    public final void addRegApps(Viewport[] viewportArr) {
        this.regAppList.addRange(SystemArray.fromArray(viewportArr));
    }

    @Override
    public final ObjectDictionary getGraphic() {
        // Returns the live dictionary rather than a copy.
        return this.extData;
    }

    public final void setExtData(ObjectDictionary objectDictionary) {
        this.extData = objectDictionary;
    }
}
