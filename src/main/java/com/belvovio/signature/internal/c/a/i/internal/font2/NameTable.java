/*
 * Keeps font name strings in four tables keyed by language ID, selected by the numbers 1, 2, 4 and
 * 6. Any other number has no table, so adds to it are dropped and lookups return null or an empty
 * array. Single lookups prefer language 1033 and otherwise take the first value in iteration
 * order. getNameRecords pairs the strings of table 4 with those of table 1.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.core.engine.impl.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.core.engine.impl.internal.common.EmptyArrays;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.core.engine.impl.system.IDisposable;

import java.util.Iterator;

public class NameTable {
	private final HashTable macNames = new HashTable();
	private final HashTable isoNames = new HashTable();
	private final HashTable windowsNames = new HashTable();
	private final HashTable customNames = new HashTable();

	public void addName(int platformID, int languageID, String name) {
		// A name for which IndexUtils.hasText is false is not stored.
		if (!IndexUtils.hasText(name)) {
			return;
		}
		HashTable nameCollection = this.getNameTable(platformID);
		if (nameCollection != null) {
			nameCollection.add6(languageID, name);
		}
	}

	@SuppressWarnings("Duplicates")
	public String getName(int nameID) {
		String name = this.findName(nameID);
		if (name == null) {
			throw new InvalidOperationException("Requested a name string that is not present in the font.");
		}
		return name;
	}

	@SuppressWarnings("Duplicates")
	public String findName(int nameID) {
		// The argument selects a table through the same switch as platformID, so findName(4)
		// returns a string from table 4.
		HashTable nameCollection = this.getNameTable(nameID);
		if (nameCollection == null) {
			return null;
		}
		if (nameCollection.isEmpty()) {
			return null;
		}
		String name = (String) nameCollection.lookup(1033);
		if (name == null) {
			name = (String) getFirstValue(nameCollection);
		}
		return name;
	}

	public String getLocalizedName(int platformID, int languageID) {
		HashTable nameCollection = this.getNameTable(platformID);
		if (nameCollection == null) {
			return null;
		}
		if (nameCollection.isEmpty()) {
			return null;
		}
		return TypeHelper.castTo(nameCollection.lookup(languageID), String.class);
	}

	public String[] getNameValues(int platformID) {
		HashTable nameCollection = this.getNameTable(platformID);
		if (nameCollection == null) {
			return EmptyArrays.STRINGS;
		}
		String[] result = new String[nameCollection.size()];
		int i = 0;
		for (Object value : nameCollection.getValues()) {
			result[i++] = (String) value;
		}
		return result;
	}

	@SuppressWarnings("Duplicates")
	FontInfo[] getNameRecords() {
		HashTable windowsCollection = this.getNameTable(4);
		HashTable macCollection = this.getNameTable(1);
		// Both tables must exist and hold names. Otherwise the result is empty, even if one of
		// them has entries.
		if ((windowsCollection == null) || (macCollection == null) || (windowsCollection.size() == 0) || (macCollection.size() == 0)) {
			return new FontInfo[0];
		}
		FontInfo[] records = new FontInfo[windowsCollection.size()];
		int index = 0;
		Iterator<DictionaryEntry2> it = windowsCollection.iterator();
		try {
			while (it.hasNext()) {
				DictionaryEntry2 entry = it.next();
				// Looks up the table 1 name with the same language key, then the 1033 one, then
				// the first. If table 4 holds 1033 and 1036 and table 1 holds only 1033, both
				// records get table 1's 1033 name.
				String macName = (String) macCollection.lookup(entry.getKey());
				if (macName == null) {
					macName = (String) macCollection.lookup(1033);
				}
				if (macName == null) {
					macName = (String) getFirstValue(macCollection);
				}
				records[index++] = new FontInfo(macName, (String) entry.getValue());
			}
		} finally {
			// The iterator is disposed in finally, so this happens even when a cast throws.
			if (TypeHelper.isInstance(it, IDisposable.class)) {
				((IDisposable) it).dispose();
			}
		}
		return records;
	}

	private HashTable getNameTable(int nameID) {
		switch (nameID) {
			case 1:
				return this.macNames;
			case 2:
				return this.isoNames;
			case 4:
				return this.windowsNames;
			case 6:
				return this.customNames;
			default:
				return null;
		}
	}

	private static Object getFirstValue(HashTable collection) {
		// Returns on the first pass, so the result is null only for an empty table.
		for (Object value : collection.getValues()) {
			return value;
		}
		return null;
	}

}
