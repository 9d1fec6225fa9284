/*
 * Holds ViewRecord entries in a list alongside an extra-data dictionary returned by getGraphic.
 * Records are added in bulk through addViews. deepClone creates a new table that holds the same
 * record objects and a deep-cloned dictionary, so the copy's extra data can change without
 * touching the original's.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.components.cad.core.ItemList;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;
import com.belvovio.signature.internal.cad.core.api.common.graphics.GraphicProvider;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ViewTable extends ItemList implements GraphicProvider, DeepCopyable {
    private final ItemList2<ViewRecord> viewList;
    private ObjectDictionary extData;

    public ViewTable() {
        super(new ItemList2());
        this.extData = new ObjectDictionary();
        // Points at the list passed to the base constructor, so views added through addViews are
        // the inherited items.
        this.viewList = this.items;
    }

    @Override
    public final ObjectDictionary getGraphic() {
        // Hands out the live dictionary; writes through it change this table's extra data.
        return this.extData;
    }

    public final void setExtData(ObjectDictionary objectDictionary) {
        this.extData = objectDictionary;
    }

    @Override
    public final Object deepClone() {
        ViewTable viewTable = new ViewTable();
        // The view records are copied as references, so both tables hold the same objects; only
        // the dictionary is cloned.
        viewTable.addViews(this.viewList.toArray(new ViewRecord[0]));
        viewTable.extData = (ObjectDictionary) this.extData.deepClone();
        return viewTable;
    }

    public final void addViews(ViewRecord[] viewRecordArr) {
        this.viewList.addRange(SystemArray.fromArray(viewRecordArr));
    }
}
