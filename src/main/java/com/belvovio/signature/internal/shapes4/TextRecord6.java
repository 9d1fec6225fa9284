/*
 * Builds a BIFF record with id 0x173 whose data is a 4-byte run count followed by text written by
 * SpreadsheetBinaryHelper from offset 4.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ported.system.ByteConverter;

class TextRecord6 extends BiffRecord2
{
    TextRecord6()
    {
        recordId = 0x173;
    }

    void writeString(int runsCount, String text)
        throws Exception
    {
        // Sizes the data at 8 bytes plus two per character, so "abc" gives 14.
        data = new byte[8 + text.length() * 2];
        System.arraycopy(ByteConverter.toBytes(runsCount), 0, data, 0, 4);
        SpreadsheetBinaryHelper.writeString(data, 4, text);
    }
}
