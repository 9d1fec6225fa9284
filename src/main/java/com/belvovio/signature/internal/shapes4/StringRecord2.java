package com.belvovio.signature.internal.shapes4;

/**
 * Record holding a single string value.
 */
class StringRecord2 extends BiffRecord2 {

    /**
     * Creates the record for the given string.
     *
     * @param value the string to store
     */
    StringRecord2(String value) throws Exception {
        this.recordId = 551;
        // Four bytes plus two per character, so "abc" takes 10 bytes.
        this.data = new byte[4 + value.length() * 2];
        SpreadsheetBinaryHelper.writeNullableString(this.data, 0, value);
    }
}
