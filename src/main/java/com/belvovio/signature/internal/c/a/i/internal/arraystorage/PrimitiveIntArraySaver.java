/*
 * Writes an int[] value by value through the accessor and, on load, refills each slot of a given
 * int[] in the same order, under accessor.lock.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraystorage;

import com.belvovio.signature.internal.cache.StreamAccessor;

class PrimitiveIntArraySaver extends ArraySaver
{
    @Override
    public void save(Object value, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            for (int b : (int[]) value)
                accessor.writeInt(b);
        }
    }

    @Override
    public void load(Object arr, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            int[] arrTyped = (int[]) arr;

            // Save stores no count, so exactly arrTyped.length ints are read; a differently sized
            // array would read too few or too many.
            for (int i = 0; i < arrTyped.length; i++)
                arrTyped[i] = accessor.readInt();
        }
    }
}
