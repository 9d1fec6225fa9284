/*
 * Keeps a font's glyph count and thirteen maximum limits, each an unsigned 16-bit value, with the
 * version held both as a VersionNumber and as a float. One constructor seeds defaults for a table
 * built in memory; the other prepares a record that read later fills from a font source. write
 * serializes the fields when the table is top level, and copyFrom takes every field from another
 * instance.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class MaxpTable2 extends TableRecord2
{
    static final String TAG = "maxp";
    static final String TAG_NAME = "maxp";
    /**
     * Float form of versionFixed. read derives it with toFloat, while the in-memory constructor
     * sets it to 1 alongside version 1.0.
     */
    private float fontVersion;
    private VersionNumber versionFixed = new VersionNumber();
    private int numGlyphs;
    private int maxPoints;
    private int maxContours;
    private int maxCompositePoints;
    private int maxCompositeContours;
    private int maxZones;
    private int maxTwilightPoints;
    private int maxStorage;
    private int maxFunctionDefs;
    private int maxInstructionDefs;
    private int maxStackElements;
    private int maxSizeOfInstructions;
    private int maxComponentElements;
    private int maxComponentDepth;

    /**
     * Sets defaults for a font built from scratch. numGlyphs stays 0 until setNumGlyphs is called,
     * and the limits set here are written out unchanged unless a setter replaces them.
     */
    MaxpTable2(OpenTypeFont owner, TrueTypeFont font)
    {
        super(owner, font);
        fontVersion = 1;
        versionFixed = new VersionNumber(1, 0);
        maxZones = 2;
        maxContours = 1024;
        maxPoints = 4096;
        maxFunctionDefs = 255;
        maxInstructionDefs = 255;
        maxSizeOfInstructions = 8192;
        maxTwilightPoints = 16;
        maxStackElements = 4096;
        maxStorage = 255;
        maxCompositePoints = 255;
        maxCompositeContours = 255;
        maxComponentElements = 255;
        maxComponentDepth = 30;
    }

    /**
     * Used for a table found in a font source. Every field keeps its Java default (0, and the
     * fresh VersionNumber from its initializer) until read runs.
     */
    MaxpTable2(FontSource3 owner, long length, long offset, long checksum)
    {
        super(owner, length, offset, checksum);
    }

    public static String getTableTag()
    {
        return TAG;
    }

    public float getFontVersion()
    {
        return fontVersion;
    }

    public VersionNumber getVersionFixed()
    {
        return versionFixed;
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

    public int getMaxCompositePoints()
    {
        return maxCompositePoints;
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

    void setMaxStackElements(int value)
    {
        maxStackElements = value;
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

    void setMaxComponentElements(int value)
    {
        maxComponentElements = value;
    }

    public int getMaxComponentDepth()
    {
        return maxComponentDepth;
    }

    /**
     * Reads the 4-byte version, then numGlyphs, then the limits in file order. The base read runs
     * last, after the fields are filled.
     */
    @Override
    void read(FontDataReader reader)
    {
        reader.seek(getOffset() & 0xffffffffL);
        versionFixed.fromBytes(reader.readBytes(4));
        // fontVersion is derived from the bytes just read, so after read it matches versionFixed.
        fontVersion = versionFixed.toFloat();
        initPadding();
        numGlyphs = reader.readUShort();
        // A table with major 0 and minor 0x5000 stops after numGlyphs, and so does any table of 6
        // bytes or less, since version plus numGlyphs already use 4 + 2 bytes. In that case the
        // limits keep their previous values, which are 0 for a table made by the source
        // constructor.
        if ((versionFixed.getMajor() != 0 || versionFixed.getMinor() != 0x5000) && getLength() > 6L)
        {
            maxPoints = reader.readUShort();
            maxContours = reader.readUShort();
            maxCompositePoints = reader.readUShort();
            maxCompositeContours = reader.readUShort();
            maxZones = reader.readUShort();
            maxTwilightPoints = reader.readUShort();
            maxStorage = reader.readUShort();
            maxFunctionDefs = reader.readUShort();
            maxInstructionDefs = reader.readUShort();
            maxStackElements = reader.readUShort();
            maxSizeOfInstructions = reader.readUShort();
            maxComponentElements = reader.readUShort();
            maxComponentDepth = reader.readUShort();
        }
        super.read(reader);
    }

    /**
     * Always writes the version, numGlyphs and all 13 limits, 4 + 2 + 26 = 32 bytes, whatever the
     * version. A table read with only numGlyphs is therefore written with its limits as well. The
     * writer is disposed in the inner finally before the stream in the outer one.
     */
    @Override
    void write(byte[][] tableData, long[] offsets, long[] lengths)
    {
        if (isTopLevel())
        {
            MemoryStream memStream = new MemoryStream();
            try
            {
                FontDataWriter2 writer = new FontDataWriter2(memStream, true);
                try
                {
                    writer.writeBytes(versionFixed.toBytes());
                    writer.writeUShort(numGlyphs);
                    writer.writeUShort(maxPoints);
                    writer.writeUShort(maxContours);
                    writer.writeUShort(maxCompositePoints);
                    writer.writeUShort(maxCompositeContours);
                    writer.writeUShort(maxZones);
                    writer.writeUShort(maxTwilightPoints);
                    writer.writeUShort(maxStorage);
                    writer.writeUShort(maxFunctionDefs);
                    writer.writeUShort(maxInstructionDefs);
                    writer.writeUShort(maxStackElements);
                    writer.writeUShort(maxSizeOfInstructions);
                    writer.writeUShort(maxComponentElements);
                    writer.writeUShort(maxComponentDepth);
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
            finally
            {
                if (memStream != null)
                {
                    memStream.dispose();
                }
            }
        }
        else
        {
            super.write(tableData, offsets, lengths);
        }
    }

    /**
     * A null source changes nothing, and a source of another type throws NullArgumentException.
     * The version is stored as a clone of the source's VersionNumber rather than that same
     * instance; the numeric fields are plain copies.
     */
    @Override
    void copyFrom(TableRecord2 source)
    {
        if (source == null)
            return;

        MaxpTable2 other = TypeHelper.castAs(source, MaxpTable2.class);
        if (other == null)
            throw new NullArgumentException("Incorrect table  passed to copy in 'maxp' table");

        versionFixed = TypeHelper.castAs(other.getVersionFixed().clone(), VersionNumber.class);
        fontVersion = other.fontVersion;
        numGlyphs = other.numGlyphs;
        maxPoints = other.maxPoints;
        maxContours = other.maxContours;
        maxCompositePoints = other.getMaxCompositePoints();
        maxCompositeContours = other.maxCompositeContours;
        maxZones = other.maxZones;
        maxTwilightPoints = other.maxTwilightPoints;
        maxStorage = other.maxStorage;
        maxFunctionDefs = other.maxFunctionDefs;
        maxInstructionDefs = other.maxInstructionDefs;
        maxStackElements = other.maxStackElements;
        maxSizeOfInstructions = other.maxSizeOfInstructions;
        maxComponentElements = other.maxComponentElements;
        maxComponentDepth = other.maxComponentDepth;
    }

    private void initPadding()
    {
    }
}
