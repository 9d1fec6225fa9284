/*
 * Reads one sheet entry from a tagged binary message. parse pushes a read limit and loops over
 * tags: fields 1 to 3 become id, name and target, each field 6 submessage goes to parseIndexMap,
 * and unknown fields are skipped. Every field 6 adds exactly one integer pair to indexMap, so
 * repeated entries accumulate and a repeated key overwrites the earlier one. The flag field is
 * never set by parse.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;

class SheetRecord
{
    int id;
    String name;
    String target;
    HashMap indexMap;
    boolean flag;
    
    SheetRecord() {
        this.indexMap = new HashMap();
    }
    
    static SheetRecord parse(final BinaryReader binaryReader) {
        final SheetRecord sheetRecord = new SheetRecord();
        binaryReader.readAndPushLimit();
        while (true) {
            final ParseState2 tag = binaryReader.readTag();
            switch (tag.fieldNumber) {
                // field number 0 marks the end of the message
                case 0: {
                    return sheetRecord;
                }
                case 1: {
                    // The value is read as 64 bits and the cast keeps only the low 32 bits.
                    sheetRecord.id = (int)binaryReader.readInt64();
                    continue;
                }
                case 2: {
                    sheetRecord.name = binaryReader.readString();
                    continue;
                }
                case 3: {
                    sheetRecord.target = binaryReader.readString();
                    continue;
                }
                case 6: {
                    parseIndexMap(binaryReader, sheetRecord);
                    continue;
                }
                default: {
                    binaryReader.skipField(tag.tag);
                    continue;
                }
            }
        }
    }
    
    private static void parseIndexMap(final BinaryReader binaryReader, final SheetRecord sheetRecord) {
        binaryReader.readAndPushLimit();
        // -1 stands for not seen. An explicit key of -1 is therefore treated as absent and the
        // entry maps value to value, and a value that never arrives stays -1.
        int value = -1;
        int key = -1;
        while (true) {
            final ParseState2 tag = binaryReader.readTag();
            switch (tag.fieldNumber) {
                case 0: {
                    // without an explicit key the value maps to itself
                    if (key != -1) {
                        sheetRecord.indexMap.put(key, value);
                        return;
                    }
                    sheetRecord.indexMap.put(value, value);
                    return;
                }
                case 1: {
                    value = (int)binaryReader.readInt64();
                    continue;
                }
                case 2: {
                    key = (int)binaryReader.readInt64();
                    continue;
                }
                default: {
                    binaryReader.skipField(tag.tag);
                    continue;
                }
            }
        }
    }
}
