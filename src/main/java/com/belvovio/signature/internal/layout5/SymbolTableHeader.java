/*
 * Reads a header from a BaseReader and keeps only a few values: the version, plus the format type
 * for version 2 and a string index for format 3. Every other value is read and discarded just to
 * move the stream forward.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class SymbolTableHeader {

    int version;
    int formatType;
    int stringIndex;

    SymbolTableHeader(BaseReader reader) throws Exception {
        reader.readInt();
        // The mask gives an unsigned value from 0 to 65535, so a raw -1 becomes 65535.
        version = reader.readShort() & 0xFFFF;
        if (version == 2) {
            readString(reader);
            readString(reader);
            reader.readShort();
            formatType = reader.readShort() & 0xFFFF;
            // Format types other than 1 and 3 read nothing more, which leaves stringIndex at 0.
            switch (formatType) {
                case 1: {
                    reader.readShort();
                    readString(reader);
                    reader.readShort();
                    break;
                }
                case 3: {
                    reader.readInt();
                    readString(reader);
                    stringIndex = reader.readInt();
                    break;
                }
            }
        }
    }

    /**
     * Reads chars up to a zero char. The terminator is consumed but not appended, so a string
     * whose first char is zero comes back empty.
     */
    private static String readString(BaseReader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        char c;
        while ((c = reader.readChar()) != '\0') {
            sb.append(c);
        }
        return sb.toString();
    }
}
