/*
 * Atom record at version 2 whose inherited value field holds the slide count; checkSum and count
 * start from TypeHelper.convertRadix of 4294967295 with 10.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class DocumentAtomRecord extends AtomBase
{
    public DocumentAtomRecord()
    {
        setVersion(2);
        checkSum = TypeHelper.convertRadix(4294967295L, 10);
        count = TypeHelper.convertRadix(4294967295L, 10);
    }

    public long getSlideCount()
    {
        return this.value;
    }

    public void setSlideCount(long value)
    {
        this.value = value;
    }
}
