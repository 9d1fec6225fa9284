/*
 * Holds font name strings in four per-id stores, each keyed by language id. addName fills a store,
 * and the lookup methods read it back. A lookup that does not name a language prefers 1033 and
 * then falls back to whichever value the store's iterator yields first. getNameEntries pairs each
 * full name (id 4) with a family name (id 1), matched by language where possible.
 */
package com.belvovio.signature.internal.font.names;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.shared.formats.text.system.collections.IndexEntry;
import com.belvovio.signature.internal.shared.formats.text.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.shared.formats.text.system.fonts3.TextChecks;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class FontNameTable {

    private final FontIndex familyNames;
    private final FontIndex subfamilyNames;
    private final FontIndex fullNames;
    private final FontIndex postScriptNames;

    public FontNameTable() {

        this.familyNames = new FontIndex();
        this.subfamilyNames = new FontIndex();
        this.fullNames = new FontIndex();
        this.postScriptNames = new FontIndex();
    }

    public final void addName(int id, int languageId, String value) {

        if (!TextChecks.hasText(value))
            return;

        // Only ids 1, 2, 4 and 6 have a store, so a value for any other id is silently dropped.
        // Values rejected by TextChecks.hasText never reach a store either.
        FontIndex names = getNameStore(id);
        if (names != null)
            names.put(languageId, value);
    }

    /**
     * Works like findName but turns a missing name into an InvalidOperationException2 instead of
     * returning null.
     */
    public final String getName(int id) {

        String name = findName(id);

        if (name == null)
            throw new InvalidOperationException2("Requested a name string that is not present in the font.");

        return name;
    }

    public final String findName(int id) {

        FontIndex names = getNameStore(id);
        if (names == null)
            return null;

        if (names.size() <= 0)
            return null;

        // 1033 is the Windows language id for English (United States)
        String nameString = (String) names.get(1033);

        // With no 1033 entry, the result depends on FontIndex iteration order, so which language
        // is returned is not fixed by this class.
        if (nameString == null)
            nameString = (String) getFirstValue(names);

        return nameString;
    }

    public final String getNameByLanguage(int id, int languageId) {

		FontIndex names = getNameStore(id);
		if (names == null)
			return null;

		if (names.size() <= 0)
			return null;

		// This lookup does not fall back: if the language is missing, the result is whatever the
		// cast gives for the absent value.
		return TypeUtils.castTo(names.get(languageId), String.class);
	}

    public final String[] getNameValues(int id) {

        FontIndex names = getNameStore(id);
        // An unknown id gives null, while a known but empty store gives an empty array.
        if (names == null)
            return null;

        String[] values = new String[names.size()];

        int i = 0;
        Iterator iterator = names.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                values[i++] = (String) iterator.next();
            }
        } finally {
            if (TypeUtils.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }

        return values;
    }

    public final NameEntry[] getNameEntries() {

        FontIndex fullNames = getNameStore(4);
        FontIndex familyNames = getNameStore(1);

        // Both stores are the fixed fields for ids 4 and 1, so they are never null; an empty one
        // makes the whole result null rather than an empty array.
        if (fullNames.size() == 0 || familyNames.size() == 0)
            return null;

        int i = 0;
        NameEntry[] set = new NameEntry[fullNames.size()];

        Iterator iterator = fullNames.getEntries();
        try {
            while (iterator.hasNext()) {
                IndexEntry kvp = (IndexEntry) iterator.next();

                // A family name is chosen in three steps: the full name's own language, then 1033,
                // then the first family value. For example, full names for 1031 and 1033 with only
                // a 1033 family both get the 1033 family.
                String familyName = (String) familyNames.get(kvp.getKey());
                if (familyName == null)
                    familyName = (String) familyNames.get(1033);

                if (familyName == null)
                    familyName = (String) getFirstValue(familyNames);

                set[i++] = new NameEntry(familyName, (String) kvp.getValue());
            }
        } finally {
            if (TypeUtils.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }

        return set;
    }

    /**
     * The id values 1, 2, 4 and 6 are the only case labels; every other id maps to null.
     */
    private FontIndex getNameStore(int id) {
        switch (id) {
            case 1:
                return familyNames;
            case 2:
                return subfamilyNames;
            case 4:
                return fullNames;
            case 6:
                return postScriptNames;
            default:
                return null;
        }
    }

    private static Object getFirstValue(FontIndex index) {

        // The iterator is disposed in finally even when the early return for an empty index is
        // taken.
        Iterator iterator = index.getValues().iterator();
        try {
            if (!iterator.hasNext())
                return null;

            return iterator.next();
        } finally {
            if (TypeUtils.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }
}
