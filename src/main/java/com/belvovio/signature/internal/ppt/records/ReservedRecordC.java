/*
 * Byte-array record fixed to record type 0x2eec.
 */
package com.belvovio.signature.internal.ppt.records;

public class ReservedRecordC extends ByteArrayRecord
{
    ReservedRecordC()
        {
            super(0x2eec);
        }
}
