/*
 * Container record of type 2005 that reports the largest header instance found among its
 * FontEntityAtom children.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;

public class ListContainer2 extends ContainerRecord4 {
    public ListContainer2() {
        getHeader().setType(2005);
    }

    public int getMaxRecordId() {
        // Starting at -1 means an empty container, or one with no FontEntityAtom child, returns
        // -1; children with instances 3 and 7 give 7.
        int res = -1;
        for (int i = 0; i < getChildren().size(); i++) {
            if (isEntryRecord((Record) getChildren().get_Item(i))) {
                res = MathUtil.max(res, (int) ((Record) getChildren().get_Item(i)).getHeader().getInstance());
            }
        }
        return res;
    }

    private boolean isEntryRecord(Record rec) {
        return rec instanceof FontEntityAtom;
    }
}
