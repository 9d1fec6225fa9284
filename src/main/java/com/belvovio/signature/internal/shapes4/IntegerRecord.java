/*
 * Wraps an Integer parameter in a record with id 0x1a whose 4-byte body holds its value; any other
 * parameter type fails at the cast.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.ByteConverter;

class IntegerRecord extends BiffRecord2
{
    IntegerRecord(Object parameter)
    {
        recordId = 0x1a;
        data = new byte[4];
        System.arraycopy(ByteConverter.getBytes(((Integer)parameter).intValue()), 0, data, 0, 4);
    }
}
