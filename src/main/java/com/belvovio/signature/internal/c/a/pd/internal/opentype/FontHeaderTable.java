/*
 * Parses and checks the OpenType 'head' table from its raw bytes, and lets selected fields be
 * changed afterwards. The constructor reads every field in order and rejects a wrong version, a
 * wrong magic number or a byte count that differs from what it consumed. Each setter first writes
 * the new value into the table bytes through ObjectWriter at the matching offset constant and then
 * updates its field, so the two stay in step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class FontHeaderTable extends ObjectWriter {
    public static final int SIZE = 8;

    /**
     * Set once by the constructor; unlike the private fields below, these have no setter that
     * writes them back to the table bytes.
     */
    public int version;
    public int fontRevision;
    public long magicNumber;
    public int unitsPerEm;
    public long created;
    public long modified;
    public int macStyle;
    public int lowestRecPPEM;
    public short fontDirectionHint;
    public short glyphDataFormat;

    /**
     * Byte positions of each field within the table; the last one, glyphDataFormat at 52, ends the
     * table at byte 54.
     */
    private static final byte OFFSET_VERSION = (byte) 0;
    private static final byte OFFSET_FONT_REVISION = (byte) 4;
    private static final byte OFFSET_CHECK_SUM_ADJUSTMENT = (byte) 8;
    private static final byte OFFSET_MAGIC_NUMBER = (byte) 12;
    private static final byte OFFSET_FLAGS_WORD = (byte) 16;
    private static final byte OFFSET_UNITS_PER_EM = (byte) 18;
    private static final byte OFFSET_CREATED = (byte) 20;
    private static final byte OFFSET_MODIFIED = (byte) 28;
    private static final byte OFFSET_X_MIN = (byte) 36;
    private static final byte OFFSET_Y_MIN = (byte) 38;
    private static final byte OFFSET_X_MAX = (byte) 40;
    private static final byte OFFSET_Y_MAX = (byte) 42;
    private static final byte OFFSET_MAC_STYLE = (byte) 44;
    private static final byte OFFSET_LOWEST_REC_PPEM = (byte) 46;
    private static final byte OFFSET_FONT_DIRECTION_HINT = (byte) 48;
    private static final byte OFFSET_INDEX_TO_LOC_FORMAT = (byte) 50;
    private static final byte OFFSET_GLYPH_DATA_FORMAT = (byte) 52;

    private static final int OFFSET_FLAGS = OFFSET_FLAGS_WORD;
    /**
     * @return the checkSumAdjustment
     */
    private long checkSumAdjustment;

    public long getCheckSumAdjustment() {
        return checkSumAdjustment;
    }

    /**
     * @param checkSumAdjustment the checkSumAdjustment to set
     */
    public void setCheckSumAdjustment(long checkSumAdjustment) {
        // The bytes are written before the field is assigned, so if the write throws, the cached
        // field keeps its old value.
        writeLong(OFFSET_CHECK_SUM_ADJUSTMENT, checkSumAdjustment);
        this.checkSumAdjustment = checkSumAdjustment;
    }

    /**
     * @return the flags
     */
    private int flags;

    public int getFlags() {
        return flags;
    }

    /**
     * @param flags the flags to set
     */
    public void setFlags(int flags) {
        writeUnsignedIntPair(OFFSET_FLAGS, flags);
        this.flags = flags;
    }

    /**
     * @return the xMin
     */
    private short xMin;

    public short getXMin() {
        return xMin;
    }

    /**
     * @param xMin the xMin to set
     */
    public void setXMin(short xMin) {
        writeShort(OFFSET_X_MIN, xMin);
        this.xMin = xMin;
    }

    public short getXMax() {
        return xMax;
    }

    /**
     * @return the yMin
     */
    private short yMin;

    public short getYMin() {
        return yMin;
    }

    /**
     * @param yMin the yMin to set
     */
    public void setYMin(short yMin) {
        writeShort(OFFSET_Y_MIN, yMin);
        this.yMin = yMin;
    }

    public short getYMax() {
        return yMax;
    }

    /**
     * @param xMax the xMax to set
     */
    private short xMax;

    public void setXMax(short xMax) {
        writeShort(OFFSET_X_MAX, xMax);
        this.xMax = xMax;
    }

    /**
     * @param yMax the yMax to set
     */
    private short yMax;

    public void setYMax(short yMax) {
        writeShort(OFFSET_Y_MAX, yMax);
        this.yMax = yMax;
    }

    /**
     * @return the indexToLocFormat
     */
    private short indexToLocFormat;

    public short getIndexToLocFormat() {
        return indexToLocFormat;
    }

    /**
     * @param indexToLocFormat the indexToLocFormat to set
     */
    public void setIndexToLocFormat(short indexToLocFormat) {
        writeShort(OFFSET_INDEX_TO_LOC_FORMAT, indexToLocFormat);
        this.indexToLocFormat = indexToLocFormat;
    }

    public boolean isFlagBit4() {
        return (getFlags() & 0xFFFF & 16) == 16;
    }

    /**
     * Setting ORs in 16. Clearing also drops anything above the low 16 bits. Flags 0x0003 become
     * 0x0013 when set, and flags 0x0013 become 0x0003 when cleared.
     */
    public void setFlagBit4(boolean val) {
        if (val) {
            setFlags(getFlags() | 16);
        } else {
            setFlags(getFlags() & 0xFFFF & ~16);
        }
    }

    public FontHeaderTable(byte[] data) {
        super("head", data);
        ByteReader tr = new ByteReader(data);
        version = tr.readInt();
        // Any version other than 1.0 in 16.16 fixed point stops parsing before any other field is
        // read.
        int targetVersion = /* FontVersionFix16Dot16 */0x00010000;
        if (version != targetVersion) {
            throw new InvalidOperationException2(StringHelper.format(
                    "Version of 'head' table is incorrect: {0}, "
                            + "expected {1} for v1.0", new Object[]{version,
                    targetVersion}));
        }

        fontRevision = tr.readInt();
        // The checksum adjustment is set to zero in both the bytes and the field, and the reader
        // skips its four input bytes, so the value from the input is never kept.
        setCheckSumAdjustment(0L);
        tr.setPosition(tr.getPosition() + 4);
        magicNumber = tr.readUInt32();
        int targetMagicNumber = 0x5F0F3CF5;
        // Both sides are masked to 32 unsigned bits, so the comparison holds whether or not
        // readUInt32 returns a sign-extended value.
        if ((magicNumber & 0xFFFFFFFFL) != (targetMagicNumber & 0xFFFFFFFFL)) {
            throw new InvalidOperationException2(StringHelper.format(
                    "Magic number of 'head' table is incorrect: "
                            + "{0}, expected {1}", new Object[]{magicNumber,
                    targetMagicNumber}));
        }
        flags = tr.readUShort();
        unitsPerEm = tr.readUShort();
        created = tr.readLong();
        modified = tr.readLong();
        xMin = tr.readShort();
        yMin = tr.readShort();
        xMax = tr.readShort();
        yMax = tr.readShort();
        macStyle = tr.readUShort();
        lowestRecPPEM = tr.readUShort();
        fontDirectionHint = tr.readShort();
        indexToLocFormat = tr.readShort();
        glyphDataFormat = tr.readShort(); // glyphDataFormat
        // Going by the offset constants, the reads end at byte 54, and any table whose length
        // differs from the bytes read is rejected here instead of being partly accepted.
        if (data.length != tr.getPosition()) {
            throw new InvalidOperationException2("Incorrect length of 'head' table");
        }
    }

}
