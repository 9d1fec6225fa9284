/*
 * Process-wide static table from string keys to objects. Keys are trimmed on both store and
 * lookup, so " font " and "font" refer to the same entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class StringKeyedStore {
    private static final Dictionary2<String, Object> store = new Dictionary2<String, Object>();

    public static Object get(String key) {
        key = key.trim();
        // The key goes into the assertion message, so a failed lookup names the missing key.
        Debug2.assertMessage(store.containsKey(key), key);
        return store.get_Item(key);
    }

    public static void set(String key, Object entry) {
        key = key.trim();
        store.addItem(key, entry);
    }
}
