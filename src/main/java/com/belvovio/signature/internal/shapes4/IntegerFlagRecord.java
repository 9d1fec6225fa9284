/*
 * Builds a five-byte record with id 0x16b: the four converted bytes of the integer, then one byte
 * that is 1 for a set flag and 0 otherwise.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.ByteConverter;

/**
 * Record holding an integer value and a flag.
 */
class IntegerFlagRecord extends BiffRecord2
{

    /**
     * Constructor.
     */
    IntegerFlagRecord(int value, boolean flag)
    {
        super();
        this.recordId = 0x16b;
        this.data = new byte[5];
        System.arraycopy(ByteConverter.getBytes(value), 0, this.data, 0, 4);
        if (flag)
        {
            this.data[4] = 1;
        }
        else
        {
            this.data[4] = 0;
        }
    }

}
