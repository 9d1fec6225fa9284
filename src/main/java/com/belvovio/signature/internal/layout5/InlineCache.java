/*
 * Memoizes Inline.isFlagged in a CharMap keyed by hash code, so each distinct hash calls isFlagged
 * once until clearCache empties the map.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class InlineCache {

    // Results are cached by the inline's hash code.
    final boolean isInlineFlagged(Inline inline) {
        boolean bl;
        int n = inline.hashCode();
        // Equal hash codes share one entry, so a second inline with the same hash gets the first
        // one's cached result.
        if (this.cache.containsKey(n)) {
            bl = ObjectUtil.unboxBoolean(this.cache.get(n));
        } else {
            bl = inline.isFlagged();
            this.cache.set(n, ObjectUtil.boxBoolean(bl));
        }
        return bl;
    }

    final void clearCache() {
        this.cache.clear();
    }

    private CharMap cache = new CharMap();
}
