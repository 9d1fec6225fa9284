/*
 * Keeps one ListLevelStack per string key and moves all of them together as scopes open and close.
 * enter() raises the depth and duplicates each stack's top, and exit() pops each stack and lowers
 * the depth, so the two must be called in matched pairs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import java.util.Iterator;

final class ScopedStyleMap {
    private ExtensionList<ListLevelStack> entries = new ExtensionList<>();
    private int depth;

    final void setEntryValue(String key, int value) {
        ListLevelStack entry = this.getOrCreateEntry(key);
        entry.pushLevel(value);
    }

    final void setEntryLevel(String key, int level) {
        ListLevelStack entry = this.getOrCreateEntry(key);
        entry.setCurrentValue(level);
    }

    final int getEntryValue(String key) {
        ListLevelStack entry = this.getOrCreateEntry(key);
        return entry.getCurrentLevel();
    }

    final int[] getEntryValues(String key) {
        ListLevelStack entry = this.getOrCreateEntry(key);
        return entry.getDistinctIds();
    }

    final void enter() {
        ++this.depth;
        Iterator iterator = this.entries.getValues().iterator();

        while(iterator.hasNext()) {
            ListLevelStack entry;
            entry = (ListLevelStack)iterator.next();
            entry.duplicateTop();
        }

    }

    final void exit() {
        Iterator iterator = this.entries.getValues().iterator();

        while(iterator.hasNext()) {
            ListLevelStack entry;
            entry = (ListLevelStack)iterator.next();
            entry.pop();
        }

        --this.depth;
    }

    /**
     * The getters also create an entry on first lookup. The new entry is built with the current
     * depth, so a key first seen inside nested scopes starts at that depth.
     */
    private ListLevelStack getOrCreateEntry(String key) {
        ListLevelStack entry = (ListLevelStack)this.entries.get(key);
        if (entry == null) {
            entry = new ListLevelStack(this.depth);
            this.entries.put(key, entry);
        }

        return entry;
    }
}
