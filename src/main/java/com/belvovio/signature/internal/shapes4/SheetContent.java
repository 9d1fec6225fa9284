/*
 * parse reads tagged fields until it reaches field id 0. Id 1 reads cell data, id 2 parses table
 * data, and any other id is skipped according to its wire type. A repeated id replaces the earlier
 * value, and parse leaves headerInfo and worksheet null.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Sheet content read from a tagged binary stream.
 */
class SheetContent {
    SheetRecord headerInfo;
    ReaderState tableData;
    ShapeInfo2 cellData;
    Worksheet worksheet;

    private SheetContent() {
    }

    static SheetContent parse(BinaryReader reader) {
        SheetContent data = new SheetContent();
        while (true) {
            ParseState2 tag = reader.readTag();
            switch (tag.fieldId) {
                case 0:
                    return data;
                case 1:
                    data.cellData = new ShapeInfo2();
                    data.cellData.read(reader);
                    break;
                case 2:
                    data.tableData = ReaderState.parse(reader);
                    break;
                default:
                    reader.skipField(tag.wireType);
                    break;
            }
        }
    }
}
