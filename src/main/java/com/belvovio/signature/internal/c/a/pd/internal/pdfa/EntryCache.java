/*
 * Collects CacheEntry records keyed by the two integer ids and the code, keeping only the first
 * entry for each key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class EntryCache {
    /// <summary>
    /// Entries of page
    /// </summary>
    ObjectMap<String, CacheEntry> entries = new ObjectMap<String, CacheEntry>();

    /// <summary>
    /// Add entry
    /// </summary>
    public void addEntry(String id, String encoding, int oId, int pId, String code, boolean composite) {
        // Example: oId 12, pId 0 and code "A" give "O:12|P:0|E:A". Id, encoding and composite are
        // not part of the key, so a later call that differs only in those is ignored.
        String key = StringHelper.format("O:{0}|P:{1}|E:{2}", oId, pId, code);
        if (!this.entries.containsKey(key)) {
            CacheEntry entry = new CacheEntry(id, encoding, oId, pId, code, composite);
            this.entries.addItem(key, entry);
        }
    }
}
