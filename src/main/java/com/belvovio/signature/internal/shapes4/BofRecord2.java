/*
 * Builds record 128 with a 48-byte payload whose first 16 bytes stay zero.
 */
package com.belvovio.signature.internal.shapes4;

class BofRecord2 extends BiffRecord2
{
    BofRecord2() throws Exception
    {
        recordId = 128;
        data = new byte[5 * 8 + 8];
        // Each writeString returns the position just past the string it wrote, so the four strings
        // are packed back to back from offset 16.
        int pos = SpreadsheetBinaryHelper.writeString(data, 16, "xl");
        pos = SpreadsheetBinaryHelper.writeString(data, pos, "4");
        pos = SpreadsheetBinaryHelper.writeString(data, pos, "4");
        pos = SpreadsheetBinaryHelper.writeString(data, pos, "4505");
    }
}
