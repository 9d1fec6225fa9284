/*
 * Keeps three numbered arrays of TIFF entries, slots 0 to 2, in the inherited block store through
 * getBlocks and setBlocks, and holds a byte-order flag set by setLittleEndian.
 */
package com.belvovio.signature.internal.c.a.a.g.exif;

import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;

public class EntryArrays extends ExtensionCache {
    private boolean enabled = true;
    private boolean littleEndian;

    public void setLittleEndian(boolean littleEndian) {
        this.littleEndian = littleEndian;
    }

    /**
     * TiffWriter.toBytes treats slot 0 as the main directory entries and slot 1 as the EXIF
     * entries.
     */
    public TiffDataType2[] getEntries0() {
        return getBlocks(0);
    }

    public void setEntries0(TiffDataType2[] value) {
        setBlocks(0, value);
    }

    public TiffDataType2[] getEntries1() {
        return getBlocks(1);
    }

    public void setEntries1(TiffDataType2[] value) {
        setBlocks(1, value);
    }

    public TiffDataType2[] getEntries2() {
        return getBlocks(2);
    }

    public void setEntries2(TiffDataType2[] value) {
        setBlocks(2, value);
    }
}
