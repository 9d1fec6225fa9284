package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;

/// <summary>
/// Represents a collection of font tables.
/// </summary>
class FontHeaderParser extends FontObject
{
    private TableReader reader;

    /// <summary>
    /// Initializes a new instance of the <see cref="FontHeaderParser"/> class.
    /// </summary>
    /// <param name="input">The input.</param>
    FontHeaderParser(LittleEndianReader input)
    {
        reader = new TableReader(input);
        readHeaders();
        reader.createOffsetTable();
        offsetTable = reader.createOffsetTable();
        tableLookup = new TableLookup(new GlyphRun(offsetTable.getData()).getTables());
    }

    private final LocaTable offsetTable;

    /// <summary>
    /// The lookup table to get font tables.
    /// </summary>
    private final TableLookup tableLookup;

    /// <summary>
    /// Checks whether the character map table is present.
    /// </summary>
    boolean hasCharMapTable()
    {
        return tableLookup.getRawTable() != null;
    }

    /// <summary>
    /// Reads headers.
    /// </summary>
    private void readHeaders()
    {
        reader.readUnsignedByte();
        reader.readUnsignedByte();
        reader.readUnsignedByte();
        reader.readShort();
    }
}
