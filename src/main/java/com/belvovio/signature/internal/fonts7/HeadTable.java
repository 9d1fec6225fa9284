/*
 * Reads the font header table field by field from the reader's current position and exposes its
 * style bits as flags. Construction stops with NotSupportedException unless the version is 1.0 and
 * the magic number matches. Unsigned 16-bit fields are widened to int so they stay non-negative.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;

public class HeadTable
{

    public long version;
    public long fontRevision;
    public long checksumAdjustment;
    public long magicNumber;
    public int flags;
    public int unitsPerEm;
    public short xMin;
    public short yMin;
    public short xMax;
    public short yMax;
    public int macStyle;
    public int lowestRecPpem;
    public short fontDirectionHint;
    public short indexToLocFormat;
    public short glyphDataFormat;

    /**
     * Copies macStyle bits 0, 1 and 2 unchanged into the result: bold 1, italic 2 and underline 4,
     * the same scheme Os2Table.getStyleFlags produces. For macStyle 0x0003 the result is 3, and
     * higher bits are dropped.
     */
    public final int getStyleFlags()
    {
        int retval = 0;

        if ((short) ((((this.macStyle) & 0xFFFF) & (0x0001))) != 0)
        {
            retval |= 0x0001;
        }
        if ((short) ((((this.macStyle) & 0xFFFF) & (0x0002))) != 0)
        {
            retval |= 0x0002;
        }
        if ((short) ((((this.macStyle) & 0xFFFF) & (0x0004))) != 0)
        {
            retval |= 0x0004;
        }

        return retval;
    }

    public HeadTable(ReverseByteReader reader)
    {
        this.version = reader.readReversedLong();
        // Only the low 32 bits are compared, so the version must be exactly 0x00010000.
        if ((int) ((this.version) & 0xFFFFFFFFL) != 0x00010000)
        {
            throw new NotSupportedException("Unsupported font head version.");
        }

        this.fontRevision = reader.readReversedLong();
        this.checksumAdjustment = reader.readReversedLong();
        this.magicNumber = reader.readReversedLong();

        if ((int) ((this.magicNumber) & 0xFFFFFFFFL) != 0x5F0F3CF5)
        {
            throw new NotSupportedException("Unsupported font head magic number.");
        }

        this.flags = reader.readReversedUnsignedShort();

        this.unitsPerEm = reader.readReversedUnsignedShort();
        // These four 32-bit reads skip the created and modified timestamps so that xMin is read
        // from its own offset.
        reader.readReversedInt();
        reader.readReversedInt();
        reader.readReversedInt();
        reader.readReversedInt();

        this.xMin = reader.readReversedShort();
        this.yMin = reader.readReversedShort();
        this.xMax = reader.readReversedShort();
        this.yMax = reader.readReversedShort();
        this.macStyle = reader.readReversedUnsignedShort();

        this.lowestRecPpem = reader.readReversedUnsignedShort();
        this.fontDirectionHint = reader.readReversedShort();
        this.indexToLocFormat = reader.readReversedShort();
        this.glyphDataFormat = reader.readReversedShort();
    }
}
