/*
 * Maps glyph identifiers to coverage indices. Both constructors register two reader callbacks, one
 * per stored format, and each fills the inherited glyphIndexMap through addGlyphIndex. The query
 * methods then read that map. Format 1 lists glyphs one at a time, and format 2 lists inclusive
 * glyph ranges.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class CoverageTable extends CmapTableBase
{

    public final boolean containsGlyph(Token glyphId)
    {
        return this.glyphIndexMap.containsKey(glyphId);
    }

    public final int getGlyphIndex2(Token glyphId)
    {
        return getGlyphIndex(glyphId);
    }

    /**
     * Counts the keys of glyphIndexMap, so it reflects what addGlyphIndex stored rather than the
     * count field read from the data.
     */
    public final int getGlyphCount()
    {
        return this.glyphIndexMap.getKeys().size();
    }

    /**
     * Initializes a new instance of the {@link CoverageTable} class for given offset.
     */
    public CoverageTable(long offset)
    {
        super(offset,"Coverage");
        // Registering here, in each constructor, means the format callbacks exist before any read
        // of this table.
        registerFormats();
    }

    public CoverageTable(long offset, long offsetMax)
    {
        super(offset,offsetMax,"Coverage");
        registerFormats();
    }

    private void registerFormats()
    {
        this.setFormat1Subtable(new Format1Subtable()
		{
			@Override
			public String getDelegateId() {
				return "Aspose.Fonts.TTF.Advanced_Typographic_Tables.TTFCoverageTable.LoadFormat1(Aspose.Fonts.TTF.Internals.Parsing.TTFFileReader)";
			}

			@Override
			public void read(BigEndianReader state)
			{
				readFormat1(state);
			}
		});

		setFormat2Subtable(new Format2Subtable()
		{
			@Override
			public String getDelegateId() {
				return "Aspose.Fonts.TTF.Advanced_Typographic_Tables.TTFCoverageTable.LoadFormat2(Aspose.Fonts.TTF.Internals.Parsing.TTFFileReader)";
			}

			@Override
			public void read(BigEndianReader state)
			{
				readFormat2(state);
			}
		});
    }

    /**
     * Loads coverage table format 1 from the font file reader.
     *
     * @param state The reader.
     */
    private void readFormat1(BigEndianReader state)
    {
        // A format 1 body is a 16-bit glyph count followed by that many glyph IDs; a count of 0
        // adds nothing.
        int glyphsQuantity = (state.readUInt16() & 0xFFFF);

        for (int i = 0; i < glyphsQuantity; i++)
        {
            int glyphID = state.readUInt16();
            // The coverage index is the glyph's position in the list, so the third glyph listed
            // gets index 2.
            addGlyphIndex(new GlyphId(glyphID & 0xFFFF), i);
        }
    }

    /**
     * Loads coverage table format 2 from the font file reader.
     *
     * @param state The reader.
     */
    private void readFormat2(BigEndianReader state)
    {
        int rangesQuantity = (state.readUInt16() & 0xFFFF);

        for (int i = 0; i < rangesQuantity; i++)
        {
            int startGlyphID = (state.readUInt16() & 0xFFFF);
            int endGlyphID = (state.readUInt16() & 0xFFFF);
            int startCoverageIndex = (state.readUInt16() & 0xFFFF);

            // The range includes endGlyphID; if endGlyphID is below startGlyphID the loop adds
            // nothing.
            for (int pos = startGlyphID; pos < endGlyphID + 1; pos++)
            {
                // Indices run on from startCoverageIndex: a range 10..12 with start index 5 maps
                // glyphs 10, 11 and 12 to 5, 6 and 7.
                addGlyphIndex(new GlyphId(pos), startCoverageIndex + pos - startGlyphID);
            }
        }
    }
}
