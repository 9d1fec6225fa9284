/*
 * Keeps one ParagraphBinding per FieldStart key, creating it on first request and returning the
 * stored instance on later lookups.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.HashMap;

final class FieldStartCache {
    private HashMap<FieldStart, ParagraphBinding> cache = new HashMap<>();

    final ParagraphBinding getOrCreate(FieldStart fieldStart) {
        ParagraphBinding cachedStart = ObjectUtil.lookup(cache, fieldStart);
        // A missing entry gets a fresh empty binding that is stored before returning, so changes a
        // caller makes to it are seen by later callers.
        if (cachedStart == null) {
            cachedStart = new ParagraphBinding();
            cache.put(fieldStart, cachedStart);
        }

        return cachedStart;
    }
}
