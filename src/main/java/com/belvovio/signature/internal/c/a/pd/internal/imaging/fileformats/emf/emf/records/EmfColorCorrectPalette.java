/*
 * Holds three int values, ihPalette, nFirstEntry and nPalEntries, each zero after the only
 * constructor wraps an existing EmfRecord; the setters store values unchecked, so nothing bounds
 * them or ties them together.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfColorCorrectPalette extends EmfObjectManipulationRecordType
{
	private int ihPalette;
    private int nFirstEntry;
    private int nPalEntries;

    public EmfColorCorrectPalette(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    public int getIhPalette() {
        return ihPalette;
    }

    public void setIhPalette(int value) {
        ihPalette = value;
    }

    public int getNFirstEntry() {
        return nFirstEntry;
    }

    public void setNFirstEntry(int value) {
        nFirstEntry = value;
    }

    public int getNPalEntries() {
        return nPalEntries;
    }

    public void setNPalEntries(int value) {
        nPalEntries = value;
    }
}
