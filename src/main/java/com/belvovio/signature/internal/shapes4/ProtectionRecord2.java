/*
 * Builds a fixed four-byte record with id 0x23 whose first two bytes are 3 and 0x0f, with the rest
 * zero.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Represents a protection record.
 */
class ProtectionRecord2 extends BiffRecord2
{

    /**
     * Constructor.
     */
    ProtectionRecord2()
    {
        super();
        this.recordId = 0x23;
        this.data = new byte[4];
        this.data[0] = 3;
        this.data[1] = (byte)0x0f;
    }

}
