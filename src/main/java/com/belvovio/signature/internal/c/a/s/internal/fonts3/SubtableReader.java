/*
 * Reads the subtables of a lookup. Each 16-bit offset in the list is relative to the lookup's own
 * offset. After reading a subtable's format word, the reader picks the record class from the
 * lookup format and that subformat. Records are appended in list order, so lookupRecords lines up
 * index for index with the offset list.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class SubtableReader extends LookupTableBase {
    @Override
    public void readRules(List<Integer> subTableOffsetList, BigEndianReader reader) {
        for (int i = 0; i < subTableOffsetList.size(); i++) {
            // Example: a lookup at 0x100 with entry 0x20 gives 0x120; the masks keep both values
            // unsigned.
            long subTableOffset = (offset & 0xFFFFFFFFL) + (subTableOffsetList.get_Item(i) & 0xFFFF) & 0xFFFFFFFFL;

            reader.seek(subTableOffset);
            // Leaves the reader at subtable offset + 2, which ClassBasedSubtable.read expects.
            int subFormat = reader.readUInt16() & 0xFFFF;

            // Switches on the lookup's format, not on subFormat. Unmatched combinations fall back
            // to AlignedTableRecord, and format 4 uses MarkToBaseAttachment whatever its
            // subformat.
            switch (format) {
                case 1:
                    if (subFormat == 1) {
                        lookupRecords.addItem(readTable(
                                new CompositeGlyph(subTableOffset, subFormat),
                                reader));
                    } else {
                        lookupRecords.addItem(readTable(
                                new AlignedTableRecord(subTableOffset, subFormat),
                                reader));
                    }
                    break;

                case 2:
                    if (subFormat == 2) {
                        lookupRecords.addItem(readTable(
                                new ClassBasedSubtable(subTableOffset, subFormat),
                                reader));
                    } else {
                        lookupRecords.addItem(readTable(
                                new AlignedTableRecord(subTableOffset, subFormat),
                                reader));
                    }
                    break;

                case 4:
                    lookupRecords.addItem(readTable(
                            new MarkToBaseAttachment(subTableOffset, subFormat),
                            reader));
                    break;

                case 8:
                    if (subFormat == 2) {
                        lookupRecords.addItem(readTable(
                                new FontFace(subTableOffset, subFormat),
                                reader));
                    } else {
                        lookupRecords.addItem(readTable(
                                new AlignedTableRecord(subTableOffset, subFormat),
                                reader));
                    }
                    break;

                default:
                    lookupRecords.addItem(readTable(
                            new AlignedTableRecord(subTableOffset, subFormat),
                            reader));
                    break;
            }
        }
    }
}
