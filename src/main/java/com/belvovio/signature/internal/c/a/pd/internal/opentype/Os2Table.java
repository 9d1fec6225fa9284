/*
 * Holds the metrics and flags of a font's OS/2 table. The values are either defaults for building
 * a table from scratch or are parsed from font data by read, and write serializes them again when
 * the table is modified. The version field decides how many trailing fields read and write handle,
 * so both methods must keep the same field order and the same version thresholds. scale,
 * initFromHorizontalHeader, copyFrom and the setters change the stored values between reading and
 * writing. The FontTable2 base supplies the table position, the modified state and the write path
 * used for unmodified tables.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/**
 * OS/2 table
 */
public class Os2Table extends FontTable2 {
    /**
     * Decides which optional blocks read and write handle: at least 1 adds the code page ranges,
     * at least 2 adds the height and char fields, and at least 5 adds the optical point sizes. It
     * is compared after masking with 0xFFFF.
     */
    private int version;
    private short xAvgCharWidth;
    private int usWeightClass;
    private int usWidthClass;
    private int fsType;
    private short ySubscriptXSize;
    private short ySubscriptYSize;
    private short ySubscriptXOffset;
    private short ySubscriptYOffset;
    private short ySuperscriptXSize;
    private short ySuperscriptYSize;
    private short ySuperscriptXOffset;
    private short ySuperscriptYOffset;
    private short yStrikeoutSize;
    private short yStrikeoutPosition;
    private short sFamilyClass;
    /**
     * Always read and written as exactly 10 raw bytes. Anything passed to setPanose must keep that
     * length, or the written record's layout shifts.
     */
    private byte[] panose = new byte[10];
    /**
     * Four unsigned 32-bit values are kept in long so the top bit cannot make them negative. read,
     * write and copyFrom index entries 0 to 3 directly.
     */
    private long[] ulUnicodeRange = new long[4];
    /**
     * Four raw bytes, read with readBytesInto(4, ...) and written back unchanged.
     */
    private byte[] achVendId = new byte[4];
    private int fsSelection;
    private int usFirstCharIndex;
    private int usLastCharIndex;
    private short sTypoAscender;
    private short sTypoDescender;
    private short sTypoLineGap;
    private int usWinAscent;
    private int usWinDescent;
    /**
     * Two unsigned 32-bit entries. They are read and written only when version is at least 1, and
     * read zeroes them otherwise.
     */
    private long[] ulCodePageRange = new long[2];
    private short sxHeight;
    private short sCapHeight;
    private int usDefaultChar;
    private int usBreakChar;
    private int usMaxContext;
    /**
     * Package-private, unlike the other fields. These two are filled only for version 5 or later,
     * so a lower-version table keeps whatever value they already hold.
     */
    int usLowerOpticalPointSize;
    int usUpperOpticalPointSize;
    static final String TAG = "OS/2";
    static final String ALTERNATE_TAG = "os/2";

    /**
     * Builds a table for a new font. version is 3, so write emits the code page and version-2
     * fields but not the optical sizes. panose bytes other than indexes 0 and 2 stay zero from
     * allocation, as do ulUnicodeRange entries 2 and 3.
     */
    Os2Table(com.belvovio.signature.internal.c.a.pd.internal.opentype.FontTables tables, TrueTypeFontProgram font) {
        super(tables, font);
        version = 3;
        fsSelection = 64;
        fsType = 8;
        sCapHeight = 0;
        sFamilyClass = 0;
        sTypoAscender = 1434;
        sTypoDescender = -410;
        sTypoLineGap = 205;
        sxHeight = 1024;
        usBreakChar = 32;
        usDefaultChar = 0;
        usFirstCharIndex = 32;
        usLastCharIndex = 64258;
        usMaxContext = 0;
        usWeightClass = 400;
        usWidthClass = 5;
        usWinAscent = 1716;
        usWinDescent = 418;
        xAvgCharWidth = 1072;
        yStrikeoutPosition = 530;
        yStrikeoutSize = 102;
        ySubscriptXOffset = 0;
        ySubscriptXSize = 1434;
        ySubscriptYOffset = 283;
        ySubscriptYSize = 1331;
        ySuperscriptXOffset = 0;
        ySuperscriptXSize = 1434;
        ySuperscriptYOffset = 977;
        ySuperscriptYSize = 1331;
        ulCodePageRange[0] = 0;
        ulCodePageRange[1] = 0;
        ulUnicodeRange[0] = 0;
        ulUnicodeRange[1] = 0;
        panose[0] = 2;
        panose[2] = 5;
    }

    /**
     * Builds a table that is filled later by read. Until then the scalar fields hold Java defaults
     * and the arrays are the zero-filled ones from the field initializers.
     */
    Os2Table(LookupContext context, long offset, long length, long checksum) {
        super(context, offset, length, checksum);
    }

    /**
     * Rescales the metrics so that sTypoAscender becomes about emSize. Each compound assignment
     * multiplies by the float and narrows back to short or int by truncating toward zero. Example:
     * with emSize 1000 and sTypoDescender -410, the factor is about 0.6974, and -410 times it is
     * about -285.9, which is stored as -285. A zero sTypoAscender returns early because the factor
     * would divide by zero. Repeated calls lose precision to that truncation.
     */
    void scale(short emSize) {
        if (sTypoAscender == 0) {
            return;
        }

        float scalingFactor = (float) emSize / (float) sTypoAscender;

        sTypoAscender *= scalingFactor;
        sTypoDescender *= scalingFactor;
        sxHeight *= scalingFactor;
        usWinAscent *= scalingFactor;
        usWinDescent *= scalingFactor;
        xAvgCharWidth *= scalingFactor;
        yStrikeoutPosition *= scalingFactor;
        yStrikeoutSize *= scalingFactor;
        ySubscriptXOffset *= scalingFactor;
        ySubscriptXSize *= scalingFactor;
        ySubscriptYOffset *= scalingFactor;
        ySubscriptYSize *= scalingFactor;
        ySuperscriptXOffset *= scalingFactor;
        ySuperscriptXSize *= scalingFactor;
        ySuperscriptYOffset *= scalingFactor;
        ySuperscriptYSize *= scalingFactor;
    }

    /**
     * Static, so it returns the upper-case tag, never ALTERNATE_TAG.
     */
    public static String getTag() {
        return TAG;
    }

    public int getVersion() {
        return version;
    }

    public int[] getSupportedVersions() {
        return new int[]{0, 1, 2, 4};
    }

    public short getXAvgCharWidth() {
        return xAvgCharWidth;
    }

    public int getUsWeightClass() {
        return usWeightClass;
    }

    void setUsWeightClass(int value) {
        usWeightClass = value;
    }

    public int getUsWidthClass() {
        return usWidthClass;
    }

    void setUsWidthClass(int value) {
        usWidthClass = value;
    }

    public int getFsType() {
        return fsType;
    }

    void setFsType(int value) {
        fsType = value;
    }

    public short getYSubscriptXSize() {
        return ySubscriptXSize;
    }

    public short getYSubscriptYSize() {
        return ySubscriptYSize;
    }

    public short getYSubscriptXOffset() {
        return ySubscriptXOffset;
    }

    public short getYSubscriptYOffset() {
        return ySubscriptYOffset;
    }

    public short getYSuperscriptXSize() {
        return ySuperscriptXSize;
    }

    public short getYSuperscriptYSize() {
        return ySuperscriptYSize;
    }

    public short getYSuperscriptXOffset() {
        return ySuperscriptXOffset;
    }

    public short getYSuperscriptYOffset() {
        return ySuperscriptYOffset;
    }

    public short getYStrikeoutSize() {
        return yStrikeoutSize;
    }

    public short getYStrikeoutPosition() {
        return yStrikeoutPosition;
    }

    public short getSFamilyClass() {
        return sFamilyClass;
    }

    /**
     * Returns the live array, so changes a caller makes to it change what write emits.
     */
    public byte[] getPanose() {
        return panose;
    }

    void setPanose(byte[] value) {
        panose = value;
    }

    public long[] getUlUnicodeRange() {
        return ulUnicodeRange;
    }

    /**
     * Arrays of any length other than 4 are rejected because read, write and copyFrom address
     * entries 0 to 3. A null value fails on its length access.
     */
    void setUlUnicodeRange(long[] value) {
        if (value.length != 4) {
            throw new FontException("Incorrect size of Unicode range array");
        }
        ulUnicodeRange = value;
    }

    /**
     * Returns the live 4-byte array, not a copy.
     */
    public byte[] getAchVendId() {
        return achVendId;
    }

    public int getFsSelection() {
        return fsSelection;
    }

    void setFsSelection(int value) {
        fsSelection = value;
    }

    public int getUsFirstCharIndex() {
        return usFirstCharIndex;
    }

    public int getUsLastCharIndex() {
        return usLastCharIndex;
    }

    public short getSTypoAscender() {
        return sTypoAscender;
    }

    void setSTypoAscender(short value) {
        sTypoAscender = value;
    }

    public short getSTypoDescender() {
        return sTypoDescender;
    }

    void setSTypoDescender(short value) {
        sTypoDescender = value;
    }

    public short getSTypoLineGap() {
        return sTypoLineGap;
    }

    public int getUsWinAscent() {
        return usWinAscent;
    }

    void setUsWinAscent(int value) {
        usWinAscent = value;
    }

    public int getUsWinDescent() {
        return usWinDescent;
    }

    void setUsWinDescent(int value) {
        usWinDescent = value;
    }

    public long[] getUlCodePageRange() {
        return ulCodePageRange;
    }

    public short getSxHeight() {
        return sxHeight;
    }

    void setSxHeight(short value) {
        sxHeight = value;
    }

    public short getSCapHeight() {
        return sCapHeight;
    }

    void setSCapHeight(short value) {
        sCapHeight = value;
    }

    public int getUsDefaultChar() {
        return usDefaultChar;
    }

    public int getUsBreakChar() {
        return usBreakChar;
    }

    public int getUsMaxContext() {
        return usMaxContext;
    }

    public int getUsLowerOpticalPointSize() {
        return usLowerOpticalPointSize;
    }

    public int getUsUpperOpticalPointSize() {
        return usUpperOpticalPointSize;
    }

    /**
     * Builds the classification from fsType, not from the panose bytes. A zero fsType uses the
     * no-argument constructor.
     */
    public PanoseClassification getPanoseClassification() {
        return (fsType == 0) ? new PanoseClassification() : new PanoseClassification(fsType);
    }

    void setUsFirstCharIndex(int value) {
        usFirstCharIndex = value;
    }

    void setUsLastCharIndex(int value) {
        usLastCharIndex = value;
    }

    void setSCapHeight2(short value) {
        sCapHeight = value;
    }

    void setUsBreakChar(int value) {
        usBreakChar = value;
    }

    void setXAvgCharWidth(short value) {
        xAvgCharWidth = value;
    }

    void setUsMaxContext(int value) {
        usMaxContext = value;
    }

    void setUsLowerOpticalPointSize(int value) {
        this.usLowerOpticalPointSize = value;
    }

    void setUsUpperOpticalPointSize(int value) {
        this.usUpperOpticalPointSize = value;
    }

    @Override
    void copyFrom(FontTable2 table) {
        if (table == null) {
            return;
        }

        Os2Table src = TypeConverter.asType(table, Os2Table.class);
        if (src == null) {
            throw new FontFormatException3("Incorrect table  passed to copy in 'OS/2' table");
        }

        version = src.version;
        xAvgCharWidth = src.xAvgCharWidth;
        usWeightClass = src.usWeightClass;
        usWidthClass = src.usWidthClass;
        fsType = src.fsType;
        ySubscriptXSize = src.ySubscriptXSize;
        ySubscriptYSize = src.ySubscriptYSize;
        ySubscriptXOffset = src.ySubscriptXOffset;
        ySubscriptYOffset = src.ySubscriptYOffset;
        ySuperscriptXSize = src.ySuperscriptXSize;
        ySuperscriptYSize = src.ySuperscriptYSize;
        ySuperscriptXOffset = src.ySuperscriptXOffset;
        ySuperscriptYOffset = src.ySuperscriptYOffset;
        yStrikeoutSize = src.yStrikeoutSize;
        yStrikeoutPosition = src.yStrikeoutPosition;
        sFamilyClass = src.sFamilyClass;
        // panose and achVendId are passed through ArrayHelper into this table's own arrays
        // starting at index 0, so they are not replaced by src's arrays.
        ArrayHelper.wrap(src.panose).copyTo(ArrayHelper.wrap(panose), 0);
        // The range entries are assigned one by one into this table's existing arrays, so src and
        // this table never share them.
        ulUnicodeRange[0] = src.ulUnicodeRange[0];
        ulUnicodeRange[1] = src.ulUnicodeRange[1];
        ulUnicodeRange[2] = src.ulUnicodeRange[2];
        ulUnicodeRange[3] = src.ulUnicodeRange[3];
        ArrayHelper.wrap(src.achVendId).copyTo(ArrayHelper.wrap(achVendId), 0);
        fsSelection = src.fsSelection;
        usFirstCharIndex = src.usFirstCharIndex;
        usLastCharIndex = src.usLastCharIndex;
        sTypoAscender = src.sTypoAscender;
        sTypoDescender = src.sTypoDescender;
        sTypoLineGap = src.sTypoLineGap;
        usWinAscent = src.usWinAscent;
        usWinDescent = src.usWinDescent;
        ulCodePageRange[0] = src.ulCodePageRange[0];
        ulCodePageRange[1] = src.ulCodePageRange[1];
        sxHeight = src.sxHeight;
        sCapHeight = src.sCapHeight;
        usDefaultChar = src.usDefaultChar;
        usBreakChar = src.usBreakChar;
        usMaxContext = src.usMaxContext;
        usLowerOpticalPointSize = src.usLowerOpticalPointSize;
        usUpperOpticalPointSize = src.usUpperOpticalPointSize;
    }

    /**
     * Derives the vertical metrics from the hhea table, which getFontDirectory().getHhea() must
     * supply.
     */
    void initFromHorizontalHeader() {
        HorizontalHeaderTable2 hhea = getFontDirectory().getHhea();
        sTypoAscender = hhea.getAscender();
        sTypoDescender = hhea.getDescender();
        sTypoLineGap = hhea.getLineGap();
        usWinAscent = hhea.getAscender();
        // usWinDescent is written as an unsigned field, so the sign is flipped. An hhea descender
        // of -410 becomes 410.
        usWinDescent = -hhea.getDescender();
    }

    /**
     * Parses the table in file order, starting at the position FontTable2 holds. Fields for blocks
     * above the stored version are not read: the code page ranges are zeroed, but the version-2
     * and version-5 fields keep their earlier values.
     */
    @Override
    void read(FontDataReader reader) {
        // The position is masked to its low 32 bits, so it is treated as an unsigned offset.
        reader.seek(this.getPosition() & 0xFFFFFFFFL);

        version = reader.readUInt16();
        if ((version & 0xFFFF) >= 0) {
            xAvgCharWidth = reader.readInt16();
            usWeightClass = reader.readUInt16();
            usWidthClass = reader.readUInt16();
            fsType = reader.readUInt16();
            ySubscriptXSize = reader.readInt16();
            ySubscriptYSize = reader.readInt16();
            ySubscriptXOffset = reader.readInt16();
            ySubscriptYOffset = reader.readInt16();
            ySuperscriptXSize = reader.readInt16();
            ySuperscriptYSize = reader.readInt16();
            ySuperscriptXOffset = reader.readInt16();
            ySuperscriptYOffset = reader.readInt16();
            yStrikeoutSize = reader.readInt16();
            yStrikeoutPosition = reader.readInt16();
            sFamilyClass = reader.readInt16();
            // The fixed byte counts here and for achVendId match the array sizes, so the reader
            // stays aligned for the fields that follow.
            reader.readBytesInto(10, panose, 0);
            ulUnicodeRange[0] = reader.readUInt32();
            ulUnicodeRange[1] = reader.readUInt32();
            ulUnicodeRange[2] = reader.readUInt32();
            ulUnicodeRange[3] = reader.readUInt32();

            reader.readBytesInto(4, achVendId, 0);
            fsSelection = reader.readUInt16();
            usFirstCharIndex = reader.readUInt16();
            usLastCharIndex = reader.readUInt16();
            sTypoAscender = reader.readInt16();
            sTypoDescender = reader.readInt16();
            sTypoLineGap = reader.readInt16();
            usWinAscent = reader.readUInt16();
            usWinDescent = reader.readUInt16();
        }

        // Each later block depends only on the version value, so a version-4 table reads the
        // version-2 fields and skips the optical sizes.
        if ((version & 0xFFFF) >= 1) {
            ulCodePageRange[0] = reader.readUInt32();
            ulCodePageRange[1] = reader.readUInt32();
        } else {
            ulCodePageRange[0] = 0;
            ulCodePageRange[1] = 0;
        }

        if ((version & 0xFFFF) >= 2) {
            sxHeight = reader.readInt16();
            sCapHeight = reader.readInt16();
            usDefaultChar = reader.readUInt16();
            usBreakChar = reader.readUInt16();
            usMaxContext = reader.readUInt16();
        }

        if ((version & 0xFFFF) >= 5) {
            usLowerOpticalPointSize = reader.readUInt16();
            usUpperOpticalPointSize = reader.readUInt16();
        }

        // The base read runs only after every field has been consumed.
        super.read(reader);
    }

    /**
     * A modified table is serialized again from its fields. An unmodified table goes to the base
     * write, which does not use these fields.
     */
    @Override
    void write(byte[][] fontData, long[]tableOffsets, long[]newLengths) {
        if (isModified()) {
            if ((version & 0xFFFF) >= 0) {
                // The record is built in memory first, and writeTableData then places it into
                // fontData and records its offset and length.
                MemoryStream2 ms = new MemoryStream2();
                FontDataWriter writer = new FontDataWriter(ms, true);
                try {
                    // The order and version thresholds mirror read exactly. Changing one without
                    // the other makes a written table unreadable by this class.
                    writer.writeUInt16(version);
                    writer.writeInt16(xAvgCharWidth);
                    writer.writeUInt16(usWeightClass);
                    writer.writeUInt16(usWidthClass);
                    writer.writeUInt16(fsType);
                    writer.writeInt16(ySubscriptXSize);
                    writer.writeInt16(ySubscriptYSize);
                    writer.writeInt16(ySubscriptXOffset);
                    writer.writeInt16(ySubscriptYOffset);
                    writer.writeInt16(ySuperscriptXSize);
                    writer.writeInt16(ySuperscriptYSize);
                    writer.writeInt16(ySuperscriptXOffset);
                    writer.writeInt16(ySuperscriptYOffset);
                    writer.writeInt16(yStrikeoutSize);
                    writer.writeInt16(yStrikeoutPosition);
                    writer.writeInt16(sFamilyClass);
                    // The arrays are emitted as stored, so their lengths decide the size of the
                    // record.
                    writer.writeBytes(panose);
                    writer.writeUInt322(ulUnicodeRange[0]);
                    writer.writeUInt322(ulUnicodeRange[1]);
                    writer.writeUInt322(ulUnicodeRange[2]);
                    writer.writeUInt322(ulUnicodeRange[3]);
                    writer.writeBytes(achVendId);
                    writer.writeUInt16(fsSelection);
                    writer.writeUInt16(usFirstCharIndex);
                    writer.writeUInt16(usLastCharIndex);
                    writer.writeInt16(sTypoAscender);
                    writer.writeInt16(sTypoDescender);
                    writer.writeInt16(sTypoLineGap);
                    writer.writeUInt16(usWinAscent);
                    writer.writeUInt16(usWinDescent);

                    if ((version & 0xFFFF) >= 1) {
                        writer.writeUInt322(ulCodePageRange[0]);
                        writer.writeUInt322(ulCodePageRange[1]);
                    }

                    if ((version & 0xFFFF) >= 2) {
                        writer.writeInt16(sxHeight);
                        writer.writeInt16(sCapHeight);
                        writer.writeUInt16(usDefaultChar);
                        writer.writeUInt16(usBreakChar);
                        writer.writeUInt16(usMaxContext);
                    }

                    if ((version & 0xFFFF) >= 5) {
                        writer.writeUInt16(usLowerOpticalPointSize);
                        writer.writeUInt16(usUpperOpticalPointSize);
                    }

                    writeTableData(writer, ms, fontData, tableOffsets, newLengths);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } else {
                super.write(fontData, tableOffsets, newLengths);
            }
        } else {
            super.write(fontData, tableOffsets, newLengths);
        }
    }
}
