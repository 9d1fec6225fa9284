/*
 * Reads the placeable header that precedes the WMF records and rejects it when its checksum does
 * not match. Fields are read in file order, and the check is the last step of read. After read
 * succeeds, the header supplies a size and a units-per-inch value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.geometry.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * Reads a placeable WMF header.
 */
public class PlaceableHeader {
    private long key;
    private short handle;
    private short left;
    private short top;
    private short right;
    private short bottom;
    private short unitsPerInch;
    private long reserved;
    private short checksum;

    public void read(BinaryReader binaryReader) {
        this.key = binaryReader.readUInt32();
        this.handle = binaryReader.readInt16();
        this.left = binaryReader.readInt16();
        this.top = binaryReader.readInt16();
        this.right = binaryReader.readInt16();
        this.bottom = binaryReader.readInt16();
        this.unitsPerInch = binaryReader.readInt16();
        this.reserved = binaryReader.readUInt32();
        this.checksum = binaryReader.readInt16();
        // A mismatch throws, so a header with a bad checksum never yields bounds.
        verifyChecksum();
    }

    // The checksum is the XOR of all preceding 16-bit words of the header.
    private void verifyChecksum() {
        // The two 32-bit fields are split into low and high 16-bit halves before mixing. Example:
        // if every other word were 0, with left 5 and right 3, the stored checksum would have to
        // be 5 ^ 3 = 6.
        if ((short) ((short) ((short) ((short) ((short) ((short) ((short) ((short) ((short) ((short) (0
                ^ (short) (int) (this.key & 0xffffffffL & 0xffffL)) ^ (short) (int) ((this.key & 0xffffffffL & 0xffff0000L) >> 16))
                ^ this.handle) ^ this.left) ^ this.top) ^ this.right) ^ this.bottom) ^ this.unitsPerInch) ^ (short) (int) (this.reserved & 0xffffffffL & 0xffffL))
                ^ (short) (int) ((this.reserved & 0xffffffffL & 0xffff0000L) >> 16)) != this.checksum) {
            throw new InvalidOperationException2("Metafile checksum is invalid.");
        }
    }

    public boolean isNonEmpty() {
        // The shorts are widened to int before subtracting, so left -32768 and right 32767 give
        // 65535 instead of wrapping.
        return this.right - this.left > 0 && this.bottom - this.top > 0;
    }

    public RectangleF getBounds() {
        // The rectangle always starts at 0,0; only the differences between the edges are kept.
        return new RectangleF(0.0f, 0.0f, this.right - this.left, this.bottom - this.top);
    }

    public int getUnitsPerInch() {
        return this.unitsPerInch;
    }
}
