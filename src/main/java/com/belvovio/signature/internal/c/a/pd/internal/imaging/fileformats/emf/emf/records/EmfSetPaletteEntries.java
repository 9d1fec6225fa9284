/*
 * An object-manipulation record holding a palette index, a start, an entry count and an int array
 * of entries, each set separately.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetPaletteEntries extends EmfObjectManipulationRecordType {
    private int paletteIndex;
    private int start;
    private int numberOfEntries;
    private int[] argb32PalEntries;

    public EmfSetPaletteEntries(EmfRecord record) {
        super(record);
    }

    public final int getIhPal() {
        return this.paletteIndex;
    }

    public final void setIhPal(int value) {
        this.paletteIndex = value;
    }

    public final int getStart() {
        return this.start;
    }

    public final void setStart(int value) {
        this.start = value;
    }

    public final int getNumberofEntries() {
        return this.numberOfEntries;
    }

    public final void setNumberofEntries(int value) {
        this.numberOfEntries = value;
    }

    public final int[] getArgb32PalEntries() {
        return argb32PalEntries;
    }

    /**
     * The array is stored by reference, and nothing ties its length to numberOfEntries or start,
     * so callers must keep them consistent.
     */
    public final void setArgb32PalEntries(int[] value) {
        argb32PalEntries = value;
    }
}
