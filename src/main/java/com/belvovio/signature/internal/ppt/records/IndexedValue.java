/*
 * Pairs an index with an int or string value, both stored by RecordArrayBase.
 */
package com.belvovio.signature.internal.ppt.records;

public class IndexedValue extends RecordArrayBase
{
    public IndexedValue(int index, int val)
    {
        super(index, val);
    }

    public IndexedValue(int index, String str)
    {
        super(index, str);
    }
}
