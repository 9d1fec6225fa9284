/*
 * Byte-array record fixed to type 6013, with ByteArrayRecord handling its body.
 */
package com.belvovio.signature.internal.ppt.records;

public class PlaceholderRecord2 extends ByteArrayRecord
{
    PlaceholderRecord2()
    {
        super(6013);
    }
}
