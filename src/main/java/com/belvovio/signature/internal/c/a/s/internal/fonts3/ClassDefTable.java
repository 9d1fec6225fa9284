/*
 * Loads a glyph class definition table and answers which class a glyph belongs to. The constructor
 * registers one reader per subtable format with the base table. Format 1 assigns classes to a
 * consecutive run of glyph ids, and format 2 assigns them to inclusive ranges. Both fill the base
 * table's glyph map through addGlyphIndex, which classOf later queries.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class ClassDefTable extends CmapTableBase
{
    public ClassDefTable(long offset, long length)
    {
        super(offset, length, "ClassDef");
        registerFormat1(new CmapTableBase.Format1Subtable()
        {
            @Override
            public String getDelegateId()
            {
                return "Aspose.Fonts.TTF.Advanced_Typographic_Tables.TTFClassDefTable.LoadFormat1(Aspose.Fonts.TTF.Internals.Parsing.TTFFileReader)";
            }

            @Override
            public void read(BigEndianReader reader)
            {
                readFormat1(reader);
            }
        });
        registerFormat2(new CmapTableBase.Format2Subtable()
        {
            @Override
            public String getDelegateId()
            {
                return "Aspose.Fonts.TTF.Advanced_Typographic_Tables.TTFClassDefTable.LoadFormat2(Aspose.Fonts.TTF.Internals.Parsing.TTFFileReader)";
            }

            @Override
            public void read(BigEndianReader reader)
            {
                readFormat2(reader);
            }
        });
    }

    public final int classOf(Token g)
    {
        // getGlyphIndex gives -1 for a glyph with no entry, and such a glyph is reported as class
        // 0.
        int classIndex = getGlyphIndex(g);
        if (classIndex == -1)
        {
            classIndex = 0;
        }

        return classIndex;
    }

    private void readFormat1(BigEndianReader reader)
    {
        int startGlyphID = reader.readUInt16();
        // Format 1 layout: the start glyph id, the glyph count, then one class value for each
        // glyph in order.
        int glyphCount = reader.readUInt16() & 0xffff;

        for (int i = 0; i < glyphCount; ++i)
        {
            // Ids wrap at 16 bits: a start of 65535 with i = 1 gives glyph id 0.
            int glyphID = (startGlyphID & 0xffff) + i & 0xffff;
            int cls = reader.readUInt16() & 0xffff;
            addGlyphIndex(new GlyphId(glyphID & 0xffff), cls);
        }
    }

    private void readFormat2(BigEndianReader reader)
    {
        int count = reader.readUInt16() & 0xffff;
        for (int l = 0; l < count; ++l)
        {
            // Each range record holds its start, end and class, read in that order.
            int start = reader.readUInt16() & 0xffff;
            int end = reader.readUInt16() & 0xffff;
            int cls = reader.readUInt16() & 0xffff;
            // The end glyph is included: start 10, end 12 and class 3 put glyphs 10, 11 and 12 in
            // class 3. A range whose end is below its start adds nothing.
            for (int i = start; i < end + 1; ++i)
            {
                addGlyphIndex(new GlyphId(i), cls);
            }
        }
    }
}
