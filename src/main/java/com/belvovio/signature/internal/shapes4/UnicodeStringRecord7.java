/*
 * Sizes the record at four bytes plus two per character, then writes the string from offset 0.
 */
package com.belvovio.signature.internal.shapes4;

class UnicodeStringRecord7 extends BiffRecord2 {

    UnicodeStringRecord7(String string) throws Exception {
        recordId = 0x0228;
        data = new byte[4 + string.length() * 2];
        SpreadsheetBinaryHelper.writeNullableString(data, 0, string);
    }
}
