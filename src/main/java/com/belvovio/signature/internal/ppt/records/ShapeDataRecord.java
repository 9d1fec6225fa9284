/*
 * Byte array record of type 0x2EF1, created only inside this package.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeDataRecord extends ByteArrayRecord
{
    ShapeDataRecord()
    {
        super(0x2EF1);
    }
}
