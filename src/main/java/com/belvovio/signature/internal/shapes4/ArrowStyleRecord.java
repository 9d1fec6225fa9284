/*
 * Builds a two-byte record of type 51 that maps style 0, 1 and 2 to first byte 3, 2 and 1; any
 * other style leaves both bytes zero.
 */
package com.belvovio.signature.internal.shapes4;

class ArrowStyleRecord extends RecordBase
{
    ArrowStyleRecord(int style)
    {
        setRecordType(51);
        setDataLength(2);
        data = new byte[2];

        switch (style)
        {
            case 0:
                data[0] = 3;
                break;
            case 1:
                data[0] = 2;
                break;
            case 2:
                data[0] = 1;
                break;
        }
    }
}
