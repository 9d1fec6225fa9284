/*
 * Reads one positioning value record, whose format bit mask decides which of eight optional fields
 * are present. The four signed adjustments come first, in bit order, then four unsigned
 * device-table offsets. Each nonzero offset is resolved against a separate base offset and loaded
 * as a DeviceTable. When the record is told it has extra data after it, the reader position is
 * restored after the device tables are loaded.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ValueRecord extends TableBase
{
    /**
     * Bit mask of present fields, using the ValueFormat constants below; a field whose bit is
     * clear keeps its default of 0 or null.
     */
    private int valueFormat;
    private int xPlacement;
    private int yPlacement;
    private int xAdvance;
    private int yAdvance;
    private DeviceTable xPlaDevice = null;
    private DeviceTable yPlaDevice = null;
    private DeviceTable xAdvDevice = null;
    private DeviceTable yAdvDevice = null;
    /**
     * Base position that device-table offsets are added to; it is separate from this record's own
     * offset.
     */
    private long offset18;
    /**
     * When true, read returns the reader to just past the record's own fields after loading any
     * device tables.
     */
    private boolean hasExtra;

    /* Bit field definitions: all set means that all items present */
    @ObfuscatedAttribute
    static final class ValueFormat extends EnumBase
    {
        /**
         * Masks are tested in this declared order, which is also the order the fields sit in the
         * stream.
         */
        public static final byte xPlacement = 0x0001;
        public static final byte yPlacement = 0x0002;
        public static final byte xAdvance = 0x0004;
        public static final byte yAdvance = 0x0008;
        public static final byte xPlaDevice = 0x0010;
        public static final byte yPlaDevice = 0x0020;
        public static final byte xAdvDevice = 0x0040;
        public static final byte yAdvDevice = (byte) 0x0080;
        static
        {
            EnumBase
                .register(new EnumBase.EnumRegistration(ValueFormat.class, Byte.class)
                {
                    {
                        addConstant("XPlacement", 1L);
                        addConstant("YPlacement", 2L);
                        addConstant("XAdvance", 4L);
                        addConstant("YAdvance", 8L);
                        addConstant("XPlaDevice", 16L);
                        addConstant("YPlaDevice", 32L);
                        addConstant("XAdvDevice", 64L);
                        // The byte constant 0x0080 is negative as a Java byte, so it is registered
                        // as -128 to match.
                        addConstant("YAdvDevice", -128L);
                    }
                });
        }

        private ValueFormat()
        {
        }
    }

    ValueRecord(int valueFormat, long offset, long offset18, boolean hasExtra)
    {
        super(offset);

        // A format with no bits set would describe a record with no fields, so construction is
        // refused.
        if (TypeConverter.castToByte(Integer.valueOf(valueFormat), 8) == 0)
        {
            throw new ArgumentException3("ValueFormat passed for ValueRecord table must not be 0");
        }

        this.valueFormat = valueFormat;
        this.offset18 = offset18;
        this.hasExtra = hasExtra;
    }

    public int getXPlacement()
    {
        return xPlacement;
    }

    public int getYPlacement()
    {
        return yPlacement;
    }

    public int getXAdvance()
    {
        return xAdvance;
    }

    public int getYAdvance()
    {
        return yAdvance;
    }

    public DeviceTable getXPlaDevice()
    {
        return xPlaDevice;
    }

    public DeviceTable getYPlaDevice()
    {
        return yPlaDevice;
    }

    public DeviceTable getXAdvDevice()
    {
        return xAdvDevice;
    }

    public DeviceTable getYAdvDevice()
    {
        return yAdvDevice;
    }

    public int getValueFormat()
    {
        return valueFormat;
    }

    @Override
    void read(FontDataReader reader)
    {
        // Seeks only when the reader is not already at the record, so sequential reads of packed
        // records skip the seek.
        if (reader.getPosition() != TypeConverter.castToInt64(Long.valueOf(offset), 10))
        {
            reader.seek(TypeConverter.castToUInt64(Long.valueOf(offset), 10));
        }

        // Get data
        if ((TypeConverter.castToInt32(Integer.valueOf(valueFormat), 8) & TypeConverter.castToInt32(Integer.valueOf(ValueFormat.xPlacement), 8)) != 0)
        {
            // Read as a signed 16-bit value, so the stored word 0xFFFF comes out as -1.
            xPlacement = reader.readInt16();
        }

        // Example: a format of 0x0005 reads xPlacement and then xAdvance, four bytes in all, and
        // yPlacement stays 0.
        if ((TypeConverter.castToInt32(Integer.valueOf(valueFormat), 8) & TypeConverter.castToInt32(Integer.valueOf(ValueFormat.yPlacement), 8)) != 0)
        {
            yPlacement = reader.readInt16();
        }

        if ((TypeConverter.castToInt32(Integer.valueOf(valueFormat), 8) & TypeConverter.castToInt32(Integer.valueOf(ValueFormat.xAdvance), 8)) != 0)
        {
            xAdvance = reader.readInt16();
        }

        if ((TypeConverter.castToInt32(Integer.valueOf(valueFormat), 8) & TypeConverter.castToInt32(Integer.valueOf(ValueFormat.yAdvance), 8)) != 0)
        {
            yAdvance = reader.readInt16();
        }

        // A zero offset here means no device table: either the bit was clear or the stored offset
        // was 0.
        int xPlaDeviceOffset = 0;
        int yPlaDeviceOffset = 0;
        int xAdvDeviceOffset = 0;
        int yAdvDeviceOffset = 0;

        if ((TypeConverter.castToInt32(Integer.valueOf(valueFormat), 8) & TypeConverter.castToInt32(Integer.valueOf(ValueFormat.xPlaDevice), 8)) != 0)
        {
            // Device offsets are unsigned 16-bit values, so they are read as unsigned even though
            // the adjustments above are signed.
            xPlaDeviceOffset = TypeConverter.castToInt32(reader.readUInt16(), 8);
        }

        if ((TypeConverter.castToInt32(Integer.valueOf(valueFormat), 8) & TypeConverter.castToInt32(Integer.valueOf(ValueFormat.yPlaDevice), 8)) != 0)
        {
            yPlaDeviceOffset = TypeConverter.castToInt32(reader.readUInt16(), 8);
        }

        if ((TypeConverter.castToInt32(Integer.valueOf(valueFormat), 8) & TypeConverter.castToInt32(Integer.valueOf(ValueFormat.xAdvDevice), 8)) != 0)
        {
            xAdvDeviceOffset = TypeConverter.castToInt32(reader.readUInt16(), 8);
        }

        if ((TypeConverter.castToInt32(Integer.valueOf(valueFormat), 8) & TypeConverter.castToInt32(Integer.valueOf(ValueFormat.yAdvDevice), 8)) != 0)
        {
            yAdvDeviceOffset = TypeConverter.castToInt32(reader.readUInt16(), 8);
        }

        // Remember the position so it can be restored after reading the device tables
        long pos = 0;
        // Recorded before any device table is loaded, because loading one moves the reader
        // elsewhere in the font.
        if (hasExtra)
        {
            pos = reader.getPosition();
        }
        if (xPlaDeviceOffset != 0)
        {
            // Example: with offset18 = 1000 and a stored offset of 24, the device table is read
            // from position 1024.
            xPlaDevice = TableBase.load(new DeviceTable(offset18 + xPlaDeviceOffset), reader);
        }
        if (yPlaDeviceOffset != 0)
        {
            yPlaDevice = TableBase.load(new DeviceTable(offset18 + yPlaDeviceOffset), reader);
        }
        if (xAdvDeviceOffset != 0)
        {
            xAdvDevice = TableBase.load(new DeviceTable(offset18 + xAdvDeviceOffset), reader);
        }
        if (yAdvDeviceOffset != 0)
        {
            yAdvDevice = TableBase.load(new DeviceTable(offset18 + yAdvDeviceOffset), reader);
        }
        // Without this restore, the reader is left wherever the last device table ended, not after
        // this record.
        if (pos != 0)
        {
            reader.seek(pos);
        }
    }
}
