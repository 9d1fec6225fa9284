/*
 * Reads an anchor point record at an absolute offset. It reads the 16-bit format and two signed
 * coordinates. Format 1 stops there, and format 2 adds an anchor point index. Any other accepted
 * format reads two 16-bit offsets. Each nonzero offset loads a DeviceTable at that distance from
 * the start of this anchor table.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;

public class AnchorTable extends OpenTypeTable {
    private int format;
    private short xCoordinate;
    private short yCoordinate;
    private int anchorPoint = 0;
    private DeviceTable xDeviceTable;
    private DeviceTable yDeviceTable;

    AnchorTable(long offset) {
        super(offset);
    }

    @Override
    void load(BinaryReader reader) {
        reader.setPosition(offset & 0xFFFFFFFFL);
        format = reader.readUInt16() & 0xFFFF;
        // Rejects format numbers above 3; the lower bound can never trigger because the value is
        // already masked to 0..65535.
        if (format < 0 || format > 3) {
            throw new ValidationException(StringUtils.format("incorrect format number = {0} for Anchor Table", new Object[]{format}));
        }
        // Coordinates are signed 16-bit values, unlike the unsigned offsets read later.
        xCoordinate = reader.readInt16();
        yCoordinate = reader.readInt16();
        if (format == 1) {
            return;
        }
        if (format == 2) {
            anchorPoint = reader.readUInt16();
            return;
        }
        // Device table offsets are relative to this anchor table's start, and zero means no table;
        // for example, an anchor at 0x200 with xOffset 0x10 puts the X device table at 0x210.
        int xOffset = reader.readUInt16() & 0xFFFF;
        int yOffset = reader.readUInt16() & 0xFFFF;
        xDeviceTable = xOffset == 0 ? null : loadTable(new DeviceTable((offset & 0xFFFFFFFFL) + xOffset & 0xFFFFFFFFL), reader);
        yDeviceTable = yOffset == 0 ? null : loadTable(new DeviceTable((offset & 0xFFFFFFFFL) + yOffset & 0xFFFFFFFFL), reader);

    }
}
