package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class PivotCacheEntries {
    int count;
    SheetRecord owner;

    ArrayList items = new ArrayList();

    // Returns the entry with the given offset, removing it from the list when takeout is set.
    RecordPayload takeEntry(int offset, boolean takeout) {
        // Only the first entry with a matching offset is returned or removed. The result is null
        // when none matches.
        for (int i = 0; i < items.size(); i++) {
            RecordPayload e = (RecordPayload) items.get(i);
            if (e.offset == offset) {
                if (takeout) {
                    items.remove(i);
                }

                return e;
            }
        }
        return null;
    }

    /**
     * A null list counts as empty.
     */
    boolean isEmpty() {
        if (items == null || items.size() == 0) {
            return true;
        }
        return false;
    }
}
