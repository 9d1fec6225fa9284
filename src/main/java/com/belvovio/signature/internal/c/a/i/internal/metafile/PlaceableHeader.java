/*
 * Reads the fixed 22-byte leading header of a metafile, rejects it when the stored checksum does
 * not match, and exposes the size of its rectangle and its units per inch. read must run before
 * the getters return header values.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

public class PlaceableHeader
{
    private long key;
    private short handle;
    private short left;
    private short top;
    private short right;
    private short bottom;
    private short unitsPerInch;
    private long reserved;
    private short checksum;

    public void read(BinaryReader in)
    {
        this.key = in.readUInt32();
        this.handle = in.readInt16();
        this.left = in.readInt16();
        this.top = in.readInt16();
        this.right = in.readInt16();
        this.bottom = in.readInt16();
        this.unitsPerInch = in.readInt16();
        this.reserved = in.readUInt32();
        this.checksum = in.readInt16();
        // The fields are assigned before the check, so after a failed read this object still holds
        // the rejected values.
        this.verifyChecksum();
    }

    // The checksum is the XOR of all preceding 16-bit words of the header.
    private void verifyChecksum()
    {
        short n = 0;
        // Each 32-bit field contributes its low and high halves separately; for example, a key of
        // 0x00010002 contributes 0x0002 ^ 0x0001 = 0x0003.
        n ^= (short)(this.key & 0xFFFFL);
        n ^= (short)((this.key & 0xFFFF0000L) >> 16);
        n ^= this.handle;
        n ^= this.left;
        n ^= this.top;
        n ^= this.right;
        n ^= this.bottom;
        n ^= this.unitsPerInch;
        n ^= (short)(this.reserved & 0xFFFFL);
        n ^= (short)((this.reserved & 0xFFFF0000L) >> 16);
        if (n != this.checksum)
        {
            throw new InvalidOperationException("Metafile checksum is invalid.");
        }
    }

    boolean hasArea()
    {
        // The shorts are promoted to int before subtracting, so the result cannot overflow; left
        // 10 and right 110 give a width of 100, and an empty or inverted rectangle has no area.
        return this.right - this.left > 0 && this.bottom - this.top > 0;
    }

    public RectangleF2 getBounds()
    {
        // The origin is always 0,0; only the size of the stored rectangle is kept.
        return new RectangleF2(0.0f, 0.0f, this.right - this.left, this.bottom - this.top);
    }

    public int getUnitsPerInch()
    {
        return this.unitsPerInch;
    }
}
