/*
 * Keeps name strings in four hash tables chosen by the platform number 1, 2, 4 or 6, each keyed by
 * the encoding id given to addName. Lookups select a table the same way. findName prefers key 1033
 * and otherwise takes any first value. getNameRecords pairs each table-4 name with a table-1 name
 * under the same key. Unknown platform numbers are ignored on add and give null from findName and
 * getLocalizedName. getRequiredName throws instead.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.fonts6.TextUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.thirdparty.vendor.platform.system.IDisposable;

import java.util.Iterator;

public class NameTable {

    private final HashTable macNames;
    private final HashTable isoNames;
    private final HashTable unicodeNames;
    private final HashTable windowsNames;

    public NameTable() {
        macNames = new HashTable();
        isoNames = new HashTable();
        unicodeNames = new HashTable();
        windowsNames = new HashTable();
    }


    /**
     * Drops names without content and names for unknown platform numbers, without error.
     */
    public final void addName(int platformID, int encodingID, String name) {
        if (!TextUtils.hasContent(name)) {
            return;
        }
        HashTable table = selectTable(platformID);
        if (table != null) {
            table.add6(Integer.valueOf(encodingID), name);
        }

    }

    /**
     * Throws InvalidOperationException whenever findName returns null, including for an unknown
     * platform.
     */
    public final String getRequiredName(int platformID) {
        String name = findName(platformID);
        if (name == null) {
            throw new InvalidOperationException("Requested a name string that is not present in the font.");
        }
        return name;
    }

    public final String findName(int platformID) {
        String str;
        HashTable table = selectTable(platformID);
        if (table == null) {
            return null;
        }
        if (table.size() <= 0) {
            return null;
        }
        // The int autoboxes to Integer, matching the keys addName stores. When 1033 is missing,
        // the first value in table iteration order is used.
        str = (String) table.lookup(1033);
        if (str == null) {
            str = (String) firstValue(table);
        }
        return str;
    }

    public final String getLocalizedName(int platformID, int encodingID) {
        HashTable table = selectTable(platformID);
        if (table == null) {
            return null;
        }
        if (table.size() <= 0) {
            return null;
        }
        // Returns null when no name has that encoding id.
        return TypeHelper.as(table.lookup(encodingID), String.class);
    }

    /**
     * Returns null for an unknown platform and an empty array for an empty table; order follows
     * table iteration.
     */
    public final String[] getNames(int platformID) {
        HashTable dictionary = selectTable(platformID);
        if (dictionary == null) {
            return null;
        }
        String[] values = new String[dictionary.size()];
        Iterator iterator = dictionary.getValues().iterator();
        String value;

        try {
            int i = 0;
            while (iterator.hasNext()) {

                value = (String) iterator.next();
                values[i] = value;
                i++;
            }
        } finally {

            if (TypeHelper.is(iterator, IDisposable.class)) {


                ((IDisposable) iterator).dispose();
            }
        }
        return values;
    }

    /**
     * Returns null if either table is empty. Each table-4 entry is paired with the table-1 name
     * under the same key, else under 1033, else the first table-1 value; that value is non-null
     * because table 1 is non-empty here.
     */
    public final FontInfo[] getNameRecords() {
        HashTable unames = selectTable(4);
        HashTable mnames = selectTable(1);
        if (unames.size() == 0 || mnames.size() == 0) {
            return null;
        }

        FontInfo[] records = new FontInfo[unames.size()];

        int recNo = 0;
        Iterator iterator = unames.iterator();

        try {
            while (iterator.hasNext()) {

                DictionaryEntry2 uname = (DictionaryEntry2) iterator.next();
                String mname = (String) mnames.lookup(uname.getKey());
                if (mname == null) {
                    mname = (String) mnames.lookup(1033);
                }
                if (mname == null) {
                    mname = (String) firstValue(mnames);
                }
                records[recNo++] = new FontInfo(mname, (String) uname.getValue());
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {

                ((IDisposable) iterator).dispose();
            }
        }
        return records;
    }

    private HashTable selectTable(int platformID) {
        switch (platformID) {
            case 1:
                return macNames;

            case 2:
                return isoNames;

            case 4:
                return unicodeNames;

            case 6:
                return windowsNames;

            default:
                return null;

        }
    }

    /**
     * Returns null for an empty table, otherwise whichever value iteration yields first.
     */
    private static Object firstValue(HashTable dictionary) {
        Iterator iterator = dictionary.getValues().iterator();

        try {

            if (!iterator.hasNext()) {
                return null;
            }
            return iterator.next();
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {

                ((IDisposable) iterator).dispose();
            }
        }
    }
}
