/*
 * Keeps UcsRecord entries in a list together with an extra-data dictionary returned by getGraphic.
 * addUcs adds an array of records to the list. deepClone makes a new table with the same records
 * and its own deep-cloned dictionary, so edits to one table's dictionary do not reach the other.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.components.cad.core.ItemList;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.cad.core.api.common.graphics.GraphicProvider;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class UcsTable extends ItemList implements GraphicProvider, DeepCopyable {
    private final ItemList2<UcsRecord> ucsList;
    private ObjectDictionary extData;

    public UcsTable() {
        super(new ItemList2());
        this.extData = new ObjectDictionary();
        // Aliases the list given to the base constructor, so records added through addUcs are the
        // base class's items.
        this.ucsList = this.items;
    }

    @Override
    public final ObjectDictionary getGraphic() {
        // Returns the live dictionary, so changes made through it affect this table directly.
        return this.extData;
    }

    public final void setExtData(ObjectDictionary objectDictionary) {
        this.extData = objectDictionary;
    }

    @Override
    public final Object deepClone() {
        UcsTable ucsTable = new UcsTable();
        // The records are shared by reference between the original and the copy; only the
        // dictionary is cloned.
        ucsTable.addUcs(this.ucsList.toArray(new UcsRecord[0]));
        ucsTable.extData = (ObjectDictionary) this.extData.deepClone();
        return ucsTable;
    }

    public final void addUcs(UcsRecord[] ucsRecordArr) {
        this.ucsList.addRange(SystemArray.fromArray(ucsRecordArr));
    }
}
