/*
 * Binary record with id 661 that holds one string, written by SpreadsheetBinaryHelper from offset
 * 0.
 */
package com.belvovio.signature.internal.shapes4;

class StringRecord5 extends BiffRecord2
{
    StringRecord5(final String text) throws Exception {
        this.recordId = 661;
        // The buffer size is 4 bytes plus two per char, so "abc" needs 10 bytes. A null text
        // throws here.
        this.data = new byte[4 + text.length() * 2];
        SpreadsheetBinaryHelper.writeNullableString(this.data, 0, text);
    }
}
