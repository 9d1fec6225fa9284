/*
 * Reads one anchor record at this table's offset: a format number, signed x and y coordinates,
 * then extra data chosen by format. Format 1 stops after the coordinates. Format 2 adds a point
 * index. Any other accepted format reads two 16-bit offsets to device tables, taken relative to
 * the anchor's own start, and reads each table through OffsetTable.readTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

public class Anchor extends OffsetTable {
    private int format;
    private short xCoordinate;
    private short yCoordinate;
    private int anchorPoint = 0;
    private DeviceTable xDevice;
    private DeviceTable yDevice;

    public Anchor(long offset) {
        super(offset);
    }

    public final int getFormat() {
        return this.format;
    }

    public final short getXCoordinate() {
        return this.xCoordinate;
    }

    public final short getYCoordinate() {
        return this.yCoordinate;
    }

    public final DeviceTable getXDevice() {
        return this.xDevice;
    }

    @Override
    public void read(BigEndianReader reader) {
        int xDeviceOffset;
        int yDeviceOffset;
        // The mask treats the stored offset as an unsigned 32-bit position.
        reader.seek(this.offset & 4294967295L);
        this.format = reader.readUInt16() & 0xffff;
        // Only format numbers 0 to 3 get past this check.
        if (this.format < 0 || this.format > 3) {
            throw new FontFormatException2(StringExtensions.format("incorrect format number = {0} for Anchor Table", new Object[]{Integer.valueOf(this.format)}));
        }
        this.xCoordinate = reader.readInt16();
        this.yCoordinate = reader.readInt16();
        if (this.format != 1) {
            if (this.format == 2) {
                this.anchorPoint = reader.readUInt16();
                // Format 2 has no device offsets, so returning here leaves both device tables
                // null.
                return;
            }
            xDeviceOffset = reader.readUInt16() & 0xffff;
            yDeviceOffset = reader.readUInt16() & 0xffff;
            // A zero offset means no device table. Example: an anchor at 100 with xDeviceOffset 6
            // reads its device table at 106, and the sum wraps to 32 bits.
            this.xDevice = xDeviceOffset == 0 ? null : OffsetTable.readTable(new DeviceTable(((this.offset & 4294967295L) + ((long) xDeviceOffset)) & 4294967295L), reader);
            DeviceTable deviceTable = yDeviceOffset == 0 ? null : OffsetTable.readTable(new DeviceTable(((this.offset & 4294967295L) + ((long) yDeviceOffset)) & 4294967295L), reader);
            this.yDevice = deviceTable;
        }
    }
}
