/*
 * Collects ObjectRecord entries, each built from a DwgObject with its getVersion value as the
 * type, its stream's bit array, position 0, its handle, and its getOwner2 value as the data
 * length.
 */
package com.belvovio.signature.internal.cad.engine.core.runtime.objectdata;

import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.records.DwgObject;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ObjectRecordList extends ItemList2<ObjectRecord> {
    public final void addRecord(DwgObject obj) {
        int type = obj.getVersion();
        BitArray2 bits = obj.getStream().getBits();
        addItem(new ObjectRecord(type, bits, 0, obj.getHandle(), obj.getOwner2()));
    }
}
