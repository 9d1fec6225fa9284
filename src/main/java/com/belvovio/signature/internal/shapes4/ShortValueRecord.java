/*
 * Record of type 0x01BB whose 2-byte data is the first two bytes of ByteConverter's encoding of
 * the given value.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.components.office.cells.system.util.ByteConverter;

class ShortValueRecord extends RecordBase
{
    ShortValueRecord(int value)
    {
        setRecordType(0x01BB);
        setDataLength(2);
        data = new byte[getDataLength()];
        System.arraycopy(ByteConverter.toBytes(value), 0, data, 0, 2);
    }
}
