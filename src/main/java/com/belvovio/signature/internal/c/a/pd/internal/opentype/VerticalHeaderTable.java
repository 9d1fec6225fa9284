package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Reads and writes the vhea table. The layout is a 4-byte version, ten int16 fields, four reserved
 * int16 words, metricDataFormat (int16) and numberOfVMetrics (uint16), 36 bytes in all.
 */
public class VerticalHeaderTable extends FontTable2
{
    private Version16Dot16 version;
    private short ascender;
    private short descender;
    private short lineGap;
    private short advanceHeightMax;
    private short minTopSideBearing;
    private short minBottomSideBearing;
    private short yMaxExtent;
    private short caretSlopeRise;
    private short caretSlopeRun;
    private short caretOffset;
    private short metricDataFormat;
    private int numberOfVMetrics;

    /**
     * Returns tag of vhea table
     */
    public static String getTableTag()
    {
        return TAG;
    }

    /**
     * TAG_ALIAS holds the same value.
     */
    static final String TAG = "vhea";

    /**
     * Table tag alias
     */
    static final String TAG_ALIAS = "vhea";

    VerticalHeaderTable(FontTables tables, TrueTypeFontProgram fontProgram)
    {
        super(tables, fontProgram);
        // Created up front because read() fills it via setBytes rather than replacing it.
        version = new Version16Dot16();
    }

    VerticalHeaderTable(LookupContext context, long tableOffset, long length, long checkSum)
    {
        super(context, tableOffset, length, checkSum);
        version = new Version16Dot16();
    }

    // Header version

    /**
     * Version of the vhea table
     */
    public Version16Dot16 getVersion()
    {
        return version;
    }

    /// <summary>
    /// Distance from the vertical center baseline to the right edge of the design
    /// space (so advances are positive)
    /// </summary>

    public short getAscender()
    {
        return ascender;
    }

    /// <summary>
    /// Distance from the vertical center baseline to the left edge of the design
    /// space (so all left side bearings are negative)
    /// </summary>

    public short getDescender()
    {
        return descender;
    }

    /// <summary>
    /// The vertical advance between the left and right edges of successive lines
    /// </summary>

    public short getLineGap()
    {
        return lineGap;
    }

    /// <summary>
    /// The maximum advanceHeight measurement found in the font
    /// </summary>

    public short getAdvanceHeightMax()
    {
        return advanceHeightMax;
    }

    /// <summary>
    /// The minimum top side bearing measurement found in the font, in font units.
    /// </summary>

    public short getMinTopSideBearing()
    {
        return minTopSideBearing;
    }

    /// <summary>
    /// The minimum bottom side bearing measurement found in the font, in font units
    /// </summary>

    public short getMinBottomSideBearing()
    {
        return minBottomSideBearing;
    }

    /// <summary>
    /// This is the maximum extent along the y-axis (may be negative)
    /// </summary>

    public short getYMaxExtent()
    {
        return yMaxExtent;
    }

    /// <summary>
    /// The value of the caretSlopeRise field divided by the value of the caretSlopeRun
    /// field determines the slope of the caret.
    /// </summary>

    public short getCaretSlopeRise()
    {
        return caretSlopeRise;
    }

    /// <summary>
    /// See the caretSlopeRise field.
    /// </summary>

    public short getCaretSlopeRun()
    {
        return caretSlopeRun;
    }

    /// <summary>
    /// This value is the shift along the y-axis that is required to produce the
    /// desired slope angle for italics and oblique styles. If no slope is desired,
    /// this value should be zero.
    /// </summary>

    public short getCaretOffset()
    {
        return caretOffset;
    }

    /// <summary>
    /// 0 for current format.
    /// </summary>

    public short getMetricDataFormat()
    {
        return metricDataFormat;
    }

    /// <summary>
    /// Number of advance heights in the vertical Metrics (vmtx) table.
    /// </summary>

    public int getNumberOfVMetrics()
    {
        return numberOfVMetrics;
    }

    @Override
    void read(FontDataReader reader)
    {
        // This is an absolute seek to the table start, so read() does not depend on where the
        // reader was left.
        reader.seek(getTableOffset());
        version.setBytes(reader.readBytes(4));
        ascender = reader.readInt16();
        descender = reader.readInt16();
        lineGap = reader.readInt16();
        advanceHeightMax = reader.readInt16();
        minTopSideBearing = reader.readInt16();
        minBottomSideBearing = reader.readInt16();
        yMaxExtent = reader.readInt16();
        caretSlopeRise = reader.readInt16();
        caretSlopeRun = reader.readInt16();
        caretOffset = reader.readInt16();
        // The four reserved words are skipped to reach metricDataFormat. Their values are not
        // kept; write() always emits zeros.
        reader.readInt16(); // reserved
        reader.readInt16(); // reserved
        reader.readInt16(); // reserved
        reader.readInt16(); // reserved
        metricDataFormat = reader.readInt16();
        // Read as unsigned into an int, so the range is 0 to 65535.
        numberOfVMetrics = reader.readUInt16();
        super.read(reader);
    }

    @Override
    void write(byte[][] newFont, long[] fontCursors, long[] newFontCursors)
    {
        // The table is re-serialized only when modified. Otherwise the base class writes it.
        if (isModified())
        {
            MemoryStream2 stream = new MemoryStream2();
            try
            {
                FontDataWriter writer = new FontDataWriter(stream, true);
                try
                {
                    // The field order must match read() exactly. A mismatch shifts every later
                    // field in the 36-byte layout.
                    writer.writeBytes(version.getBytes());
                    writer.writeInt16(ascender);
                    writer.writeInt16(descender);
                    writer.writeInt16(lineGap);
                    writer.writeInt16(advanceHeightMax);
                    writer.writeInt16(minTopSideBearing);
                    writer.writeInt16(minBottomSideBearing);
                    writer.writeInt16(yMaxExtent);
                    writer.writeInt16(caretSlopeRise);
                    writer.writeInt16(caretSlopeRun);
                    writer.writeInt16(caretOffset);
                    // The reserved words are always written as zero.
                    writer.writeInt16((short) 0);
                    writer.writeInt16((short) 0);
                    writer.writeInt16((short) 0);
                    writer.writeInt16((short) 0);
                    writer.writeInt16(metricDataFormat);
                    writer.writeUInt16(numberOfVMetrics);
                    // The body is complete before writeTable hands it on.
                    writeTable(writer, stream, newFont, fontCursors, newFontCursors);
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
                if (stream != null)
                {
                    stream.dispose();
                }
            }
        }
        else
        {
            super.write(newFont, fontCursors, newFontCursors);
        }
    }

    @Override
    void copyFrom(FontTable2 referenceTable)
    {
        // A null reference leaves this table unchanged. A table of another type throws instead.
        if (referenceTable == null)
        {
            return;
        }

        VerticalHeaderTable source = TypeConverter.as(referenceTable, VerticalHeaderTable.class);
        if (source == null)
        {
            throw new FontFormatException3("Incorrect table  passed to copy in 'vhea' table");
        }

        // The version object is shared, not duplicated. A later read() on either table overwrites
        // the version bytes both of them see.
        this.version = source.version;
        this.ascender = source.ascender;
        this.descender = source.descender;
        this.lineGap = source.lineGap;
        this.advanceHeightMax = source.advanceHeightMax;
        this.minTopSideBearing = source.minTopSideBearing;
        this.minBottomSideBearing = source.minBottomSideBearing;
        this.yMaxExtent = source.yMaxExtent;
        this.caretSlopeRise = source.caretSlopeRise;
        this.caretSlopeRun = source.caretSlopeRun;
        this.caretOffset = source.caretOffset;
        this.metricDataFormat = source.metricDataFormat;
        this.numberOfVMetrics = source.numberOfVMetrics;
    }
}
