/*
 * Holds the maxp table: the glyph count and the maximum values that the other tables rely on. A
 * table built with FontTables gets a version 1.0 header and fixed default maximum values; a table
 * built with a LookupContext is filled by read. write encodes a new table as a version header, the
 * glyph count and the thirteen maximum values; other tables go to FontTable2.write. copyFrom
 * copies every field from another MaxpTable. Its getters return the fields as they stand and do
 * not call ensureLoaded.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class MaxpTable extends FontTable2
{
    /**
     * Float form of version, set by read, by the default constructor or by copyFrom.
     */
    private float versionNumber;
    /**
     * Glyph count that HmtxTable and LocaTable read to size their arrays; it stays 0 in a new
     * table until setNumGlyphs is called.
     */
    private int numGlyphs;

    public Version16Dot16 getVersion()
    {
        return version;
    }

    private int maxPoints, maxContours, maxCompositePoints, maxCompositeContours, maxZones;
    private int maxTwilightPoints, maxStorage, maxFunctionDefs, maxInstructionDefs;
    private int maxStackElements;
    private int maxSizeOfInstructions, maxComponentElements, maxComponentDepth;

    /**
     * Raw four-byte version read from, and written back to, the start of the table.
     */
    private Version16Dot16 version = new Version16Dot16();

    MaxpTable(FontTables fontTables, TrueTypeFontProgram fontData)
    {
        super(fontTables, fontData);

        // create default maxp table
        versionNumber = 1.0f;
        // Defaults for a new table; numGlyphs is not set here and keeps its initial value of 0.
        version = new Version16Dot16(1, 0);

        maxZones = 2;
        maxTwilightPoints = 16;
        maxStorage = 255;
        maxFunctionDefs = 255;
        maxInstructionDefs = 255;
        maxStackElements = 4096;
        maxSizeOfInstructions = 8192;
        maxComponentElements = 255;
        maxComponentDepth = 30;
        maxContours = 1024;
        maxPoints = 4096;
        maxCompositeContours = 255;
        maxCompositePoints = 255;
    }

    MaxpTable(LookupContext lookup, long offset, long length, long checksum)
    {
        super(lookup, offset, length, checksum);
    }

    static final String TAG = "maxp";

    public static String getTag()
    {
        return TAG;
    }

    static final String TAG_NAME = "maxp";

    public float getVersionNumber()
    {
        return versionNumber;
    }


    public int getNumGlyphs()
    {
        return numGlyphs;
    }

    void setNumGlyphs(int value)
    {
        numGlyphs = value;
    }


    public int getMaxPoints()
    {
        return maxPoints;
    }


    public int getMaxContours()
    {
        return maxContours;
    }


    void setMaxStackElements(int value)
    {
        maxStackElements = value;
    }

    public int getMaxCompositePoints()
    {
        return maxCompositePoints;
    }

    void setMaxComponentElements(int value)
    {
        maxComponentElements = value;
    }

    public int getMaxCompositeContours()
    {
        return maxCompositeContours;
    }


    public int getMaxZones()
    {
        return maxZones;
    }


    public int getMaxTwilightPoints()
    {
        return maxTwilightPoints;
    }

    void setMaxTwilightPoints(int value)
    {
        maxTwilightPoints = value;
    }

    public int getMaxStorage()
    {
        return maxStorage;
    }

    void setMaxStorage(int value)
    {
        maxStorage = value;
    }

    public int getMaxFunctionDefs()
    {
        return maxFunctionDefs;
    }

    void setMaxFunctionDefs(int value)
    {
        maxFunctionDefs = value;
    }

    public int getMaxInstructionDefs()
    {
        return maxInstructionDefs;
    }

    void setMaxInstructionDefs(int value)
    {
        maxInstructionDefs = value;
    }

    public int getMaxStackElements()
    {
        return maxStackElements;
    }

    public int getMaxSizeOfInstructions()
    {
        return maxSizeOfInstructions;
    }

    void setMaxSizeOfInstructions(int value)
    {
        maxSizeOfInstructions = value;
    }

    public int getMaxComponentElements()
    {
        return maxComponentElements;
    }

    public int getMaxComponentDepth()
    {
        return maxComponentDepth;
    }

    @Override
    void read(FontDataReader reader)
    {
        // Masks the offset so it is read as an unsigned 32-bit position.
        reader.seek(getTableOffset() & 0xFFFFFFFFL);
        // The four version bytes come first, and the float form is derived from them.
        version.setBytes(reader.readBytes(4));
        versionNumber = version.toFloat();
        initVersion();

        numGlyphs = reader.readUInt16();
        // The version check and the length check must both pass; a table of 6 bytes holds only the
        // version and the glyph count, while a 32-byte table adds thirteen 16-bit values (4 + 2 +
        // 13 × 2).
        if (!(version.getIntegerPart() == 0 && version.getFractionPart() == 0x5000) && getTableLength() > 6)
        {
            // fields beyond version 0.5
            maxPoints = reader.readUInt16();
            maxContours = reader.readUInt16();
            maxCompositePoints = reader.readUInt16();
            maxCompositeContours = reader.readUInt16();
            maxZones = reader.readUInt16();
            maxTwilightPoints = reader.readUInt16();
            maxStorage = reader.readUInt16();
            maxFunctionDefs = reader.readUInt16();
            maxInstructionDefs = reader.readUInt16();
            maxStackElements = reader.readUInt16();
            maxSizeOfInstructions = reader.readUInt16();
            maxComponentElements = reader.readUInt16();
            maxComponentDepth = reader.readUInt16();
        }
        // The base class read runs only after this table's own fields are decoded.
        super.read(reader);
    }

    private void initVersion()
    {
    }

    @Override
    void write(byte[][] outTables, long[] newOffsets, long[] newLengths)
    {
        if (isNew())
        {
            MemoryStream2 ms = new MemoryStream2();
            try
            {
                FontDataWriter writer = new FontDataWriter(ms, true);
                try
                {
                    // Always writes the full layout of version, count and thirteen maximum values,
                    // 32 bytes in all, whatever the version says.
                    writer.writeBytes(version.getBytes());
                    writer.writeUInt16(numGlyphs);
                    writer.writeUInt16(maxPoints);
                    writer.writeUInt16(maxContours);
                    writer.writeUInt16(maxCompositePoints);
                    writer.writeUInt16(maxCompositeContours);
                    writer.writeUInt16(maxZones);
                    writer.writeUInt16(maxTwilightPoints);
                    writer.writeUInt16(maxStorage);
                    writer.writeUInt16(maxFunctionDefs);
                    writer.writeUInt16(maxInstructionDefs);
                    writer.writeUInt16(maxStackElements);
                    writer.writeUInt16(maxSizeOfInstructions);
                    writer.writeUInt16(maxComponentElements);
                    writer.writeUInt16(maxComponentDepth);

                    finishWrite(writer, ms, outTables, newOffsets, newLengths);
                }
                finally
                {
                    if (writer != null)
                    {
                        writer.dispose();
                    }
                }
            }
            finally
            {
                if (ms != null)
                {
                    ms.dispose();
                }

            }
        }
        else
        {
            super.write(outTables, newOffsets, newLengths);
        }
    }

    @Override
    void copyFrom(FontTable2 otherTable)
    {
        if (otherTable == null)
        {
            return;
        }

        // The source must be a MaxpTable; if the cast yields null, a FontFormatException3 is
        // thrown.
        MaxpTable otherMaxpTable = TypeConverter.castTo(otherTable, MaxpTable.class);
        if (otherMaxpTable == null)
        {
            throw new FontFormatException3("Incorrect table  passed to copy in 'maxp' table");
        }

        // The version object is cloned, so the two tables do not share the same Version16Dot16
        // instance.
        version = TypeConverter.castTo(otherMaxpTable.getVersion().clone(), Version16Dot16.class);
        versionNumber = otherMaxpTable.versionNumber;
        numGlyphs = otherMaxpTable.numGlyphs;
        maxPoints = otherMaxpTable.maxPoints;
        maxContours = otherMaxpTable.maxContours;
        maxCompositePoints = otherMaxpTable.getMaxCompositePoints();
        maxCompositeContours = otherMaxpTable.maxCompositeContours;
        maxZones = otherMaxpTable.maxZones;
        maxTwilightPoints = otherMaxpTable.maxTwilightPoints;
        maxStorage = otherMaxpTable.maxStorage;
        maxFunctionDefs = otherMaxpTable.maxFunctionDefs;
        maxInstructionDefs = otherMaxpTable.maxInstructionDefs;
        maxStackElements = otherMaxpTable.maxStackElements;
        maxSizeOfInstructions = otherMaxpTable.maxSizeOfInstructions;
        maxComponentElements = otherMaxpTable.maxComponentElements;
        maxComponentDepth = otherMaxpTable.maxComponentDepth;
    }
}
