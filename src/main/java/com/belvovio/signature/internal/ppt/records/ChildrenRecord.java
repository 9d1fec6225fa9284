/*
 * Wraps a shape container whose children list can hold records of mixed types and exposes only the
 * ChildRecord entries. The child-order table passed to the base class allows type 0xfad.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.office.presentation.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ChildrenRecord extends ShapeContainerBase {
    /**
     * Child-order table handed to the base class; it ends with Integer.MAX_VALUE.
     */
    private static final int[] supportedTypes = new int[] { 0xfad, Integer.MAX_VALUE };

    /**
     * Walks the children in order and keeps those that cast to ChildRecord, so other record types
     * are dropped. It returns an empty array when nothing matches.
     */
    public final ChildRecord[] getChildRecords() {
        List<ChildRecord> list = new List<ChildRecord>();
        for (int i = 0; i < getChildren().size(); i++) {
            ChildRecord tempVar = TypeHelper.as(getChildren().get_Item(i), ChildRecord.class);
            if (tempVar != null) {
                list.addItem(tempVar);
            }
        }

        return list.toArray(new ChildRecord[0]);
    }

    @Override
    protected int[] getChildOrder() {
        return supportedTypes;
    }
}
