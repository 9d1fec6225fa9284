package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class AnchorTable extends TableBase {
    private int formatVersion;
    private int pointIndex = 0;
    private short xCoordinate;
    private short yCoordinate;
    private DeviceTable firstSubtable;
    private DeviceTable secondSubtable;

    AnchorTable(long headerOffset) {
        super(headerOffset);
    }

    public int getFormat() {
        return this.formatVersion;
    }

    public short getX() {
        return this.xCoordinate;
    }

    public short getY() {
        return this.yCoordinate;
    }

    public int getPointIndex() {
        return this.pointIndex;
    }

    public DeviceTable getFirstSubtable() {
        return this.firstSubtable;
    }

    public DeviceTable getSecondSubtable() {
        return this.secondSubtable;
    }

    @Override
    void read(FontDataReader reader) {
        reader.seek(TypeConverter.toUnsignedLong(this.offset, 10));

        // uint16 format - format identifier
        this.formatVersion = TypeConverter.toInt((int) reader.readUInt16(), 8);

        if (this.formatVersion < 0 || this.formatVersion > 3) {
            throw new FontParseException(StringHelper.format("incorrect format number = {0} for Anchor Table", TypeConverter.toObject(this.formatVersion)));
        }

        // int16  xCoordinate - horizontal value, in design units
        xCoordinate = reader.readInt16();
        // int16 yCoordinate - vertical value, in design units
        yCoordinate = reader.readInt16();

        // short anchor table
        if (this.formatVersion == 1) {
            return;
        }
        if (this.formatVersion == 2) {
            // uint16 anchorPoint - index to glyph contour point
            this.pointIndex = reader.readUInt16();
            return;
        }

        // device table with hinting data
        // uint16      xDeviceOffset - offset to Device table(non - variable font) / Variation Index table(variable font) for X coordinate,
        // from beginning of Anchor table(may be NULL)
        int firstSubtableOffset = TypeConverter.toInt(reader.readUInt16(), 8);
        // uint16      yDeviceOffset - offset to Device table(non - variable font) / Variation Index table(variable font) for Y coordinate,
        // from beginning of Anchor table(may be NULL)
        int secondSubtableOffset = TypeConverter.toInt(reader.readUInt16(), 8);
        firstSubtable = firstSubtableOffset == 0 ? null : load(new DeviceTable(TypeConverter.toLong(
                TypeConverter.toUnsignedLong(this.offset, 10) + firstSubtableOffset, 11)), reader);
        secondSubtable = secondSubtableOffset == 0 ? null : load(new DeviceTable(TypeConverter.toLong(
                TypeConverter.toUnsignedLong(this.offset, 10) + secondSubtableOffset, 11)), reader);
    }
}
