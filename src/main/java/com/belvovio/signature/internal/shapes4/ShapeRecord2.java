/*
 * Reads a length-limited tagged message whose field 1 holds a nested block of attributes: an
 * unsigned index, a title and a format string. Both loops read tags until field number 0 and skip
 * any unknown field by its raw tag, so unrecognised fields don't stop parsing.
 */
package com.belvovio.signature.internal.shapes4;

class ShapeRecord2 {
    /**
     * Stays -1 when the attribute block has no field 1.
     */
    int index = -1;
    String title;
    String format;

    void readFrom(BinaryReader reader) {
        reader.readAndPushLimit();
        int fieldId = 0;
        do {
            ParseState2 result = reader.readTag();
            fieldId = result.fieldNumber;
            switch (fieldId) {
                case 0: {
                    break;
                }
                case 1: {
                    readAttributes(reader);
                    break;
                }
                default: {
                    reader.skipField(result.rawTag);
                    break;
                }
            }
        }
        while (fieldId != 0);
    }

    private void readAttributes(BinaryReader reader) {
        // The nested block is read under its own pushed limit, in the same way readFrom starts.
        reader.readAndPushLimit();
        int fieldId = 0;
        do {
            ParseState2 result = reader.readTag();
            fieldId = result.fieldNumber;
            switch (fieldId) {
                case 0: {
                    break;
                }
                case 1: {
                    index = reader.readUInt32();
                    break;
                }
                case 2: {
                    title = reader.readString();
                    break;
                }
                case 3: {
                    format = reader.readString();
                    break;
                }
                default: {
                    reader.skipField(result.rawTag);
                    break;
                }
            }
        }
        while (fieldId != 0);
    }
}
