/*
 * Record 453 holding a format name: four bytes plus two per character, written by
 * SpreadsheetBinaryHelper.writeString.
 */
package com.belvovio.signature.internal.shapes4;

class StringRecord3 extends BiffRecord2 {
    StringRecord3(CellFormatFlags format) throws Exception {
        recordId = 453;
        data = new byte[4 + format.name.length() * 2];
        SpreadsheetBinaryHelper.writeString(data, 0, format.name);
    }
}
