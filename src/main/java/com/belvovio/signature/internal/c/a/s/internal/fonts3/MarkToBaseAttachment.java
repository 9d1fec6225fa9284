/*
 * Reads a mark-to-base attachment subtable, made of two coverage tables, a mark record table and a
 * base array. All four are located by 16-bit offsets from the subtable start. read fills every
 * field in one pass and rejects the data when the number of mark records differs from the mark
 * coverage glyph count. The base array is sized from the base coverage glyph count and the mark
 * class count, so both must be read before it.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Mark to base attachment lookup
*/
public class MarkToBaseAttachment extends LookupRecord {
    private CoverageTable markCoverage;

    private CoverageTable baseCoverage;

    private SequenceSubstitution markArray;

    private BaseArrayTable baseArray;

    /**
     * Read as an unsigned 16-bit value and passed, with the base glyph count, to the base array.
     */
    private int markClassCount;

    public MarkToBaseAttachment(long tableOffset, int type) {
        super(tableOffset, type);
    }

    /**
     Coverage of mark glyphs
    */
    public final CoverageTable getMarkCoverage() {
        return markCoverage;
    }

    /**
     Coverage of base glyphs
    */
    public final CoverageTable getBaseCoverage() {
        return baseCoverage;
    }

    /**
     Mark record structure
    */
    public final SequenceSubstitution getMarkArray() {
        return markArray;
    }

    /**
     Base array, sized by the base coverage and the mark class count
    */
    public final BaseArrayTable getBaseArray() {
        return baseArray;
    }

    /**
     * Used to name the lookup in the format error message.
     */
    public String getLookupName() {
        return "Lookup mark to base";
    }

    @Override
    public void read(BigEndianReader reader) {
        // The five fields start 2 bytes past the subtable offset, after the format field; the
        // reader seeks there only if it is not already in place.
        if (reader.getPosition() != (((offset & 4294967295L) + 2) & 4294967295L)) {
            reader.seek((offset & 4294967295L) + 2 & 4294967295L);
        }

        int markCoverageOffset = reader.readUInt16();
        int baseCoverageOffset = reader.readUInt16();
        this.markClassCount = reader.readUInt16() & 65535;
        int markArrayOffset = reader.readUInt16() & 65535;
        int baseArrayOffset = reader.readUInt16() & 65535;
        // The coverage tables take the subtable offset and the relative offset separately, while
        // the mark and base arrays get an absolute offset computed here; for example, 500 plus 40
        // gives 540.
        this.markCoverage = OffsetTable.<CoverageTable>readTable(new CoverageTable(offset & 4294967295L, markCoverageOffset & 65535), reader);
        this.baseCoverage = OffsetTable.<CoverageTable>readTable(new CoverageTable(offset & 4294967295L, baseCoverageOffset & 65535), reader);
        this.markArray = OffsetTable.<SequenceSubstitution>readTable(new SequenceSubstitution((offset & 4294967295L) + (long) markArrayOffset & 4294967295L), reader);
        // Each covered mark glyph needs exactly one mark record, so a mismatch throws
        // FontFormatException2 before the base array is read.
        if (markArray.getEntryCount() != markCoverage.getGlyphCount()) {
            throw new FontFormatException2(StringHelper.format("Length in glyphs for MarkCoverage={0}"
                                    + "and MarkArray={1} differs but must be the same for {2}",
                            new Object[]{markCoverage.getGlyphCount(), markArray.getEntryCount(), this.getLookupName()}));
        }

        // The base array dimensions come from the tables read above: the base coverage glyph count
        // and markClassCount.
        this.baseArray = OffsetTable.<BaseArrayTable>readTable(
                new BaseArrayTable((offset & 4294967295L) + (long) baseArrayOffset & 4294967295L, baseCoverage.getGlyphCount(), markClassCount), reader);
    }
}
