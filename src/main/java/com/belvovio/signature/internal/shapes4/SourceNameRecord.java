/*
 * Builds a record whose first four bytes stay zero, followed by the name written from offset 4
 * when there is one.
 */
package com.belvovio.signature.internal.shapes4;

class SourceNameRecord extends BiffRecord2 {

    SourceNameRecord(SourceNameInfo info) throws Exception {
        recordId = 0x0468;

        int dataLength = 4;
        String name = info.getName();
        if (name != null) {
            dataLength += 4 + name.length() * 2;
        }

        data = new byte[dataLength];

        int offset = 4;
        if (name != null) {
            SpreadsheetBinaryHelper.writeString(data, offset, name);
        }
    }
}
