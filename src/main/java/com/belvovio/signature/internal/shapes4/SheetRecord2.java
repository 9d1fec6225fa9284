/*
 * Decodes a list of sheet records from a tag-based binary reader. Each read first pushes a length
 * limit, then loops over tags until a field number of 0 ends the message. Known field numbers are
 * decoded and any other field is skipped using its tag value.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class SheetRecord2 {

    /**
     * The sheet index from field 1, left at 0 when the field is absent.
     */
    int index;
    ReaderState state;

    static ArrayList readSheetRecords(final BinaryReader binaryReader) {
        final ArrayList list = new ArrayList();
        binaryReader.readAndPushLimit();
        while (true) {
            // Each field-1 entry is a nested sheet record, so the list keeps their order and any
            // duplicates.
            final ParseState2 tag = binaryReader.readTag();
            switch (tag.fieldNumber) {
                case 0: {
                    return list;
                }
                case 1: {
                    list.add(readSheetRecord(binaryReader));
                    continue;
                }
                default: {
                    binaryReader.skipField(tag.value);
                    continue;
                }
            }
        }
    }

    static SheetRecord2 readSheetRecord(final BinaryReader binaryReader) {
        final SheetRecord2 sheetRecord = new SheetRecord2();
        binaryReader.readAndPushLimit();
        while (true) {
            final ParseState2 tag = binaryReader.readTag();
            switch (tag.fieldNumber) {
                case 0: {
                    return sheetRecord;
                }
                case 1: {
                    sheetRecord.index = binaryReader.readInt32();
                    continue;
                }
                case 2: {
                    // Field 2 is decoded by ReaderState; a repeated field 2 replaces the earlier
                    // value.
                    sheetRecord.state = ReaderState.parse(binaryReader);
                    continue;
                }
                default: {
                    binaryReader.skipField(tag.value);
                    continue;
                }
            }
        }
    }
}
