/*
 * Reads the placeable metafile header and rejects it when the stored checksum does not match. It
 * gives the picture bounds and units per inch.
 */
package com.belvovio.signature.internal.metafile3;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.vendor.lib.core.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.DataReader;

public class PlaceableHeader {
    private long magicKey;
    private short fileHandle;
    private short left;
    private short top;
    private short right;
    private short bottom;
    private short unitsPerInch;
    private long reserved;
    private short checksum;

    /**
     * Fields are read in file order and validated at once, so a bad checksum throws before any
     * caller sees the values.
     */
    public void read(DataReader reader) {
        magicKey = reader.readUInt32();
        fileHandle = reader.readInt16();
        left = reader.readInt16();
        top = reader.readInt16();
        right = reader.readInt16();
        bottom = reader.readInt16();
        unitsPerInch = reader.readInt16();
        reserved = reader.readUInt32();
        checksum = reader.readInt16(); // checksum

        validateChecksum();
    }

    /**
     * Each 32-bit field is split into its low and high 16-bit halves before XOR. For example, left
     * 0x0010 and top 0x0020 together add 0x0030 to the running value.
     */
    private void validateChecksum() {
        // XOR of all preceding 16-bit words
        short tmpChecksum = 0;
        tmpChecksum ^= TypeUtils.toShort(TypeUtils.toLong(Long.valueOf(magicKey), 10) & 0xffff, 10);
        tmpChecksum ^= TypeUtils.toShort(TypeUtils.toLong(TypeUtils.toLong(Long.valueOf(magicKey), 10) & 0xffff0000L, 10) >> 16, 10);
        tmpChecksum ^= fileHandle;
        tmpChecksum ^= left;
        tmpChecksum ^= top;
        tmpChecksum ^= right;
        tmpChecksum ^= bottom;
        tmpChecksum ^= unitsPerInch;
        tmpChecksum ^= TypeUtils.toShort(TypeUtils.toLong(Long.valueOf(reserved), 10) & 0xffff, 10);
        tmpChecksum ^= TypeUtils.toShort(TypeUtils.toLong(TypeUtils.toLong(Long.valueOf(reserved), 10) & 0xffff0000L, 10) >> 16, 10);

        if (tmpChecksum != checksum) {
            throw new InvalidOperationException2("Metafile checksum is invalid.");
        }
    }

    /**
     * The short values are promoted to int before subtraction, so right 32767 and left -32768 give
     * 65535 instead of overflowing.
     */
    boolean isValid() {
        return right - left > 0 && bottom - top > 0;
    }

    /**
     * Always placed at the origin, with only the width and height taken from the edges.
     */
    public FloatRectangle getBounds() {
        return new FloatRectangle(0, 0, right - left, bottom - top);
    }

    public int getUnitsPerInch() {
        return unitsPerInch;
    }
}
