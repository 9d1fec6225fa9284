/*
 * Holds a fixed 8-byte part with magic and reserved values, then four bytes per identifier; three
 * identifiers give 8 + 12 = 20.
 */
package com.belvovio.signature.internal.records3;

public class IdListRecord extends SizedRecord
{
    public long magic = 134248036L;
    public long reserved = 0L;
    public int[] identifiers = new int[0];

    @Override
    public int byteSize()
    {
        return SIZE + this.identifiers.length * 4;
    }

    private static final int SIZE = 8;
}
