/*
 * Keeps a chain of scopes, each mapping keys to NamespaceEntry objects. A child starts its counter
 * from its parent's count. addName records an entry in the current scope and hands out a
 * sequential index. The find methods search from the current scope outward, so the nearest binding
 * for a key wins.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;

class NamespaceScope {

    private NamespaceScope parent;
    private int count = 0;
    private int maxDepth = 0;
    private FloatListBuilder names;
    private ConverterMap values;

    void updateParentDepth() {
        if (parent != null) {
            // Raises the parent's high-water mark to this scope's, so a child at count 5 lifts a
            // parent at count 2 to a maximum of 5.
            parent.maxDepth = Math.max(getMaxDepth(), parent.getMaxDepth());
        }
    }

    public int getMaxDepth() {
        return Math.max(maxDepth, count);
    }

    public NamespaceScope(NamespaceScope parent) {
        this.parent = parent;

        // Inheriting the parent's count makes a child's numbering continue after the parent's;
        // with 3 names in the parent, the child's first new name gets index 3.
        if (parent != null)
            this.count = parent.count;
    }

    public NamespaceScope getParent() {
        return parent;
    }

    public int addName(NamespaceEntry entry) {
        // Both collections are created on first use. A scope that never adds a name keeps null
        // values, and the find methods skip that scope.
        if (values == null) {
            names = new FloatListBuilder();
            values = new ConverterMap();
        }

        values.put(entry.getKey(), entry);
        int result = names.indexOf(entry.getKey());
        // A repeated key replaces the stored entry and returns the key's position in this scope's
        // list, without taking a new number.
        if (result >= 0) {
            return result;
        }

        names.addItem(entry.getKey());
        return count++;
    }

    /**
     * @param entry The entry to find.
     * @return The result entry, or null.
     */
    public NamespaceEntry findEntry(QName entry) {
        for (NamespaceScope n = this; n != null; n = n.getParent()) {
            if (n.values != null) {
                Object result = n.values.get(entry);
                if (result instanceof NamespaceEntry) {
                    return (NamespaceEntry)result;
                }
            }
        }

        return null;
    }

    public NamespaceEntry findEntryMatching(NameTest nameTest, QName entry) {
        for (NamespaceScope n = this; n != null; n = n.getParent()) {
            if (n.values != null) {
                Object value = n.values.get(entry);
                NamespaceEntry result = value instanceof NamespaceEntry
                        ? (NamespaceEntry)value : null;

                // An entry that fails the name test does not end the search; outer scopes are
                // still checked.
                if (result != null && result.matches(nameTest)) {
                    return result;
                }
            }
        }

        return null;
    }
}
