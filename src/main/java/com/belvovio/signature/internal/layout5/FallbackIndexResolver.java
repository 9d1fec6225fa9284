/*
 * Picks a list index from a merge rule and falls back to another finder when the rule reports -1.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IndexFinder;
import com.belvovio.signature.internal.document.layout.internal.ListEntry;
import java.util.ArrayList;

final class FallbackIndexResolver implements IndexFinder {
    private MergeRule primary;
    private IndexFinder fallback;
    private boolean useFallback;

    FallbackIndexResolver(MergeRule primary, IndexFinder fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public final int findIndex(ArrayList<ListEntry> entries, String name) throws Exception {
        // The choice between the two sources is made only on an empty list and kept in
        // useFallback. Later calls reuse it and return 0 on the primary path. Before any
        // empty-list call, useFallback is false.
        if (entries.size() == 0) {
            int index = this.primary.resolveIndex();
            this.useFallback = index == -1;
            return this.useFallback ? this.fallback.findIndex(entries, name) : index;
        }
        return this.useFallback ? this.fallback.findIndex(entries, name) : 0;
    }
}
