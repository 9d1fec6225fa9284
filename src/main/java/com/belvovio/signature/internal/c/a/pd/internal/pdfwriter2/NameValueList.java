/*
 * An ordered list of name and int pairs searched linearly. Names are compared by the hash code of
 * their normalized form rather than by the text itself. add always appends, set updates the first
 * match or appends, and remove drops the first match. getValue on an unknown name dereferences
 * null and throws NullPointerException, so callers test contains first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.NamesakeRename;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class NameValueList {
    private static class Entry {
        private int value;
        private final String name;
        /**
         * Matching compares only this hash, so any two names whose normalized forms hash the same
         * are treated as one key.
         */
        private int nameHash = -1;

        public Entry(String name, int value) {
            this.value = value;
            this.name = name;
            this.nameHash = StringHelper.normalize(name).hashCode();
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public boolean matchesName(String name) {
            return nameHash == StringHelper.normalize(name).hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            Entry peer = TypeConverter.castTo(obj, Entry.class);
            if (ObjectHelper.referenceEquals(null, peer)) {
                return false;
            } else if (ObjectHelper.referenceEquals(this, peer)) {
                return true;
            } else {
                // The peer's hashCode is its own nameHash, so equality follows the same hash-only
                // rule as matchesName.
                return nameHash == peer.hashCode();
            }
        }

        @Override
        public int hashCode() {
            return nameHash;
        }
    }

    private GenericList<Entry> entries = new GenericList<Entry>();

    /**
     * No duplicate check: after add("a", 1) and add("a", 2), getValue("a") returns 1, because
     * lookups return the earliest match.
     */
    public void add(String key, int value) {
        addEntry(new Entry(key, value));
    }

    public void remove(String key) {
        Entry entry = findEntry(key);
        if (entry != null)
            entries.removeItem(entry);
    }

    public boolean contains(String key) {
        return findEntry(key) != null;
    }

    private void addEntry(Entry entry) {
        entries.addItem(entry);
    }

    private void put(String key, int value) {
        // An existing entry is updated in place and keeps its position in the list; a new name
        // goes to the end.
        Entry entry = findEntry(key);
        if (entry == null)
            this.add(key, value);
        else
            entry.setValue(value);
    }

    private Entry findEntry(String key) {
        // The first match in insertion order wins.
        for (Entry entry : entries) {
            if (entry.matchesName(key))
                return entry;
        }
        return null;
    }

    public int getValue(String name) {
        return findEntry(name).getValue();
    }

    public void set(String name, int value) {
        put(name, value);
    }

    public int size() {
        return entries.size();
    }

    @NamesakeRename
    public void copyTo(ArrayHelper array, int arrayIndex) {
        entries.copyTo(array, arrayIndex);
    }
}
