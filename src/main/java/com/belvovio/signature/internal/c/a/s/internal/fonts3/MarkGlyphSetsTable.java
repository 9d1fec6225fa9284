package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/* 
The MarkGlyphSets table defines mark glyph sets.
Each mark glyph set is defined in a Coverage table.
*/
public class MarkGlyphSetsTable extends OffsetTable
{
    /// <summary>
    /// Number of mark glyph sets.
    /// </summary>
    private int glyphSetCount;
    
    /// <summary>
    /// Coverage tables of the mark glyph sets.
    /// </summary>
    private List<CoverageTable> coverageTables;
    
    /// <summary>
    /// Creates a new instance of <see cref="MarkGlyphSetsTable"/> class.
    /// </summary>
    public MarkGlyphSetsTable(long offset, long length)
    {
        super(offset, length);
        coverageTables = new List<CoverageTable>();
    }
    
    /// <summary>
    /// Gets the coverage tables of the mark glyph sets.
    /// </summary>
    public final CoverageTable[] getCoverageTables()
    {
        // Returns a new array on each call, in the order the sets were read. It is empty before
        // read runs or when the count is zero.
        return coverageTables.toArray(new CoverageTable[0]);
    }
    
    @Override
    public void read(BigEndianReader reader)
    {
        // The offset is masked to its unsigned 32-bit value before seeking.
        reader.seek(this.offset & 0xffffffffL);
        int format = reader.readUInt16() & 0xffff;
        // Only format 1 is accepted. Any other identifier aborts the read with
        // FontFormatException2.
        if (format != 1)
        {
            throw new FontFormatException2(StringHelper.format("Incorrect format idenrifier = {0} for MarkGlyphSets table", new Object[]{Integer.valueOf(format)}));
        }
        
        glyphSetCount = reader.readUInt16() & 0xffff;
        List<Long> offsets = new List<Long>();
        // All offsets are collected first and only then are the coverage tables read. Coverage
        // table i therefore always belongs to offset i.
        for (int i = 0; i < glyphSetCount; i++)
        {
            offsets.addItem(TypeHelper.unsignedLong(reader.readUInt32(), 10));
        }
        
        for (int i = 0; i < glyphSetCount; i++)
        {
            CoverageTable coverage = new CoverageTable((this.offset & 0xffffffffL) + offsets.get_Item(i));
            coverageTables.addItem(readTable(coverage, reader));
        }
    }
}
