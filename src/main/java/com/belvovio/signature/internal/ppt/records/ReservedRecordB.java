/*
 * Byte-array record fixed to record type 0x2ee6.
 */
package com.belvovio.signature.internal.ppt.records;

public class ReservedRecordB extends ByteArrayRecord
{
    ReservedRecordB()
        {
            super(0x2ee6);
        }
}
