/*
 * Keeps one shared static array of BitmapException entries, chosen by an index. Index 0 yields an
 * empty array, which is built when the class loads. Index 1 fills the array from a new EntryTable,
 * and any other index throws NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.registry;

import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.xmlreader.EntryTable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class TableRegistry {

    private static BitmapException[] entries;
    private static int currentIndex = 0;

    static {
        initialize(0);
    }

    /**
     * Rebuilds only when the index differs from the last one, and records the new index only after
     * initialize succeeds. A rejected index therefore leaves both the array and the index
     * unchanged, and repeat calls return the same array object.
     */
    public static BitmapException[] getEntries(int index) {
        if ( currentIndex != index ) {
            initialize(index);
            currentIndex = index;
        }

        return entries;
    }

    private static void initialize(int index) {
        switch ( index ) {
            case 0 : {
                createEmpty();
                break;
            }

            case 1 : {
                createDefault();
                break;
            }
            case 2: {
                throwUnsupported();
                break;
            }
            default: {
                throw new NotSupportedException3();
            }
        }
    }

    private static void createEmpty() {
        entries = new BitmapException[0];
    }

    private static void throwUnsupported() {
        throw new NotSupportedException3();
    }

    private static void createDefault() {
        EntryTable table = new EntryTable();
        entries = table.getEntries();
    }
}
