/*
 * Holds an entry count and an int array of entries. getEntries returns a fresh copy on each call,
 * while setEntries keeps the caller's array, so only reads are isolated.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class PaletteRecord extends Element2 {
    private int entryCount;
    private int[] entries;

    public int getEntryCount() {
        return entryCount;
    }

    public void setEntryCount(int value) {
        entryCount = value;
    }

    public int[] getEntries() {
        if (entries == null) {
            return null;
        } else {
            int[] array = new int[ entries.length ];
            System.arraycopy(entries, 0, array, 0, entries.length );

            return array;
        }
    }

    public void setEntries(int[] value) {
        entries = value;
    }

    public PaletteRecord() {
    }
}
