/*
 * Holds a record of type 4122 with a two-byte payload, whose first byte is set from a style
 * number.
 */
package com.belvovio.signature.internal.shapes4;

class BrushRecord extends RecordBase
{
    BrushRecord()
    {
        setRecordType(4122);
        setDataLength(2);
        data = new byte[2];
    }

    /**
     * Styles 1 and 4 write 1 and styles 2 and 5 write 3; any other style leaves the byte
     * unchanged, which starts at 0.
     */
    void setStyle(int style)
    {
        switch (style)
        {
            case 1:
            case 4:
                data[0] = 1;
                break;
            case 2:
            case 5:
                data[0] = 3;
                break;
        }
    }
}
