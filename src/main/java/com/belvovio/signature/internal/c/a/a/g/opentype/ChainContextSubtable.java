/*
 * Reads a header at the table's offset: a fixed-point version, three ushort offsets, an optional
 * count and an optional record count. From these it loads up to four child tables relative to the
 * table offset. Two are ClassDefTables, from backtrackOffset and substCount, one is a
 * MarkGlyphSetsTable from recordCount and one is a MarkToMarkTable from inputOffset. Each child
 * field stays null unless its value is nonzero, and super.read runs after all child loads.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.tables.FontTable;

public class ChainContextSubtable extends FontTable {
    private float lookupVersion;

    private ClassDefTable backtrackCoverage;

    private ClassDefTable inputCoverage;

    private MarkGlyphSetsTable lookaheadCoverage;

    private MarkToMarkTable lookupRecords;

    /**
     * The four child fields start null so that any table whose value is zero stays absent after
     * read.
     */
    public ChainContextSubtable(RenderContext2 context, long index, long offset, long tag) {
        super(context, index, offset, tag);
        this.backtrackCoverage = null;
        this.inputCoverage = null;
        this.lookaheadCoverage = null;
        this.lookupRecords = null;
    }

    @Override
    public void read(BinaryReader s) {
        s.setPosition(((long) this.getOffset() & 4294967295L));
        this.lookupVersion = s.readFixed();
        int backtrackOffset = s.readUInt16();
        int inputOffset = s.readUInt16();
        int lookaheadOffset = s.readUInt16();
        // If any of the three offsets equals 10, substCount is not read and stays 0, so the reader
        // does not advance and the input class table is not loaded.
        boolean isCoverageOffsets = (backtrackOffset & 65535) == 10 || (inputOffset & 65535) == 10 || (lookaheadOffset & 65535) == 10;
        int substCount = isCoverageOffsets ? 0 : s.readUInt16();
        // The record count is read only when the version read equals 1.2; otherwise it stays 0 and
        // no MarkGlyphSetsTable is loaded.
        int recordCount = this.lookupVersion == (float) 1.2 ? s.readUInt16() : 0;
        // The backtrack class table loads first, while the other three are tried in the order
        // substCount, recordCount, inputOffset.
        if ((backtrackOffset & 65535) != 0)
            this.backtrackCoverage = OpenTypeTable.loadTable(new ClassDefTable(((long) this.getOffset() & 4294967295L), (backtrackOffset & 65535)), s);
        if ((substCount & 65535) != 0)
            this.inputCoverage = OpenTypeTable.loadTable(new ClassDefTable(((long) this.getOffset() & 4294967295L), (substCount & 65535)), s);
        if ((recordCount & 65535) != 0)
            this.lookaheadCoverage = OpenTypeTable.loadTable(new MarkGlyphSetsTable(((long) this.getOffset() & 4294967295L), (recordCount & 65535)), s);
        if ((inputOffset & 65535) != 0)
            this.lookupRecords = OpenTypeTable.loadTable(new MarkToMarkTable(((long) this.getOffset() & 4294967295L), (inputOffset & 65535)), s);
        super.read(s);
    }
}
