/*
 * Holds the font header fields: version, revision, flags, units per em, timestamps, glyph bounding
 * box, style bits and format selectors. One constructor fills defaults for a new font; the other
 * records only where the table sits, so read can fill the fields from font data in stored order.
 * writeTo writes the same fields in the same order when the table is editable and its version is
 * 1.0, and otherwise defers to the base class. HeadFlags gives names to the sixteen bits of flags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

import java.util.Date;

public class HeadTable extends FontTable2 {
    private float version;
    private int flags;
    private float fontRevision;
    private long created;
    private long modified;
    /**
     * Held as a long but read and written as a 16-bit value.
     */
    private long unitsPerEm;
    private DateHelper createdTimestamp;
    private DateHelper modifiedTimestamp;
    private short xMin;
    private short yMin;
    private short xMax;
    private short yMax;
    private int macStyle;
    private int lowestRecPPEM;
    private short fontDirectionHint;
    private short indexToLocFormat;
    private short glyphDataFormat;

    /**
     * Set to 8 on every writeTo call.
     */
    long length;

    HeadTable(FontTables tables, TrueTypeFontProgram font)
    {
        super(tables, font);

        // Defaults for a new font: 2048 units per em, a bounding box from 0 to 2048 on both axes,
        // lowestRecPPEM 6 and indexToLocFormat 1.
        version = 1.0F;
        flags = 0;
        fontRevision = 0.0F;
        created = 0L;
        modified = 1594834165L;
        unitsPerEm = 2048L;
        createdTimestamp = DateHelper.now().copy();
        modifiedTimestamp = DateHelper.now().copy();
        xMin = 0;
        yMin = 0;
        xMax = (short) (unitsPerEm & 0xFFFFFFFF);
        yMax = (short) (unitsPerEm & 0xFFFFFFFF);
        macStyle = 0;
        lowestRecPPEM = 6;
        fontDirectionHint = 0;
        indexToLocFormat = 1;
        glyphDataFormat = 0;
    }
    HeadTable(LookupContext context, long offset, long size, long checksum) {
        super(context, offset, size, checksum);
    }
    static final String TAG = "head", TAG_ALIAS = "head";
    static public String getTag() {
        return "head";
    }
    public float getVersion() {
        return version;
    }
    public int getFlags() {
        return flags;
    }
    void setFlags(int value) {
        flags = value;
    }
    public float getFontRevision() {
        return fontRevision;
    }
    void setFontRevision(float value) {
        fontRevision = value;
    }
    public long getCreated() {
        return created;
    }
    public long getModified() {
        return modified;
    }

    public long getUnitsPerEm()
    {
        // unitsPerEm value typically is expected to be 16-bit
        return unitsPerEm;
    }
    void setUnitsPerEm(long unitsPerEm)
    {
        this.unitsPerEm = unitsPerEm;
    }
    DateHelper getCreatedTimestamp() {
        return createdTimestamp;
    }
    /**
     * Converts the stored DateHelper timestamp to a java.util.Date on each call; getModifiedDate
     * does the same for the modified timestamp.
     */
    public Date getCreatedDate() {
        return DateHelper.toDate(getCreatedTimestamp());
    }
    DateHelper getModifiedTimestamp() {
        return modifiedTimestamp;
    }
    public Date getModifiedDate() {
        return DateHelper.toDate(getModifiedTimestamp());
    }
    public short getXMin() {
        return xMin;
    }
    void setXMin(short value) {
        xMin = value;
    }
    public short getYMin() {
        return yMin;
    }
    void setYMin(short value) {
        yMin = value;
    }
    public short getXMax() {
        return xMax;
    }
    void setXMax(short value) {
        xMax = value;
    }
    public short getYMax() {
        return yMax;
    }
    void setYMax(short value) {
        yMax = value;
    }
    public int getMacStyle() {
        return macStyle;
    }
    void setMacStyle(int value) {
        macStyle = value;
    }
    public int getLowestRecPPEM() {
        return lowestRecPPEM;
    }
    public short getFontDirectionHint() {
        return fontDirectionHint;
    }
    void setFontDirectionHint(short value) {
        fontDirectionHint = value;
    }
    public short getIndexToLocFormat() {
        return indexToLocFormat;
    }
    void setIndexToLocFormat(short value) {
        indexToLocFormat = value;
    }
    public short getGlyphDataFormat() {
        return glyphDataFormat;
    }

    @Override
    void read(FontDataReader reader) {
        // The mask keeps the low 32 bits as a non-negative position.
        reader.seek(getTableOffset() & 0xFFFFFFFFL);

        // Fields must be read in exactly this order, because each reader call advances the
        // position.
        version = reader.readFixed();
        fontRevision = reader.readFixed();
        created = reader.readUInt32();
        modified = reader.readUInt32();

        // Masking with 0xFFFF keeps the value in 0 to 65535.
        flags = reader.readUInt16() & 0xFFFF;

        unitsPerEm = (reader.readUInt16() & 0xFFFF);

        createdTimestamp = reader.readDateTime(true).copy();
        modifiedTimestamp = reader.readDateTime(true).copy();

        xMin = reader.readShort();
        yMin = reader.readShort();
        xMax = reader.readShort();
        yMax = reader.readShort();

        macStyle = reader.readUInt16() & 0xFFFF;

        lowestRecPPEM = reader.readUInt16();

        fontDirectionHint = reader.readInt16();
        indexToLocFormat = reader.readInt16();
        glyphDataFormat = reader.readInt16();
        // The base class read runs only after every header field is filled.
        super.read(reader);
    }

    @Override
    void writeTo(byte[][] streams, long[] data, long[] values) {
        //Currently, write only head table if version == 1.
        length = 8;
        // Only an editable table whose version is exactly 1.0 is rebuilt from its fields; any
        // other goes through the base writeTo.
        if (isEditable() && version == 1.0F) {
            //Create table array.
            MemoryStream stream = new MemoryStream();
            try {
                FontDataWriter writer = new FontDataWriter(stream, true);
                try {
                    // The write order mirrors read, so a table written here reads back field for
                    // field.
                    writer.writeFixed(version);
                    writer.writeFixed(fontRevision);
                    writer.writeUInt32(created);
                    writer.writeUInt32(modified);
                    writer.writeUInt16(flags);
                    writer.writeUInt16((int) (unitsPerEm & 0xFFFFFFFF));
                    writer.writeLongDateTime(createdTimestamp.copy());
                    writer.writeLongDateTime(modifiedTimestamp.copy());
                    writer.writeInt16(xMin);
                    writer.writeInt16(yMin);
                    writer.writeInt16(xMax);
                    writer.writeInt16(yMax);
                    writer.writeUInt16(macStyle);
                    writer.writeUInt16(lowestRecPPEM);
                    writer.writeUInt16(fontDirectionHint);
                    writer.writeUInt16(indexToLocFormat);
                    writer.writeUInt16(glyphDataFormat);
                    // Hands the filled stream and the three output arrays to the writeTo overload
                    // that takes a writer.
                    writeTo(writer, stream, streams, data, values);
                }
                finally {
                    // The nested finally blocks dispose the writer and then the stream, even if a
                    // write throws.
                    if (writer != null)
                        writer.dispose();
                }
            } finally {
                if (stream != null)
                    stream.dispose();
            }
        }
        else {
            super.writeTo(streams, data, values);
        }
    }

    @ObfuscatedAttribute
    static final class HeadFlags extends EnumBase {
        static {
            register(new EnumRegistration(HeadFlags.class, Integer.class) {
                {
                    addValue("Bit0", 0x0001L);
                    addValue("Bit1", 0x0002L);
                    addValue("Bit2", 0x0004L);
                    addValue("Bit3", 0x0008L);
                    addValue("Bit4", 0x0010L);
                    addValue("Bit5", 0x0020L);
                    addValue("Bit6", 0x0040L);
                    addValue("Bit7", 0x0080L);
                    addValue("Bit8", 0x0100L);
                    addValue("Bit9", 0x0200L);
                    addValue("Bit10", 0x0400L);
                    addValue("Bit11", 0x0800L);
                    addValue("Bit12", 0x1000L);
                    addValue("Bit13", 0x2000L);
                    addValue("Bit14", 0x4000L);
                    addValue("Bit15", 0x8000L);
                }
            });
        }
        private HeadFlags() {
        }
        public static final int BIT0 = 0x0001;
        public static final int BIT1 = 0x0002;
        public static final int BIT2 = 0x0004;
        public static final int BIT3 = 0x0008;
        public static final int BIT4 = 0x0010;
        public static final int BIT5 = 0x0020;
        public static final int BIT6 = 0x0040;
        public static final int BIT7 = 0x0080;
        public static final int BIT8 = 0x0100;
        public static final int BIT9 = 0x0200;
        public static final int BIT10 = 0x0400;
        public static final int BIT11 = 0x0800;
        public static final int BIT12 = 0x1000;
        public static final int BIT13 = 0x2000;
        public static final int BIT14 = 0x4000;
        public static final int BIT15 = 0x8000;
    }
    @ObfuscatedAttribute
    static final class HeadTagType extends EnumBase {
        static {
            register(new EnumRegistration(HeadTagType.class, Integer.class) {
                {
                }
            });
        }
        private HeadTagType() {
        }
    }
}
