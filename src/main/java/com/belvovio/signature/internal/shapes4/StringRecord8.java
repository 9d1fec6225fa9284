/*
 * Record id 44; writeString builds a 6 + 2 * length buffer (12 bytes for "abc") holding two bytes
 * of the int, then the string from offset 2.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.ByteConverter;

class StringRecord8 extends BiffRecord2
{
    StringRecord8()
    {
        recordId = 44;
    }

    void writeString(int i, String s) throws Exception {
        data = new byte[6 + 2 * s.length()];
        byte bytes[] = ByteConverter.toBytes(i);
        System.arraycopy(bytes, 0, data, 0, 2);
        SpreadsheetBinaryHelper.writeString(data, 2, s);
    }
}
