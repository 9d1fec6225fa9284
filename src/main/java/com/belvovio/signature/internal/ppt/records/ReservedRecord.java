/*
 * Byte-array record fixed to record type 0xfb6.
 */
package com.belvovio.signature.internal.ppt.records;

public class ReservedRecord extends ByteArrayRecord
{
    ReservedRecord()
        {
            super(0xfb6);
        }
}
