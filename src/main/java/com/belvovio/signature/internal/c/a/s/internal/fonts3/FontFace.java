/*
 * Parses a subtable whose fields start two bytes past its own offset. The fixed fields are four
 * 16-bit offsets followed by a list of offsets. readPayload reads all fixed fields first, then
 * follows each one. That builds a coverage table, up to three class-definition tables and one
 * lookup set per list entry. getLookupSet returns the lookup sets by their list position.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class FontFace extends SizedOffsetTable {
    protected CoverageTable coverage;
    protected ClassDefTable classDef1 = null;
    protected ClassDefTable classDef2;
    protected ClassDefTable classDef3 = null;
    protected List<LookupSet> lookupSets = new List<LookupSet>();

    public FontFace(long offset, int length) {
        super(offset, length);
    }

    public final CoverageTable getCoverage() {
        return this.coverage;
    }

    public final ClassDefTable getClassDef1() {
        return this.classDef1;
    }

    public final ClassDefTable getClassDef2() {
        return this.classDef2;
    }

    public final ClassDefTable getClassDef3() {
        return this.classDef3;
    }

    /**
     * The entry is null where the stored offset was zero.
     */
    public final LookupSet getLookupSet(int index) {
        return this.lookupSets.get_Item(index);
    }

    @Override
    public void readPayload(BigEndianReader reader) {
        // Offsets are handled as unsigned 32-bit values. For example, a table at 0x100 is read
        // from 0x102, and the seek is skipped when the reader is already there.
        if (reader.getPosition() != ((this.offset & 0xffffffffL) + 2L & 0xffffffffL)) {
            reader.seek((this.offset & 0xffffffffL) + 2L & 0xffffffffL);
        }

        int coverageOffset = reader.readUInt16() & 0xffff;

        int rowPrecedenceOffset = reader.readUInt16() & 0xffff;

        int colPrecedenceOffset = reader.readUInt16() & 0xffff;

        int rowClassInitializerOffset = reader.readUInt16() & 0xffff;

        List<Integer> groupArrayIndices = readIntList(reader);

        this.coverage = OffsetTable.readTable(new CoverageTable(this.offset & 0xffffffffL, coverageOffset), reader);

        // A zero offset means the table is absent, so classDef1 and classDef3 stay null. classDef2
        // is read even when its offset is zero.
        if (rowPrecedenceOffset != 0) {
            this.classDef1 = OffsetTable
                    .readTable(new ClassDefTable(this.offset & 0xffffffffL, rowPrecedenceOffset), reader);
        }

        this.classDef2 = OffsetTable
                .readTable(new ClassDefTable(this.offset & 0xffffffffL, colPrecedenceOffset), reader);
        if (rowClassInitializerOffset != 0) {
            this.classDef3 = OffsetTable
                    .readTable(new ClassDefTable(this.offset & 0xffffffffL, rowClassInitializerOffset), reader);
        }

        for (int i = 0; i < groupArrayIndices.size(); i++) {

            int offset = groupArrayIndices.get_Item(i);
            // A zero entry adds null so later entries keep their index. Unlike the class tables, a
            // LookupSet is given the already summed position, so table 0x200 with entry 0x30
            // yields 0x230.
            if ((offset & 0xffff) == 0) {
                this.lookupSets.addItem(null);
            } else {
                this.lookupSets.addItem(OffsetTable
                        .readTable(new LookupSet((this.offset & 0xffffffffL) + (offset & 0xffff) & 0xffffffffL), reader));
            }
        }
    }
}
