/*
 * Holds a font's OS/2 metrics and flags: weight, width, embedding type, subscript and superscript
 * boxes, strikeout, panose, Unicode and code page ranges, vertical metrics and optical sizes. One
 * constructor seeds defaults for a font built in memory; the other prepares a record for read,
 * which parses field groups chosen by version. write serializes the same groups in the same order
 * when the table is top level. scaleMetrics rescales a subset of metrics against the ascender,
 * loadMetricsFromHead replaces the vertical metrics with values from the hhea table, and copyFrom
 * takes every field from another instance.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Os2Table extends TableRecord2
{
    static final String TAG = "OS/2";
    static final String TAG_NAME = "os/2";
    /**
     * read and write mask this value to 16 bits and compare it against 1, 2 and 5 to decide which
     * trailing field groups exist.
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
     * The three byte and long arrays have fixed sizes (10, 4 and 4 entries) that read and write
     * rely on. Their getters return these same arrays, so changes made through them alter the
     * table.
     */
    private byte[] panose = new byte[10];
    private long[] ulUnicodeRange = new long[4];
    private byte[] achVendId = new byte[4];
    private int fsSelection;
    private int usFirstCharIndex;
    private int usLastCharIndex;
    private short sTypoAscender;
    private short sTypoDescender;
    private short sTypoLineGap;
    private int usWinAscent;
    private int usWinDescent;
    private long[] ulCodePageRange = new long[2];
    private short sxHeight;
    private short sCapHeight;
    private int usDefaultChar;
    private int usBreakChar;
    private int usMaxContext;
    /**
     * Unlike the other fields, these two have package visibility. read and write handle them only
     * for version 5 and above, while copyFrom always copies them.
     */
    int lowerOpticalPointSize;
    int upperOpticalPointSize;

    /**
     * Sets defaults for a font built from scratch, with version 3. Fields not set here, such as
     * achVendId, ulUnicodeRange entries 2 and 3, and the optical sizes, stay 0. Of panose, only
     * entries 0 and 2 are given values.
     */
    Os2Table(OpenTypeFont owner, TrueTypeFont font)
    {
        super(owner, font);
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
     * Used for a table found in a font source; all fields keep their Java defaults until read is
     * called.
     */
    Os2Table(FontSource3 owner, long length, long offset, long checksum)
    {
        super(owner, length, offset, checksum);
    }

    /**
     * Scales the listed metrics by emUnitsPerEm / sTypoAscender, so sTypoAscender itself becomes
     * emUnitsPerEm. A zero ascender returns early, which would otherwise divide by zero. Each
     * compound assignment narrows the float product back to the field type, truncating toward
     * zero; shorts outside their range wrap. With the defaults and 2048 units the scale is about
     * 1.428, so sTypoDescender goes from -410 to -585 and usWinAscent from 1716 to 2450.
     * sTypoLineGap, sCapHeight and the character indices are not scaled.
     */
    void scaleMetrics(short emUnitsPerEm)
    {
        if (sTypoAscender == 0)
            return;

        float scale = (float)emUnitsPerEm / sTypoAscender;
        // The scale is computed once before any assignment, so the new ascender does not feed back
        // into the other fields.
        sTypoAscender *= scale;
        sTypoDescender *= scale;
        sxHeight *= scale;
        usWinAscent *= scale;
        usWinDescent *= scale;
        xAvgCharWidth *= scale;
        yStrikeoutPosition *= scale;
        yStrikeoutSize *= scale;
        ySubscriptXOffset *= scale;
        ySubscriptXSize *= scale;
        ySubscriptYOffset *= scale;
        ySubscriptYSize *= scale;
        ySuperscriptXOffset *= scale;
        ySuperscriptXSize *= scale;
        ySuperscriptYOffset *= scale;
        ySuperscriptYSize *= scale;
    }

    public static String getTableTag()
    {
        return TAG;
    }

    public int getVersion()
    {
        return version;
    }

    /**
     * Builds a new array on every call, so a caller may change the result without affecting later
     * calls.
     */
    public int[] getSupportedFormats()
    {
        return new int[] { 0, 1, 2, 4 };
    }

    public short getXAvgCharWidth()
    {
        return xAvgCharWidth;
    }

    public int getUsWeightClass()
    {
        return usWeightClass;
    }

    void setUsWeightClass(int value)
    {
        usWeightClass = value;
    }

    public int getUsWidthClass()
    {
        return usWidthClass;
    }

    public int getFsType()
    {
        return fsType;
    }

    void setFsType(int value)
    {
        fsType = value;
    }

    public short getYSubscriptXSize()
    {
        return ySubscriptXSize;
    }

    public short getYSubscriptYSize()
    {
        return ySubscriptYSize;
    }

    public short getYSubscriptXOffset()
    {
        return ySubscriptXOffset;
    }

    public short getYSubscriptYOffset()
    {
        return ySubscriptYOffset;
    }

    public short getYSuperscriptXSize()
    {
        return ySuperscriptXSize;
    }

    public short getYSuperscriptYSize()
    {
        return ySuperscriptYSize;
    }

    public short getYSuperscriptXOffset()
    {
        return ySuperscriptXOffset;
    }

    public short getYSuperscriptYOffset()
    {
        return ySuperscriptYOffset;
    }

    public short getYStrikeoutSize()
    {
        return yStrikeoutSize;
    }

    public short getYStrikeoutPosition()
    {
        return yStrikeoutPosition;
    }

    public short getSFamilyClass()
    {
        return sFamilyClass;
    }

    public byte[] getPanoseBytes()
    {
        return panose;
    }

    public long[] getUlUnicodeRange()
    {
        return ulUnicodeRange;
    }

    public byte[] getAchVendId()
    {
        return achVendId;
    }

    public int getFsSelection()
    {
        return fsSelection;
    }

    void setFsSelection(int value)
    {
        fsSelection = value;
    }

    public int getUsFirstCharIndex()
    {
        return usFirstCharIndex;
    }

    public int getUsLastCharIndex()
    {
        return usLastCharIndex;
    }

    public short getSTypoAscender()
    {
        return sTypoAscender;
    }

    /**
     * Changing the ascender changes the scale that a later scaleMetrics call uses.
     */
    void setSTypoAscender(short value)
    {
        sTypoAscender = value;
    }

    public short getSTypoDescender()
    {
        return sTypoDescender;
    }

    void setSTypoDescender(short value)
    {
        sTypoDescender = value;
    }

    public short getSTypoLineGap()
    {
        return sTypoLineGap;
    }

    public int getUsWinAscent()
    {
        return usWinAscent;
    }

    void setUsWinAscent(int value)
    {
        usWinAscent = value;
    }

    public int getUsWinDescent()
    {
        return usWinDescent;
    }

    void setUsWinDescent(int value)
    {
        usWinDescent = value;
    }

    public long[] getUlCodePageRange()
    {
        return ulCodePageRange;
    }

    public short getSxHeight()
    {
        return sxHeight;
    }

    public short getSCapHeight()
    {
        return sCapHeight;
    }

    void setSCapHeight(short value)
    {
        sCapHeight = value;
    }

    public int getUsDefaultChar()
    {
        return usDefaultChar;
    }

    public int getUsBreakChar()
    {
        return usBreakChar;
    }

    void setUsBreakChar(int value)
    {
        usBreakChar = value;
    }

    public int getUsMaxContext()
    {
        return usMaxContext;
    }

    void setUsMaxContext(int value)
    {
        usMaxContext = value;
    }

    public int getLowerOpticalPointSize()
    {
        return lowerOpticalPointSize;
    }

    public int getUpperOpticalPointSize()
    {
        return upperOpticalPointSize;
    }

    /**
     * An fsType of 0 uses the no-argument EmbeddingPermissions; any other value is passed to the
     * constructor as it is.
     */
    public EmbeddingPermissions getEmbeddingPermissions()
    {
        return fsType == 0 ? new EmbeddingPermissions() : new EmbeddingPermissions(fsType);
    }

    void setUsFirstCharIndex(int value)
    {
        usFirstCharIndex = value;
    }

    void setUsLastCharIndex(int value)
    {
        usLastCharIndex = value;
    }

    void setXAvgCharWidth(short value)
    {
        xAvgCharWidth = value;
    }

    void setLowerOpticalPointSize(int value)
    {
        lowerOpticalPointSize = value;
    }

    void setUpperOpticalPointSize(int value)
    {
        upperOpticalPointSize = value;
    }

    /**
     * A null source leaves this table unchanged, and a source of any other type throws
     * NullArgumentException. panose and achVendId are copied through BaseArray.copyTo into this
     * table's arrays. The Unicode and code page ranges are copied entry by entry into this table's
     * own arrays rather than replaced.
     */
    @Override
    void copyFrom(TableRecord2 source)
    {
        if (source == null)
            return;

        Os2Table other = TypeHelper.castAs(source, Os2Table.class);
        if (other == null)
            throw new NullArgumentException("Incorrect table  passed to copy in 'OS/2' table");

        version = other.version;
        xAvgCharWidth = other.xAvgCharWidth;
        usWeightClass = other.usWeightClass;
        usWidthClass = other.usWidthClass;
        fsType = other.fsType;
        ySubscriptXSize = other.ySubscriptXSize;
        ySubscriptYSize = other.ySubscriptYSize;
        ySubscriptXOffset = other.ySubscriptXOffset;
        ySubscriptYOffset = other.ySubscriptYOffset;
        ySuperscriptXSize = other.ySuperscriptXSize;
        ySuperscriptYSize = other.ySuperscriptYSize;
        ySuperscriptXOffset = other.ySuperscriptXOffset;
        ySuperscriptYOffset = other.ySuperscriptYOffset;
        yStrikeoutSize = other.yStrikeoutSize;
        yStrikeoutPosition = other.yStrikeoutPosition;
        sFamilyClass = other.sFamilyClass;
        BaseArray.wrapArray(other.panose).copyTo(BaseArray.wrapArray(panose), 0);
        ulUnicodeRange[0] = other.ulUnicodeRange[0];
        ulUnicodeRange[1] = other.ulUnicodeRange[1];
        ulUnicodeRange[2] = other.ulUnicodeRange[2];
        ulUnicodeRange[3] = other.ulUnicodeRange[3];
        BaseArray.wrapArray(other.achVendId).copyTo(BaseArray.wrapArray(achVendId), 0);
        fsSelection = other.fsSelection;
        usFirstCharIndex = other.usFirstCharIndex;
        usLastCharIndex = other.usLastCharIndex;
        sTypoAscender = other.sTypoAscender;
        sTypoDescender = other.sTypoDescender;
        sTypoLineGap = other.sTypoLineGap;
        usWinAscent = other.usWinAscent;
        usWinDescent = other.usWinDescent;
        ulCodePageRange[0] = other.ulCodePageRange[0];
        ulCodePageRange[1] = other.ulCodePageRange[1];
        sxHeight = other.sxHeight;
        sCapHeight = other.sCapHeight;
        usDefaultChar = other.usDefaultChar;
        usBreakChar = other.usBreakChar;
        usMaxContext = other.usMaxContext;
        lowerOpticalPointSize = other.lowerOpticalPointSize;
        upperOpticalPointSize = other.upperOpticalPointSize;
    }

    /**
     * Takes its values from the owner's hhea table. The ascender, descender and line gap go to the
     * typo fields, the ascender also goes to usWinAscent, and the descender is negated for
     * usWinDescent, so an hhea descender of -410 gives usWinDescent 410.
     */
    void loadMetricsFromHead()
    {
        HheaTable2 hhea = getOwner().getHhea();
        sTypoAscender = hhea.getAscender();
        sTypoDescender = hhea.getDescender();
        sTypoLineGap = hhea.getLineGap();
        usWinAscent = hhea.getAscender();
        usWinDescent = -hhea.getDescender();
    }

    /**
     * Reads strictly in file order, so these branches must stay in sequence. The base block is
     * read for every version. Version 1 and up adds the two code page words, and otherwise both
     * are set to 0. Version 2 and up adds x-height through usMaxContext, and version 5 and up adds
     * the optical point sizes. Versions 3 and 4 therefore read the same layout as version 2. Other
     * groups that a version lacks keep whatever values they had. The base read runs last.
     */
    @Override
    void read(FontDataReader reader)
    {
        reader.seek(getOffset() & 0xffffffffL);
        version = reader.readUShort();
        if ((version & 0xffff) >= 0)
        {
            xAvgCharWidth = reader.readShort();
            usWeightClass = reader.readUShort();
            usWidthClass = reader.readUShort();
            fsType = reader.readUShort();
            ySubscriptXSize = reader.readShort();
            ySubscriptYSize = reader.readShort();
            ySubscriptXOffset = reader.readShort();
            ySubscriptYOffset = reader.readShort();
            ySuperscriptXSize = reader.readShort();
            ySuperscriptYSize = reader.readShort();
            ySuperscriptXOffset = reader.readShort();
            ySuperscriptYOffset = reader.readShort();
            yStrikeoutSize = reader.readShort();
            yStrikeoutPosition = reader.readShort();
            sFamilyClass = reader.readShort();
            // Fills the existing panose array in place with exactly 10 bytes; achVendId is filled
            // the same way below with 4.
            reader.readBytesInto(10, panose, 0);
            ulUnicodeRange[0] = reader.readUInt32();
            ulUnicodeRange[1] = reader.readUInt32();
            ulUnicodeRange[2] = reader.readUInt32();
            ulUnicodeRange[3] = reader.readUInt32();
            reader.readBytesInto(4, achVendId, 0);
            fsSelection = reader.readUShort();
            usFirstCharIndex = reader.readUShort();
            usLastCharIndex = reader.readUShort();
            sTypoAscender = reader.readShort();
            sTypoDescender = reader.readShort();
            sTypoLineGap = reader.readShort();
            usWinAscent = reader.readUShort();
            usWinDescent = reader.readUShort();
        }
        if ((version & 0xffff) >= 1)
        {
            ulCodePageRange[0] = reader.readUInt32();
            ulCodePageRange[1] = reader.readUInt32();
        }
        else
        {
            ulCodePageRange[0] = 0;
            ulCodePageRange[1] = 0;
        }
        if ((version & 0xffff) >= 2)
        {
            sxHeight = reader.readShort();
            sCapHeight = reader.readShort();
            usDefaultChar = reader.readUShort();
            usBreakChar = reader.readUShort();
            usMaxContext = reader.readUShort();
        }
        if ((version & 0xffff) >= 5)
        {
            lowerOpticalPointSize = reader.readUShort();
            upperOpticalPointSize = reader.readUShort();
        }
        super.read(reader);
    }

    /**
     * Writes the same groups as read, chosen by version, so the table size follows the version: 78
     * bytes for version 0, 86 for version 1, 96 for versions 2 to 4, and 100 for version 5 and up.
     * The default version 3 gives 96 bytes. Tables that are not top level are handed to the base
     * class.
     */
    @Override
    void write(byte[][] tableData, long[] offsets, long[] lengths)
    {
        if (isTopLevel())
        {
            if ((version & 0xffff) >= 0)
            {
                MemoryStream memStream = new MemoryStream();
                FontDataWriter2 writer = new FontDataWriter2(memStream, true);
                try
                {
                    writer.writeUShort(version);
                    writer.writeShort(xAvgCharWidth);
                    writer.writeUShort(usWeightClass);
                    writer.writeUShort(usWidthClass);
                    writer.writeUShort(fsType);
                    writer.writeShort(ySubscriptXSize);
                    writer.writeShort(ySubscriptYSize);
                    writer.writeShort(ySubscriptXOffset);
                    writer.writeShort(ySubscriptYOffset);
                    writer.writeShort(ySuperscriptXSize);
                    writer.writeShort(ySuperscriptYSize);
                    writer.writeShort(ySuperscriptXOffset);
                    writer.writeShort(ySuperscriptYOffset);
                    writer.writeShort(yStrikeoutSize);
                    writer.writeShort(yStrikeoutPosition);
                    writer.writeShort(sFamilyClass);
                    writer.writeBytes(panose);
                    // The ranges are held in longs and written as unsigned 32-bit values, matching
                    // readUInt32 on the way in.
                    writer.writeUInt32Unsigned(ulUnicodeRange[0]);
                    writer.writeUInt32Unsigned(ulUnicodeRange[1]);
                    writer.writeUInt32Unsigned(ulUnicodeRange[2]);
                    writer.writeUInt32Unsigned(ulUnicodeRange[3]);
                    writer.writeBytes(achVendId);
                    writer.writeUShort(fsSelection);
                    writer.writeUShort(usFirstCharIndex);
                    writer.writeUShort(usLastCharIndex);
                    writer.writeShort(sTypoAscender);
                    writer.writeShort(sTypoDescender);
                    writer.writeShort(sTypoLineGap);
                    writer.writeUShort(usWinAscent);
                    writer.writeUShort(usWinDescent);

                    if ((version & 0xffff) >= 1)
                    {
                        writer.writeUInt32Unsigned(ulCodePageRange[0]);
                        writer.writeUInt32Unsigned(ulCodePageRange[1]);
                    }
                    if ((version & 0xffff) >= 2)
                    {
                        writer.writeShort(sxHeight);
                        writer.writeShort(sCapHeight);
                        writer.writeUShort(usDefaultChar);
                        writer.writeUShort(usBreakChar);
                        writer.writeUShort(usMaxContext);
                    }

                    if ((version & 0xffff) >= 5)
                    {
                        writer.writeUShort(lowerOpticalPointSize);
                        writer.writeUShort(upperOpticalPointSize);
                    }
                    // Hands the buffered bytes to writeTable together with the output arrays.
                    writeTable(writer, memStream, tableData, offsets, lengths);
                }
                finally
                {
                    if (writer != null)
                    {
                        writer.dispose();
                    }
                }
            }
            else
            {
                super.write(tableData, offsets, lengths);
            }
        }
        else
        {
            super.write(tableData, offsets, lengths);
        }
    }
}
