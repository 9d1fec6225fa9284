/*
 * Three long fields counted as twelve bytes, four per value, whatever their Java width.
 */
package com.belvovio.signature.internal.records3;

public class TripleLongRecord extends SizedRecord
{
    public long count = 0;
    public long size = 0;
    public long offset = 0;

    @Override
    public int byteSize()
    {
        return 12;
    }
}
