/*
 * Writes each long of a long[] through the accessor and reads them back in order into a
 * caller-supplied long[], holding accessor.lock throughout.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraystorage;

import com.belvovio.signature.internal.cache.StreamAccessor;

class PrimitiveLongArraySaver extends ArraySaver
{
    @Override
    public void save(Object value, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            for (long b : (long[]) value)
                accessor.writeLong(b);
        }
    }

    @Override
    public void load(Object arr, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            long[] arrTyped = (long[]) arr;

            // The read count is the array's length, since no length is saved; it must equal the
            // length of the array that was written.
            for (int i = 0; i < arrTyped.length; i++)
                arrTyped[i] = accessor.readLong();
        }
    }
}
