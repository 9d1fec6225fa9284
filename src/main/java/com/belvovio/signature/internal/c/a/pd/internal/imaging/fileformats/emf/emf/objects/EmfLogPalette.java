package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

/**
 * An EMF structure, which defines a logical palette (LOGPALETTE)
 */
public final class EmfLogPalette extends EmfObject {

    /**
     * Gets the version.
     * @return The version
     */
    public short getVersion() {
        return version;
    }

    /**
     * Sets the version.
     * @param value The value
     */
    public void setVersion(short value) {
        // Only 0x300 is accepted. Any other value throws ArgumentOutOfRangeException and keeps the
        // old value, so getVersion returns 0 until a valid version is set.
        if (value != 0x300) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.version = value;
    }

    /**
     * The version.
     */
    private short version;

    /**
     * Gets the palette argb32 entries.
     * @return The palette entries
     */
    public int[] getPaletteArgb32Entries() {
        // The same array is returned and stored without copying, so edits through either reference
        // change this palette.
        return paletteArgb32Entries;
    }

    /**
     * Sets the palette argb32 entries.
     * @param value The value
     */
    public void setPaletteArgb32Entries(int[] value) {
        paletteArgb32Entries = value;
    }

    /**
     * A collection of 32-bit palette entries defining properties of the logical palette.
     */
    private int[] paletteArgb32Entries;

}
