/*
 * Reads one positioning value record: up to four 16-bit adjustments and up to four device tables,
 * with valueFormat bits choosing which are present. The constructor fixes the format, the parent
 * subtable offset that device offsets count from, and whether the reader must be left just after
 * the record; read then uses all three. Values the format does not select stay 0 or null.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

public class ValueRecordTable extends OffsetTable
{
    // ValueRecord direct data
    private int xPlacement;
    private int yPlacement;
    private int xAdvance;
    private int yAdvance;

    private ShapeBase xPlaDevice = null;

    private ShapeBase yPlaDevice = null;

    private ShapeBase xAdvDevice = null;

    private ShapeBase yAdvDevice = null;

    private int valueFormat;
    /**
     * The base that each nonzero device offset is added to when locating a device table.
     */
    private long subtableOffset;
    /**
     * When true, read returns the reader to the end of the record after following device offsets.
     */
    private boolean hasTrailer;

    public final int getXPlacement()
    {
        return xPlacement;
    }

    public final int getYPlacement()
    {
        return yPlacement;
    }

    public final int getXAdvance()
    {
        return xAdvance;
    }

    public final int getYAdvance()
    {
        return yAdvance;
    }

    public final ShapeBase getXPlaDevice()
    {
        return xPlaDevice;
    }

    public final ShapeBase getYPlaDevice()
    {
        return yPlaDevice;
    }

    public final ShapeBase getXAdvDevice()
    {
        return xAdvDevice;
    }

    public final ShapeBase getYAdvDevice()
    {
        return yAdvDevice;
    }

    public final int getValueFormat()
    {
        return valueFormat;
    }

    /**
     * Initializes a new instance of the {@link ValueRecordTable} class for given offset.
     *
     * @param valueFormat    Bitsets describing what fields are present.
     * @param subtableOffset Offset from begin of parent subtable.
     */
    public ValueRecordTable(int valueFormat, long offset, long subtableOffset, boolean hasTrailer)
    {
        super(offset);
        // Only the low 16 bits count, so a format of 0x10000 is rejected as well as 0.
        if ((valueFormat & 0xFFFF) == 0)
        {
            throw new ArgumentException("ValueFormat passed for ValueRecord table must not be 0");
        }

        this.valueFormat = valueFormat;
        this.subtableOffset = subtableOffset;
        this.hasTrailer = hasTrailer;
    }

    @Override
    public void read(BigEndianReader state)
    {
        // Seeks only when the reader is not already at the record, so records read back to back
        // need no extra seek.
        if (state.getPosition() != (offset & 0xFFFFFFFFL))
        {
            state.seek(offset & 0xFFFFFFFFL);
        }

        // Value format bits 0x01..0x08 select the direct values, 0x10..0x80 the device table offsets
        if (((valueFormat & 0xFFFF) & 1) != 0)
        {
            // Values are read in bit order: format 0x0005 reads xPlacement and then xAdvance (4
            // bytes) and leaves yPlacement and yAdvance at 0.
            xPlacement = state.readInt16();
        }

        if (((valueFormat & 0xFFFF) & 2) != 0)
        {
            yPlacement = state.readInt16();
        }

        if (((valueFormat & 0xFFFF) & 4) != 0)
        {
            xAdvance = state.readInt16();
        }

        if (((valueFormat & 0xFFFF) & 8) != 0)
        {
            yAdvance = state.readInt16();
        }

        // A device offset left at 0 means below that the matching device table is not read and its
        // field stays null.
        int xPlaDeviceOffset = 0;
        int yPlaDeviceOffset = 0;
        int xAdvDeviceOffset = 0;
        int yAdvDeviceOffset = 0;

        if (((valueFormat & 0xFFFF) & 0x10) != 0)
        {
            xPlaDeviceOffset = state.readUInt16() & 0xFFFF;
        }

        if (((valueFormat & 0xFFFF) & 0x20) != 0)
        {
            yPlaDeviceOffset = state.readUInt16() & 0xFFFF;
        }

        if (((valueFormat & 0xFFFF) & 0x40) != 0)
        {
            xAdvDeviceOffset = state.readUInt16() & 0xFFFF;
        }

        if (((valueFormat & 0xFFFF) & 0x80) != 0)
        {
            yAdvDeviceOffset = state.readUInt16() & 0xFFFF;
        }

        // The position just after the record is saved before any device table is read, because
        // each readTable may move the reader elsewhere; without a trailer, 0 marks that nothing is
        // restored.
        long pos = hasTrailer ? state.getPosition() : 0;

        if (xPlaDeviceOffset != 0)
        {
            // Device offsets count from the parent subtable: subtableOffset 100 with a device
            // offset of 0x20 reads a device table at 132.
            xPlaDevice = OffsetTable.readTable(new ShapeBase(subtableOffset + xPlaDeviceOffset), state);
        }

        if (yPlaDeviceOffset != 0)
        {
            yPlaDevice = OffsetTable.readTable(new ShapeBase(subtableOffset + yPlaDeviceOffset), state);
        }

        if (xAdvDeviceOffset != 0)
        {
            xAdvDevice = OffsetTable.readTable(new ShapeBase(subtableOffset + xAdvDeviceOffset), state);
        }

        if (yAdvDeviceOffset != 0)
        {
            yAdvDevice = OffsetTable.readTable(new ShapeBase(subtableOffset + yAdvDeviceOffset), state);
        }

        // Runs only when hasTrailer was set, and returns the reader to the saved end-of-record
        // position.
        if (pos != 0)
        {
            state.seek(pos);
        }
    }
}
