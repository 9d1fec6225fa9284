/*
 * Pairs an arbitrary value with a VersionedRecord key. Both references are fixed at construction,
 * may be null, and are returned as given.
 */
package com.belvovio.signature.internal.metafile6;

import com.belvovio.signature.internal.emfplus.VersionedRecord;

public class TaggedValue
{
    private final Object value;
    private final VersionedRecord key;

    public TaggedValue(Object value, VersionedRecord key)
    {
        this.value = value;
        this.key = key;
    }

    public final Object getValue()
    {
        return value;
    }

    public final VersionedRecord getKey()
    {
        return key;
    }
}
