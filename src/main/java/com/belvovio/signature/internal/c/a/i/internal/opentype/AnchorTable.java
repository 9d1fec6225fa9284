/*
 * Reads one glyph anchor point from font data at an absolute offset: a format number, signed x and
 * y coordinates, and then, by format, either a contour point index or two optional device tables.
 * The caller builds it with that offset and fills it through OtTable.readTable, after which the
 * getters return the parsed values.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class AnchorTable extends OtTable {
    private int format;
    private short xCoordinate;
    private short yCoordinate;
    private int anchorPoint = 0;
    private DeviceTable xDeviceTable;
    private DeviceTable yDeviceTable;

    AnchorTable(long offset) {
        super(offset);
    }

    public int getFormat() {
        return format;
    }

    public short getXCoordinate() {
        return xCoordinate;
    }

    public short getYCoordinate() {
        return yCoordinate;
    }

    public int getAnchorPoint() {
        return anchorPoint;
    }

    public DeviceTable getXDeviceTable() {
        return xDeviceTable;
    }

    public DeviceTable getYDeviceTable() {
        return yDeviceTable;
    }

    @Override
    void load(FontDataReader reader) {
        // Seeks to this table's own start because anchors are loaded one after another and each
        // load leaves the reader elsewhere.
        reader.seek((long) TypeHelper.toLong(offset, 10));

        format = TypeHelper.toIntValue(reader.readUShort(), 8);
        if (format < 0 || format > 3)
            throw new FontFormatException3(StringFormatter.format(
                    "incorrect format number = {0} for Anchor Table",
                    TypeHelper.toText(format)));

        xCoordinate = reader.readShort();
        yCoordinate = reader.readShort();
        // Format 1 ends after the coordinates, and format 2 adds one unsigned contour point index;
        // any other accepted format reads two device table offsets.
        if (format == 1)
            return;

        if (format == 2) {
            anchorPoint = reader.readUShort();
            return;
        }

        int ta = TypeHelper.toIntValue(reader.readUShort(), 8);
        int tb = TypeHelper.toIntValue(reader.readUShort(), 8);

        // Device table offsets are relative to this anchor's start, and zero means there is no
        // table; for example, anchor offset 1000 with ta 12 loads the x device table at 1012.
        if (ta == 0) {
            xDeviceTable = null;
        } else {
            xDeviceTable = readTable(new DeviceTable(
                    TypeHelper.toLongValue(TypeHelper.toLong(offset, 10) + ta, 11)),
                    reader);
        }

        if (tb == 0) {
            yDeviceTable = null;
        } else {
            yDeviceTable = readTable(new DeviceTable(
                    TypeHelper.toLongValue(TypeHelper.toLong(offset, 10) + tb, 11)),
                    reader);
        }
    }

}
