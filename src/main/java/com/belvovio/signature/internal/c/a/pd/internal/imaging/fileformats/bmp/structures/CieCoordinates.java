/*
 * Holds one CIE XYZ coordinate as three unsigned 32-bit values, read from a 12-byte block or set
 * individually.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.bmp.structures;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.BitConverter;

public class CieCoordinates {
    private long x;
    private long y;
    private long z;

    /**
     * Reads x, y and z from offsets 0, 4 and 8, so bytes needs at least 12 entries. Each value is
     * stored as a long so unsigned values above 2^31-1 stay positive.
     */
    public CieCoordinates(byte[] bytes) {
        x = BitConverter.toUInt32(bytes, 0);
        y = BitConverter.toUInt32(bytes, 4);
        z = BitConverter.toUInt32(bytes, 8);
    }

    public long getCieCoordinatesX() {
        return x;
    }

    public void setCieCoordinatesX(long value) {
        x = value;
    }

    public long getCieCoordinatesY() {
        return y;
    }

    public void setCieCoordinatesY(long value) {
        y = value;
    }

    public long getCieCoordinatesZ() {
        return z;
    }

    public void setCieCoordinatesZ(long value) {
        z = value;
    }
}
