/*
 * Holds a parsed OS/2 font table. The constructor reads every field from the table bytes in layout
 * order, reads the optional fields that the version number calls for, and throws unless the bytes
 * end exactly there. Each setter first writes the new value at the field's fixed offset through
 * the inherited ObjectWriter methods and then updates the cached field. Each getter returns the
 * cached field. The offset constants and the constructor's read order describe the same layout and
 * must change together.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class Os2Table2 extends ObjectWriter
{
    /**
     * Byte offsets from the start of the table, in the order the constructor reads the fields;
     * each step is the size of the field before it, 2 bytes for 16-bit fields and 4 for 32-bit
     * ones.
     */
    private static final int OFFSET_VERSION = 0x0;
    private static final int OFFSET_X_AVG_CHAR_WIDTH = 0x2;
    private static final int OFFSET_WEIGHT_CLASS = 0x4;
    private static final int OFFSET_WIDTH_CLASS = 0x6;
    private static final int OFFSET_FS_TYPE = 0x8;
    private static final int OFFSET_Y_SUBSCRIPT_X_SIZE = 0xA;
    private static final int OFFSET_Y_SUBSCRIPT_Y_SIZE = 0xC;
    private static final int OFFSET_Y_SUBSCRIPT_X_OFFSET = 0xE;
    private static final int OFFSET_Y_SUBSCRIPT_Y_OFFSET = 0x10;
    private static final int OFFSET_Y_SUPERSCRIPT_X_SIZE = 0x12;
    private static final int OFFSET_Y_SUPERSCRIPT_Y_SIZE = 0x14;
    private static final int OFFSET_Y_SUPERSCRIPT_X_OFFSET = 0x16;
    private static final int OFFSET_Y_SUPERSCRIPT_Y_OFFSET = 0x18;
    private static final int OFFSET_Y_STRIKEOUT_SIZE = 0x1A;
    private static final int OFFSET_Y_STRIKEOUT_POSITION = 0x1C;
    private static final int OFFSET_S_FAMILY_CLASS = 0x1E;
    /**
     * Sixteen 2-byte fields come before the 10-byte panose array, so it starts at 16 × 2 = 32
     * (0x20) and the next field starts at 0x2A.
     */
    private static final int OFFSET_PANOSE = 0x20;
    /**
     * Four 4-byte ranges run from 0x2A to 0x3A, where the 4-byte vendor id begins; the vendor id
     * ends at 0x3E.
     */
    private static final int OFFSET_UL_UNICODE_RANGE1 = 0x2A;
    private static final int OFFSET_UL_UNICODE_RANGE2 = 0x2E;
    private static final int OFFSET_UL_UNICODE_RANGE3 = 0x32;
    private static final int OFFSET_UL_UNICODE_RANGE4 = 0x36;
    private static final int OFFSET_ACH_VEND_ID = 0x3A;
    private static final int OFFSET_FS_SELECTION = 0x3E;
    private static final int OFFSET_US_FIRST_CHAR_INDEX = 0x40;
    private static final int OFFSET_US_LAST_CHAR_INDEX = 0x42;
    private static final int OFFSET_S_TYPO_ASCENDER = 0x44;
    private static final int OFFSET_S_TYPO_DESCENDER = 0x46;
    private static final int OFFSET_S_TYPO_LINE_GAP = 0x48;
    private static final int OFFSET_US_WIN_ASCENT = 0x4A;
    /**
     * usWinDescent is the last field present in every version, so a version-0 table ends at 0x4E,
     * which is 78 bytes.
     */
    private static final int OFFSET_US_WIN_DESCENT = 0x4C;
    /**
     * Present only from version 1 on; the two 4-byte ranges bring the table to 0x56, which is 86
     * bytes.
     */
    private static final int OFFSET_UL_CODE_PAGE_RANGE1 = 0x4E;
    private static final int OFFSET_UL_CODE_PAGE_RANGE2 = 0x52;
    /**
     * Present only from version 2 on; the five 2-byte fields from 0x56 to 0x5F bring the table to
     * 0x60, which is 96 bytes.
     */
    private static final int OFFSET_SX_HEIGHT = 0x56;
    private static final int OFFSET_S_CAP_HEIGHT = 0x58;
    private static final int OFFSET_US_DEFAULT_CHAR = 0x5A;
    private static final int OFFSET_US_BREAK_CHAR = 0x5C;
    private static final int OFFSET_US_MAX_CONTEXT = 0x5E;


    /**
     * The version read at construction decides which later fields were read; setVersion writes the
     * new value and updates this field but does not re-read or re-check the layout.
     */
    private int version;
    public int getVersion()
    {
        return version;
    }

    /**
     * The write comes before the assignment, so if the write throws, the cached field keeps its
     * old value; every setter below uses the same order.
     */
    public void setVersion(int value)
    {
        writeUnsignedIntPair(OFFSET_VERSION, value);
        version = value;
    }


    private short xAvgCharWidth;
    public short getXAvgCharWidth()
    {
        return xAvgCharWidth;
    }

    /**
     * Fields read with readShort are written back with writeShort, those read with readUShort go
     * through writeUnsignedIntPair, and the 32-bit ranges go through writeLong.
     */
    public void setXAvgCharWidth(short value)
    {
        writeShort(OFFSET_X_AVG_CHAR_WIDTH, value);
        xAvgCharWidth = value;
    }


    private int weightClass;
    public int getWeightClass()
    {
        return weightClass;
    }

    public void setWeightClass(int value)
    {
        writeUnsignedIntPair(OFFSET_WEIGHT_CLASS, value);
        weightClass = value;
    }


    private int widthClass;
    public int getWidthClass()
    {
        return widthClass;
    }

    public void setWidthClass(int value)
    {
        writeUnsignedIntPair(OFFSET_WIDTH_CLASS, value);
        widthClass = value;
    }


    private int fsType;
    public int getFsType()
    {
        return fsType;
    }

    public void setFsType(int value)
    {
        writeUnsignedIntPair(OFFSET_FS_TYPE, value);
        fsType = value;
    }


    private short ySubscriptXSize;
    public short getYSubscriptXSize()
    {
        return ySubscriptXSize;
    }

    public void setYSubscriptXSize(short value)
    {
        writeShort(OFFSET_Y_SUBSCRIPT_X_SIZE, value);
        ySubscriptXSize = value;
    }


    private short ySubscriptYSize;
    public short getYSubscriptYSize()
    {
        return ySubscriptYSize;
    }

    public void setYSubscriptYSize(short value)
    {
        writeShort(OFFSET_Y_SUBSCRIPT_Y_SIZE, value);
        ySubscriptYSize = value;
    }


    private short ySubscriptXOffset;
    public short getYSubscriptXOffset()
    {
        return ySubscriptXOffset;
    }

    public void setYSubscriptXOffset(short value)
    {
        writeShort(OFFSET_Y_SUBSCRIPT_X_OFFSET, value);
        ySubscriptXOffset = value;
    }


    private short ySubscriptYOffset;
    public short getYSubscriptYOffset()
    {
        return ySubscriptYOffset;
    }

    public void setYSubscriptYOffset(short value)
    {
        writeShort(OFFSET_Y_SUBSCRIPT_Y_OFFSET, value);
        ySubscriptYOffset = value;
    }


    private short ySuperscriptXSize;
    public short getYSuperscriptXSize()
    {
        return ySuperscriptXSize;
    }

    public void setYSuperscriptXSize(short value)
    {
        writeShort(OFFSET_Y_SUPERSCRIPT_X_SIZE, value);
        ySuperscriptXSize = value;
    }


    private short ySuperscriptYSize;
    public short getYSuperscriptYSize()
    {
        return ySuperscriptYSize;
    }

    public void setYSuperscriptYSize(short value)
    {
        writeShort(OFFSET_Y_SUPERSCRIPT_Y_SIZE, value);
        ySuperscriptYSize = value;
    }


    private short ySuperscriptXOffset;
    public short getYSuperscriptXOffset()
    {
        return ySuperscriptXOffset;
    }

    public void setYSuperscriptXOffset(short value)
    {
        writeShort(OFFSET_Y_SUPERSCRIPT_X_OFFSET, value);
        ySuperscriptXOffset = value;
    }


    private short ySuperscriptYOffset;
    public short getYSuperscriptYOffset()
    {
        return ySuperscriptYOffset;
    }

    public void setYSuperscriptYOffset(short value)
    {
        writeShort(OFFSET_Y_SUPERSCRIPT_Y_OFFSET, value);
        ySuperscriptYOffset = value;
    }


    private short yStrikeoutSize;
    public short getYStrikeoutSize()
    {
        return yStrikeoutSize;
    }

    public void setYStrikeoutSize(short value)
    {
        writeShort(OFFSET_Y_STRIKEOUT_SIZE, value);
        yStrikeoutSize = value;
    }


    private short yStrikeoutPosition;
    public short getYStrikeoutPosition()
    {
        return yStrikeoutPosition;
    }

    public void setYStrikeoutPosition(short value)
    {
        writeShort(OFFSET_Y_STRIKEOUT_POSITION, value);
        yStrikeoutPosition = value;
    }


    private short sFamilyClass;
    public short getSFamilyClass()
    {
        return sFamilyClass;
    }

    public void setSFamilyClass(short value)
    {
        writeShort(OFFSET_S_FAMILY_CLASS, value);
        sFamilyClass = value;
    }


    /**
     * Exactly 10 bytes, read at construction from offsets 0x20 to 0x29.
     */
    private byte[] panose;
    public byte[] getPanose()
    {
        return panose;
    }

    /**
     * Null and length are checked before any writeByte call, so a rejected array, for example an
     * 11-byte one, writes nothing at offset 0x20.
     */
    public void setPanose(byte[] value)
    {
        if (value == null)
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2("value");
        if (value.length != 10)
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3("Length must be " + 10);
        for (int i = 0; i < 10; i++)
            writeByte(OFFSET_PANOSE + i, value[i]);
        // The field keeps the caller's array itself, so later changes to that array show up in
        // getPanose without any new write.
        panose = value;
    }


    private long ulUnicodeRange1;
    public long getUlUnicodeRange1()
    {
        return ulUnicodeRange1;
    }

    public void setUlUnicodeRange1(long value)
    {
        writeLong(OFFSET_UL_UNICODE_RANGE1, value);
        ulUnicodeRange1 = value;
    }


    private long ulUnicodeRange2;
    public long getUlUnicodeRange2()
    {
        return ulUnicodeRange2;
    }

    public void setUlUnicodeRange2(long value)
    {
        writeLong(OFFSET_UL_UNICODE_RANGE2, value);
        ulUnicodeRange2 = value;
    }


    private long ulUnicodeRange3;
    public long getUlUnicodeRange3()
    {
        return ulUnicodeRange3;
    }

    public void setUlUnicodeRange3(long value)
    {
        writeLong(OFFSET_UL_UNICODE_RANGE3, value);
        ulUnicodeRange3 = value;
    }


    private long ulUnicodeRange4;
    public long getUlUnicodeRange4()
    {
        return ulUnicodeRange4;
    }

    public void setUlUnicodeRange4(long value)
    {
        writeLong(OFFSET_UL_UNICODE_RANGE4, value);
        ulUnicodeRange4 = value;
    }


    /**
     * Four bytes at 0x3A, read one at a time at construction.
     */
    private byte[] achVendId;
    public byte[] getAchVendId()
    {
        return achVendId;
    }

    /**
     * Applies the same checks as setPanose with a required length of 4, and the caller's array is
     * kept as the field.
     */
    public void setAchVendId(byte[] value)
    {
        if (value == null)
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2("value");
        if (value.length != 4)
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3("Length must be " + 4);
        for (int i = 0; i < 4; i++)
            writeByte(OFFSET_ACH_VEND_ID + i, value[i]);
        achVendId = value;
    }


    private int fsSelection;
    public int getFsSelection()
    {
        return fsSelection;
    }

    public void setFsSelection(int value)
    {
        writeUnsignedIntPair(OFFSET_FS_SELECTION, value);
        fsSelection = value;
    }


    private int usFirstCharIndex;
    public int getUsFirstCharIndex()
    {
        return usFirstCharIndex;
    }

    public void setUsFirstCharIndex(int value)
    {
        writeUnsignedIntPair(OFFSET_US_FIRST_CHAR_INDEX, value);
        usFirstCharIndex = value;
    }


    private int usLastCharIndex;
    public int getUsLastCharIndex()
    {
        return usLastCharIndex;
    }

    public void setUsLastCharIndex(int value)
    {
        writeUnsignedIntPair(OFFSET_US_LAST_CHAR_INDEX, value);
        usLastCharIndex = value;
    }


    private short sTypoAscender;
    public short getSTypoAscender()
    {
        return sTypoAscender;
    }

    public void setSTypoAscender(short value)
    {
        writeShort(OFFSET_S_TYPO_ASCENDER, value);
        sTypoAscender = value;
    }


    private short sTypoDescender;
    public short getSTypoDescender()
    {
        return sTypoDescender;
    }

    public void setSTypoDescender(short value)
    {
        writeShort(OFFSET_S_TYPO_DESCENDER, value);
        sTypoDescender = value;
    }


    private short sTypoLineGap;
    public short getSTypoLineGap()
    {
        return sTypoLineGap;
    }

    public void setSTypoLineGap(short value)
    {
        writeShort(OFFSET_S_TYPO_LINE_GAP, value);
        sTypoLineGap = value;
    }


    private int usWinAscent;
    public int getUsWinAscent()
    {
        return usWinAscent;
    }

    public void setUsWinAscent(int value)
    {
        writeUnsignedIntPair(OFFSET_US_WIN_ASCENT, value);
        usWinAscent = value;
    }


    private int usWinDescent;
    public int getUsWinDescent()
    {
        return usWinDescent;
    }

    public void setUsWinDescent(int value)
    {
        writeUnsignedIntPair(OFFSET_US_WIN_DESCENT, value);
        usWinDescent = value;
    }


    /**
     * On a version-0 table this stays 0, the Java default, because that table's 78 bytes end at
     * this field's offset 0x4E.
     */
    private long ulCodePageRange1;
    public long getUlCodePageRange1()
    {
        return ulCodePageRange1;
    }

    public void setUlCodePageRange1(long value)
    {
        writeLong(OFFSET_UL_CODE_PAGE_RANGE1, value);
        ulCodePageRange1 = value;
    }


    private long ulCodePageRange2;
    public long getUlCodePageRange2()
    {
        return ulCodePageRange2;
    }

    public void setUlCodePageRange2(long value)
    {
        writeLong(OFFSET_UL_CODE_PAGE_RANGE2, value);
        ulCodePageRange2 = value;
    }


    /**
     * Read only when the version is 2 or more; on version 0 or 1 it stays 0, and its offset 0x56
     * lies at or past the table's end.
     */
    private short sxHeight;
    public short getSxHeight()
    {
        return sxHeight;
    }

    public void setSxHeight(short value)
    {
        writeShort(OFFSET_SX_HEIGHT, value);
        sxHeight = value;
    }


    private short sCapHeight;
    public short getSCapHeight()
    {
        return sCapHeight;
    }

    public void setSCapHeight(short value)
    {
        writeShort(OFFSET_S_CAP_HEIGHT, value);
        sCapHeight = value;
    }


    private int usDefaultChar;
    public int getUsDefaultChar()
    {
        return usDefaultChar;
    }

    public void setUsDefaultChar(int value)
    {
        writeUnsignedIntPair(OFFSET_US_DEFAULT_CHAR, value);
        usDefaultChar = value;
    }


    private int usBreakChar;
    public int getUsBreakChar()
    {
        return usBreakChar;
    }

    public void setUsBreakChar(int value)
    {
        writeUnsignedIntPair(OFFSET_US_BREAK_CHAR, value);
        usBreakChar = value;
    }


    private int usMaxContext;
    public int getUsMaxContext()
    {
        return usMaxContext;
    }

    public void setUsMaxContext(int value)
    {
        writeUnsignedIntPair(OFFSET_US_MAX_CONTEXT, value);
        usMaxContext = value;
    }


    /**
     * Parses the fields from data in layout order; data also goes to the base class constructor
     * together with the tag "OS/2".
     */
    public Os2Table2(byte[] data)
    {
        super("OS/2", data);
        // The reader moves forward field by field from position 0, so the order of the reads below
        // has to match the offset constants.
        ByteReader reader = new ByteReader(data);
        {
            // The version decides how far reading goes: 0 stops after usWinDescent, 1 adds the
            // code page ranges, 2 to 4 add five more fields, and higher versions add four bytes
            // that are read and not kept.
            this.version = reader.readUShort();
            this.xAvgCharWidth = reader.readShort();
            this.weightClass = reader.readUShort();
            this.widthClass = reader.readUShort();
            this.fsType = reader.readUShort();
            this.ySubscriptXSize = reader.readShort();
            this.ySubscriptYSize = reader.readShort();
            this.ySubscriptXOffset = reader.readShort();
            this.ySubscriptYOffset = reader.readShort();
            this.ySuperscriptXSize = reader.readShort();
            this.ySuperscriptYSize = reader.readShort();
            this.ySuperscriptXOffset = reader.readShort();
            this.ySuperscriptYOffset = reader.readShort();
            this.yStrikeoutSize = reader.readShort();
            this.yStrikeoutPosition = reader.readShort();
            this.sFamilyClass = reader.readShort();
            // Panose is filled one byte at a time into a new 10-byte array.
            this.panose = new byte[10];
            for (int i = 0; i < com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.boxing(this.panose).getLength(); i++)
                this.panose[i] = reader.readByte();
            this.ulUnicodeRange1 = reader.readUInt32();
            this.ulUnicodeRange2 = reader.readUInt32();
            this.ulUnicodeRange3 = reader.readUInt32();
            this.ulUnicodeRange4 = reader.readUInt32();
            this.achVendId = new byte[4];
            for (int i = 0; i < com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.boxing(this.achVendId).getLength(); i++)
                this.achVendId[i] = reader.readByte();
            this.fsSelection = reader.readUShort();
            this.usFirstCharIndex = reader.readUShort();
            this.usLastCharIndex = reader.readUShort();
            this.sTypoAscender = reader.readShort();
            this.sTypoDescender = reader.readShort();
            this.sTypoLineGap = reader.readShort();
            this.usWinAscent = reader.readUShort();
            this.usWinDescent = reader.readUShort();
            // Version 0 skips this block, so a version-0 table must be exactly 78 bytes long.
            if ((getVersion() & 0xffff) > 0)
            {
                this.ulCodePageRange1 = reader.readUInt32();
                this.ulCodePageRange2 = reader.readUInt32();
                // Version 1 stops after the code page ranges and needs 86 bytes; version 3, for
                // example, continues through usMaxContext and needs 96.
                if ((getVersion() & 0xffff) > 1)
                {
                    this.sxHeight = reader.readShort();
                    this.sCapHeight = reader.readShort();
                    this.usDefaultChar = reader.readUShort();
                    this.usBreakChar = reader.readUShort();
                    this.usMaxContext = reader.readUShort();
                    // Every version above 4 takes this branch, not only 5; the values read are
                    // discarded, so no getter or setter covers them.
                    if ((getVersion() & 0xffff) > 4)
                    {
                        // Version 5 adds the two 2-byte optical point size fields, for 100 bytes.
                        reader.readUShort();
                        reader.readUShort();
                    }
                }
            }
        }
        // The table must be used up exactly by the fields read for its version. A 100-byte table
        // with version 2 to 4 therefore throws here.
        if (reader.getPosition() != data.length)
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2("Incorrect length of 'OS/2' table");
    }

}
