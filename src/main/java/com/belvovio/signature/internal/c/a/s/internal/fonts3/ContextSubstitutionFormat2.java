/*
 * Reads a class-based context substitution subtable. read moves to just after the format field,
 * reads the coverage and class-definition offsets, loads the list of rule sets, and then loads the
 * coverage and class-definition tables at offsets taken relative to the subtable start. getRuleSet
 * then gives indexed access to the loaded rule sets.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class ContextSubstitutionFormat2 extends LookupRecord {

    private CoverageTable coverage;

    public final CoverageTable getCoverage() {
        return coverage;
    }

    private ClassDefTable classDefinition;

    public final ClassDefTable getClassDefinition() {
        return classDefinition;
    }

    private List<HighlightColorFormatter<RangeTable>> ruleSets;

    public final HighlightColorFormatter<RangeTable> getRuleSet(int index) {
        return ruleSets.get_Item(index);
    }

    public ContextSubstitutionFormat2(long offset, int format) {
        super(offset, format);
    }

    public String getFormatName() {
        return "Context substitution Format2";
    }

    @Override
    public void read(BigEndianReader reader) {
        //  verify that we are still at the expected position
        if (reader.getPosition() != ((offset & 0xffffffffL) + 2L & 0xffffffffL)) {
            reader.seek((offset & 0xffffffffL) + 2L & 0xffffffffL);
        }

        int coverageOffset = reader.readUInt16() & 0xffff;
        int classDefOffset = reader.readUInt16() & 0xffff;

        // The rule-set list is read right after the two offsets and before the coverage and
        // class-definition tables are loaded from their offsets, with each entry taken relative to
        // the subtable start.
        ruleSets = HighlightColorFormatter.readList(RangeTable.class, offset & 0xffffffffL, reader, true);

        this.coverage = OffsetTable.readTable(new CoverageTable(offset & 0xffffffffL, coverageOffset), reader);
        this.classDefinition = OffsetTable.readTable(new ClassDefTable(offset & 0xffffffffL, classDefOffset), reader);
    }
}
