/*
 * Reads a format 2 single substitution lookup: a coverage offset followed by the substitute list,
 * with the coverage table loaded relative to the lookup's own offset.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class SingleSubstitutionFormat2 extends LookupRecord {
    private CoverageTable coverage;
    private List<Integer> substitutes;

    public final CoverageTable getCoverage() {
        return coverage;
    }

    public final int getSubstituteCount() {
        return substitutes.size();
    }

    public final Integer[] getSubstitutes() {
        return substitutes.toArray(new Integer[0]);
    }

    public String getFormatName() {
        return "Single substitution Format2";
    }

    public SingleSubstitutionFormat2(long anchor, int type) {
        super(anchor, type);
        substitutes = new List<Integer>();
    }

    @Override
    public void read(BigEndianReader reader) {
        // Reading starts two bytes past the offset, after the format field; the seek is skipped
        // when the reader is already at that position.
        if (reader.getPosition() != ((offset & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL)) {
            reader.seek((offset & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL);
        }

        int coverageOffset = (int) (reader.readUInt16() & 0xFFFF);
        substitutes = readIntList(reader);
        // Coverage is read last, after the substitutes, using the offset that was read first.
        coverage = readTable(new CoverageTable(offset & 0xFFFFFFFFL, coverageOffset), reader);
    }
}
