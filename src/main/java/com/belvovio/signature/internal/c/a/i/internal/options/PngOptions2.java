/*
 * PNG writing options on top of ImageOptions: header writing, colour type, filter type,
 * interlacing, colour resolution and a transparency flag, plus an enabled switch. Only colour
 * resolution is range-checked.
 */
package com.belvovio.signature.internal.c.a.i.internal.options;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.imaging.cache.ImageOptions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class PngOptions2 extends ImageOptions {
    private boolean enabled = true;

    public PngOptions2() {
    }

    /**
     * Copies only these five fields. enabled and transparent keep their initial values in the
     * copy, true and false.
     */
    public PngOptions2(PngOptions2 other) {
        super(other);
        writeHeader = other.writeHeader;
        colorType = other.colorType;
        filterType = other.filterType;
        interlaced = other.interlaced;
        colorResolution = other.colorResolution;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    private byte colorResolution;

    public byte getColorResolution() {
        return colorResolution;
    }

    /**
     * The check runs before assignment, so a value such as 8 throws and the old resolution stays.
     */
    public void setColorResolution(byte value) {
        if (TypeHelper.toInt(value, 6) > 7) {
            throw new ArgumentOutOfRangeException("value", "The maximal value for color resolution is 7."); // 3 bits. Max value = 7. 000 - 111
        }

        colorResolution = value;
    }

    private boolean interlaced;

    public boolean isInterlaced() {
        return interlaced;
    }

    public void setInterlaced(boolean value) {
        interlaced = value;
    }

    private byte filterType;

    public byte getFilterType() {
        return filterType;
    }

    public void setFilterType(byte value) {
        filterType = value;
    }

    private byte colorType;

    public byte getColorType() {
        return colorType;
    }

    public void setColorType(byte value) {
        colorType = value;
    }

    /**
     * Starts true, so a header is written unless a caller turns it off.
     */
    private boolean writeHeader = true;

    public boolean isWriteHeader() {
        return writeHeader;
    }

    public void setWriteHeader(boolean value) {
        writeHeader = value;
    }

    private boolean transparent;

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean value) {
        transparent = value;
    }
}
