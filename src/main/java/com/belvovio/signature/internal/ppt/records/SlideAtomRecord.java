/*
 * Byte-array record created with type 6010, constructible only inside its package.
 */
package com.belvovio.signature.internal.ppt.records;

public class SlideAtomRecord extends ByteArrayRecord
{
    SlideAtomRecord()
    {
        super(6010);
    }
}
