/*
 * Reads an indexed palette from a metafile record into an array of PaletteEntry values, one 32-bit
 * value each. entries stays null until read is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

/**
 * Describes a palette object from an enhanced metafile.
 */
public class MetafilePalette implements MetafileObject {
    private PaletteEntry[] entries;
    private int objectIndex;

    MetafilePalette() {
    }

    public void read(MetafileReader metafileReader) {
        this.objectIndex = metafileReader.readInt32();
        metafileReader.readInt16();
        // The count is read as unsigned 16 bits, so it ranges from 0 to 65535. A count of 0 yields
        // an empty array and no further reads.
        int entryCount = metafileReader.readInt16() & 0xFFFF;
        this.entries = new PaletteEntry[entryCount];
        for (int i = 0; i < entryCount; i++) {
            this.entries[i] = new PaletteEntry(metafileReader.readInt32());
        }
    }

    @Override
    public int getObjectIndex() {
        return this.objectIndex;
    }

    public void setObjectIndex(int i) {
        this.objectIndex = i;
    }

    @Override
    public int getType() {
        return 10;
    }

    PaletteEntry[] getEntries() {
        return this.entries;
    }
}
