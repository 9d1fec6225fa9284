/*
 * Holds one positioning value record whose format bit mask decides which fields are present. load
 * reads the four adjustments as signed shorts and the four device offsets as unsigned shorts, each
 * only when its bit is set, in bit order from 1 to 0x80. It then reads each referenced DeviceTable
 * at offset5 plus that offset. ValueFormatFlags names the same eight bits.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.core.api.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class ValueFormat extends OtTable {
    private int valueFormat;
    private int xPlacement;
    private int yPlacement;
    private int xAdvance;
    private int yAdvance;
    private DeviceTable xPlaDevice = null;
    private DeviceTable yPlaDevice = null;
    private DeviceTable xAdvDevice = null;
    private DeviceTable yAdvDevice = null;
    private long offset5;
    private boolean hasDeviceTables;

    /**
     * offset positions the record itself, while longoffset is the base that device-table offsets
     * are added to; a format whose 16-bit value is 0 is rejected.
     */
    ValueFormat(int value_format, long offset, long longoffset, boolean has_device_tables) {
        super(offset);
        if (TypeHelper.toUInt16(value_format, 8) == 0)
            throw new ArgumentException("ValueFormat passed for ValueRecord table must not be 0");

        valueFormat = value_format;
        offset5 = longoffset;
        hasDeviceTables = has_device_tables;
    }

    public int getXPlacement() {
        return xPlacement;
    }

    public int getYPlacement() {
        return yPlacement;
    }

    public int getXAdvance() {
        return xAdvance;
    }

    public int getYAdvance() {
        return yAdvance;
    }

    public DeviceTable getXPlaDevice() {
        return xPlaDevice;
    }

    public DeviceTable getYPlaDevice() {
        return yPlaDevice;
    }

    public DeviceTable getXAdvDevice() {
        return xAdvDevice;
    }

    public DeviceTable getYAdvDevice() {
        return yAdvDevice;
    }

    public int getValueFormat() {
        return valueFormat;
    }

    /**
     * The bit tests must keep this order, because absent fields take no bytes; with format 5, for
     * example, xPlacement and xAdvance come from two consecutive shorts and the other values stay
     * 0.
     */
    @Override
    void load(FontDataReader reader) {
        if (reader.getPosition() != TypeHelper.toInt64(offset, 10))
            reader.seek(TypeHelper.toUInt64(offset, 10));

        if ((TypeHelper.toInt32(valueFormat, 8) & TypeHelper.toInt32(1, 8)) != 0)
            xPlacement = reader.readShort();

        if ((TypeHelper.toInt32(valueFormat, 8) & TypeHelper.toInt32(2, 8)) != 0)
            yPlacement = reader.readShort();

        if ((TypeHelper.toInt32(valueFormat, 8) & TypeHelper.toInt32(4, 8)) != 0)
            xAdvance = reader.readShort();

        if ((TypeHelper.toInt32(valueFormat, 8) & TypeHelper.toInt32(8, 8)) != 0)
            yAdvance = reader.readShort();

        int x_pla_offset = 0;
        int y_pla_offset = 0;
        int x_adv_offset = 0;
        int y_adv_offset = 0;
        if ((TypeHelper.toInt32(valueFormat, 8) & TypeHelper.toInt32(16, 8)) != 0)
            x_pla_offset = TypeHelper.toInt32(reader.readUShort(), 8);

        if ((TypeHelper.toInt32(valueFormat, 8) & TypeHelper.toInt32(32, 8)) != 0)
            y_pla_offset = TypeHelper.toInt32(reader.readUShort(), 8);

        if ((TypeHelper.toInt32(valueFormat, 8) & TypeHelper.toInt32(64, 8)) != 0)
            x_adv_offset = TypeHelper.toInt32(reader.readUShort(), 8);

        // -128 is the byte form of bit 0x80, the same value as YADVDEVICE.
        if ((TypeHelper.toInt32(valueFormat, 8) & TypeHelper.toInt32(-128, 8)) != 0)
            y_adv_offset = TypeHelper.toInt32(reader.readUShort(), 8);

        // Device tables are read out of line; remember where to resume afterwards.
        long pos = hasDeviceTables ? reader.getPosition() : 0L;

        // A zero offset leaves the device field null; for example, with offset5 at 1000 and an x
        // placement offset of 20, the table is built at 1020.
        if (x_pla_offset != 0)
            xPlaDevice = readTable(new DeviceTable(offset5 + x_pla_offset), reader);

        if (y_pla_offset != 0)
            yPlaDevice = readTable(new DeviceTable(offset5 + y_pla_offset), reader);

        if (x_adv_offset != 0)
            xAdvDevice = readTable(new DeviceTable(offset5 + x_adv_offset), reader);

        if (y_adv_offset != 0)
            yAdvDevice = readTable(new DeviceTable(offset5 + y_adv_offset), reader);

        // When hasDeviceTables is false, pos stays 0 and no seek back happens; otherwise the
        // reader returns to just after the record.
        if (pos != 0L)
            reader.seek(pos);
    }

    /**
     * YADVDEVICE is -128 because 0x80 does not fit a positive byte; registration gives each bit
     * its display name.
     */
    @FlagsAttribute
    static final class ValueFormatFlags extends com.belvovio.signature.internal.core.api.runtime.system.Enum {
        public static final byte XPLACEMENT = 1;

        public static final byte YPLACEMENT = 2;

        public static final byte XADVANCE = 4;

        public static final byte YADVANCE = 8;

        public static final byte XPLADEVICE = 16;

        public static final byte YPLADEVICE = 32;

        public static final byte XADVDEVICE = 64;

        public static final byte YADVDEVICE = -128;

        static {
            com.belvovio.signature.internal.core.api.runtime.system.Enum.register(new com.belvovio.signature.internal.core.api.runtime.system.Enum.FlaggedEnum(ValueFormatFlags.class, Byte.class) {
                {
                    addConstant("XPlacement", 1L);
                    addConstant("YPlacement", 2L);
                    addConstant("XAdvance", 4L);
                    addConstant("YAdvance", 8L);
                    addConstant("XPlaDevice", 16L);
                    addConstant("YPlaDevice", 32L);
                    addConstant("XAdvDevice", 64L);
                    addConstant("YAdvDevice", -128L);
                }
            });
        }

        private ValueFormatFlags() {
        }
    }
}
