/*
 * Parses a class-based lookup subtable, which SubtableReader creates for lookup format 2 with
 * subformat 2. After its header fields it reads a grid of value-record pairs in stream order. It
 * then loads the coverage table and two class definition tables from offsets relative to the
 * subtable's start. The results are exposed through getters, and the rows are returned as an array
 * copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class ClassBasedSubtable extends LookupRecord {
    private CoverageTable coverage;
    private int startGlyph;
    private int endGlyph;
    private ClassDefTable classDef1;
    private ClassDefTable classDef2;
    private int columnCount;
    private int rowCount;
    private List<ItemArray> rowList;

    public ClassBasedSubtable(long offset, int format) {
        super(offset, format);
        rowList = new List<ItemArray>();
    }

    public final CoverageTable getCoverage() {
        return coverage;
    }

    public final int getStartGlyph() {
        return startGlyph;
    }

    public final int getEndGlyph() {
        return endGlyph;
    }

    public final ClassDefTable getClassDef1() {
        return classDef1;
    }

    public final ClassDefTable getClassDef2() {
        return classDef2;
    }

    public final int getRowCount() {
        return columnCount;
    }

    public final int getColumnCount() {
        return rowCount;
    }

    public final ItemArray[] getRows() {
        return rowList.toArray(new ItemArray[0]);
    }

    @Override
    public void read(BigEndianReader reader) {
        // SubtableReader has already consumed the format word, so the fields start at offset + 2;
        // the seek is skipped when the reader is already there, and the 32-bit offset is masked to
        // stay unsigned.
        if (reader.getPosition() != ((offset & 0xFFFFFFFFL) + 2 & 0xFFFFFFFFL)) {
            reader.seek((offset & 0xFFFFFFFFL) + 2 & 0xFFFFFFFFL);
        }

        int coverageOffset = reader.readUInt16();
        startGlyph = reader.readUInt16();
        endGlyph = reader.readUInt16();
        int classDef1Offset = reader.readUInt16();
        int classDef2Offset = reader.readUInt16();
        columnCount = reader.readUInt16() & 0xFFFF;
        rowCount = reader.readUInt16() & 0xFFFF;

        // The outer loop runs columnCount times and the inner loop rowCount times. Each cell takes
        // up to two value records starting at the current position, so these loops must run before
        // the table loads below, while the reader still sits where the header ended.
        for (int i = 0; i < columnCount; i++) {
            List<TablePair> pair = new List<TablePair>();

            for (int j = 0; j < rowCount; j++) {
                ValueRecordTable classDef1 = null;
                // A zero startGlyph or endGlyph leaves that side of every pair null, and no bytes
                // are read for it.
                if ((startGlyph & 0xFFFF) != 0) {
                    classDef1 = TableLoader.load(
                            new ValueRecordTable(startGlyph, reader.getPosition(), offset & 0xFFFFFFFFL, true),
                            reader);
                }

                ValueRecordTable classDef2 = null;
                if ((endGlyph & 0xFFFF) != 0) {
                    classDef2 = TableLoader.load(
                            new ValueRecordTable(endGlyph, reader.getPosition(), offset & 0xFFFFFFFFL, true),
                            reader);
                }

                pair.addItem(new TablePair(classDef1, classDef2));
            }

            rowList.addItem(new ItemArray(pair));
        }

        coverage = TableLoader.load(new CoverageTable(offset & 0xFFFFFFFFL, coverageOffset & 0xFFFF), reader);
        classDef1 = TableLoader.load(new ClassDefTable(offset & 0xFFFFFFFFL, classDef1Offset & 0xFFFF), reader);
        classDef2 = TableLoader.load(new ClassDefTable(offset & 0xFFFFFFFFL, classDef2Offset & 0xFFFF), reader);
    }
}
