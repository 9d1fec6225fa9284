/*
 * Stores localized name strings for name ids 1, 2, 4 and 6, each in its own FontIndex keyed by
 * language id. setName drops empty strings and any other id. Lookups fall back from the requested
 * language to 1033 and then to the first stored value. getNameRecords pairs each id-4 string with
 * the id-1 string for the same language to build FontEntry records.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.core.common.lib.platform.collections.DictionaryEntry;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.core.common.lib.platform.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class FontNames {
    private final FontIndex namesOne = new FontIndex();
    private final FontIndex namesTwo = new FontIndex();
    private final FontIndex namesFour = new FontIndex();
    private final FontIndex namesSix = new FontIndex();

    /**
     * Null or empty names and unsupported name ids are ignored silently, so a later lookup may
     * return null.
     */
    public void setName(int nameID, int languageID, String name) {
        if (!StreamUtils.isNotEmpty(name))
            return;
        FontIndex nameTable = getNameTable(nameID);
        if (nameTable != null)
            nameTable.put(languageID, name);
    }

    /**
     * Same lookup as findName, but throws InvalidOperationException2 instead of returning null.
     */
    public String getName(int nameID) {
        String names = findName(nameID);
        if (names == null)
            throw new InvalidOperationException2("Requested a name string that is not present in the font.");
        return names;
    }

    /**
     * Returns null for an unsupported id or an empty table. Otherwise it prefers language 1033,
     * then the first stored value.
     */
    public String findName(int nameID) {
        FontIndex names = getNameTable(nameID);

        if (names == null)
            return null;

        if (names.size() <= 0)
            return null;

        String name = (String) names.get(1033);
        if (name == null)
            name = (String) firstValue(names);

        return name;
    }

    /**
     * Unlike findName, there is no fallback: a missing language returns null.
     */
    public String getNameByLanguage(int nameID, int languageID) {
        FontIndex names = getNameTable(nameID);

        if (names == null)
            return null;

        if (names.size() <= 0)
            return null;

        return TypeUtils.cast((names.get(languageID)), String.class);
    }

    /**
     * Returns null for an unsupported id and an empty array for a supported id with no names. The
     * order follows names.values().
     */
    public String[] getAllNames(int nameID) {
        FontIndex names = getNameTable(nameID);

        if (names == null)
            return null;

        String[] result = new String[names.size()];

        int idx = 0;
        for (Object value : names.values()) {
            result[idx] = (String) value;
            idx++;
        }

        return result;
    }

    /**
     * Returns null when either the full-name table or the family table is empty, otherwise one
     * record per full name. Example: a full name stored under 1036 with a family name only under
     * 1033 takes the 1033 family name.
     */
    FontEntry[] getNameRecords() {
        FontIndex fullNames = getNameTable(4);
        FontIndex names = getNameTable(1);

        if (fullNames.size() == 0 || names.size() == 0)
            return null;

        FontEntry[] records = new FontEntry[fullNames.size()];
        int idx = 0;

        Iterator enumerator = fullNames.entries();
        try {
            while (enumerator.hasNext()) {
                DictionaryEntry pair = ((DictionaryEntry) enumerator.next());

                String name = (String) names.get(pair.getKey());

                if (name == null)
                    name = (String) names.get(1033);

                if (name == null)
                    name = (String) firstValue(names);

                records[idx++] = new FontEntry(name, (String) pair.getValue());
            }
        } finally {
            // The enumerator is disposed in finally, so it is released even if a cast inside the
            // loop throws.
            if (TypeUtils.isInstance(enumerator, Disposable.class))
                ((Disposable) enumerator).dispose();
        }

        return records;
    }

    private FontIndex getNameTable(int nameID) {
        switch (nameID) {
            case 1:
                return namesOne;
            case 2:
                return namesTwo;
            case 4:
                return namesFour;
            case 6:
                return namesSix;
            default:
                return null;
        }
    }

    /**
     * Returns null for an empty index. Callers check size first or accept null.
     */
    private static Object firstValue(FontIndex indexes) {
        Iterator enumerator = indexes.values().getEnumerator();
        return enumerator.hasNext() ? enumerator.next() : null;
    }
}
