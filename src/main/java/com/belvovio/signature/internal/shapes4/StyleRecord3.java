/*
 * Holds a record of type 4159 whose first payload byte starts at 1.
 */
package com.belvovio.signature.internal.shapes4;

class StyleRecord3 extends RecordBase
{
    StyleRecord3()
    {
        setRecordType(4159);
        setDataLength(2);
        data = new byte[2];
        data[0] = 1;
    }

    /**
     * Types 70 and 72 clear the byte, then bit 2 is added when flagged: type 70 flagged gives 2,
     * other types flagged give 3. Other types keep any earlier value.
     */
    void updateFlags(int shapeType, RecordState state)
    {
        switch (shapeType)
        {
            case 72:
            case 70:
                data[0] = 0;
                break;
        }
        if (state.isFlagged())
            data[0] |= 2;
    }
}
