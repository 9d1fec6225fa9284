/*
 * Writes a double[] as a run of doubles through the accessor and reads the run back into a
 * caller-supplied double[] of matching length, under accessor.lock.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraystorage;

import com.belvovio.signature.internal.cache.StreamAccessor;

class PrimitiveDoubleArraySaver extends ArraySaver
{
    @Override
    public void save(Object value, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            for (double b : (double[]) value)
                accessor.writeDouble(b);
        }
    }

    @Override
    public void load(Object arr, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            double[] arrTyped = (double[]) arr;

            // The loop trusts the array's length for the read count, because nothing written by
            // save records how many values follow.
            for (int i = 0; i < arrTyped.length; i++)
                arrTyped[i] = accessor.readDouble();
        }
    }
}
