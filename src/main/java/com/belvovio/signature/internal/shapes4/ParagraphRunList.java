/*
 * Holds IndexedReference2 entries in a raw list, with lookup by their index field and a deep copy
 * from another list.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class ParagraphRunList extends ArrayList {

    /**
     * Linear scan that returns the first entry whose index equals the target, or null when none
     * does.
     */
    IndexedReference2 findById(int targetIndex) {
        for (IndexedReference2 entry : (Iterable<IndexedReference2>) this) {
            if (entry.index == targetIndex) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Replaces the contents. Each target is rebuilt as a new LineFormat2 under the same parent and
     * copied with the given options; null targets stay null.
     */
    void copyFrom(ParagraphRunList source, CopyOptions copyOptions) {
        this.clear();

        for (IndexedReference2 entry : (Iterable<IndexedReference2>) source) {
            IndexedReference2 clone = new IndexedReference2();
            clone.index = entry.index;
            if (entry.target != null) {
                clone.target = new LineFormat2(entry.target.getParent());
                clone.target.copy(entry.target, copyOptions);
            }
            this.add(clone);
        }
    }
}
