/*
 * Collects a TripleTable colormap, a raw byte array, an int count, a byte flag and an EntryRecord
 * array behind plain getters and setters. count is set separately from data and entries, so
 * nothing keeps it equal to either array's length.
 */
package com.belvovio.signature.internal.layout;

public class HeaderInfo {
    private TripleTable colormap;
    private byte[] data;
    private int count;
    private byte flag;
    private EntryRecord[] entries;

    public TripleTable getColormap() {
        return colormap;
    }

    public void setColormap(TripleTable colormap) {
        this.colormap = colormap;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public EntryRecord[] getEntries() {
        return entries;
    }

    public void setEntries(EntryRecord[] entries) {
        this.entries = entries;
    }
}
