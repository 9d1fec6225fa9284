/*
 * Maps string names to int indices using a plain list scanned in insertion order, so each lookup
 * is one linear pass. Keys match when the hash codes of their StringHelper-normalized forms are
 * equal. add appends without checking and can leave duplicates, while put updates the first match
 * or appends.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.shaded.thirdparty.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.shaded.thirdparty.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.shaded.thirdparty.runtime.ms.System.ObjectUtils;
import com.belvovio.signature.internal.shaded.thirdparty.runtime.ms.System.StringHelper;

import java.util.Iterator;

public class NameIndexMap {
    /**
     * find returns the first matching entry, so an entry added later under an equal key is
     * shadowed.
     */
    private List<Entry> entries = new List<Entry>();

    public final void add(String name, int index) {
        addEntry(new Entry(name, index));
    }

    public final boolean containsKey(String name) {
        return find(name) != null;
    }

    private void addEntry(Entry e) {
        entries.addItem(e);
    }

    private void upsert(String name, int index) {
        Entry e = find(name);

        if (e == null) {
            add(name, index);
        } else {
            e.setValue(index);
        }
    }

    /**
     * Returns the first entry whose normalized hash matches, or null; the finally block disposes
     * the iterator if it implements IDisposable, on both the found and the not-found path.
     */
    private Entry find(final String name) {
        Iterator iterator = this.entries.iterator();
        try {
            while (iterator.hasNext()) {
                Entry e = (Entry) iterator.next();
                if (e.matchesKey(name)) {
                    return e;
                }
            }

            return null;
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }


    /**
     * The key must be present: find returns null otherwise and getValue is then called on null,
     * throwing NullPointerException.
     */
    public final int get(String key) {
        return find(key).getValue();
    }

    public final void put(String key, int value) {
        upsert(key, value);
    }

    private static class Entry {
        private final String key;
        private int value;
        /**
         * -1 marks an uncomputed hash; the constructor fills it in, so hashCode recomputes only
         * when a normalized key's hash is itself -1.
         */
        private int hash = -1;

        public Entry(String name, int index) {
            this.value = index;
            this.key = name;

            this.hash = StringHelper.normalize(this.key).hashCode();
        }

        public final String getKey() {
            return this.key;
        }

        public final int getValue() {
            return this.value;
        }

        public final void setValue(int value) {
            this.value = value;
        }

        /**
         * Compares hash codes only, not the strings, so keys with equal normalized hashes count as
         * the same key.
         */
        public final boolean matchesKey(String value) {
            return this.hashCode() == StringHelper.normalize(value).hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            final Entry otherEntry = TypeHelper.castTo(obj, Entry.class);
            if (ObjectUtils.referenceEquals(null, otherEntry)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, otherEntry)) {
                return true;
            }
            return this.hashCode() == otherEntry.hashCode();
        }


        @Override
        public int hashCode() {
            if (hash == -1) {
                hash = StringHelper.normalize(this.getKey()).hashCode();
            }

            return hash;
        }
    }
}
