/*
 * Writes a boolean[] value by value to the accessor and, on load, overwrites each slot of a given
 * boolean[] with values read back in the same order, all while holding accessor.lock.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraystorage;

import com.belvovio.signature.internal.cache.StreamAccessor;

class PrimitiveBooleanArraySaver extends ArraySaver
{
    @Override
    public void save(Object value, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            for (boolean b : (boolean[]) value)
                accessor.writeBoolean(b);
        }
    }

    @Override
    public void load(Object arr, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            boolean[] arrTyped = (boolean[]) arr;

            // The read count comes from the array's length, since save writes none; it must equal
            // the saved array's length.
            for (int i = 0; i < arrTyped.length; i++)
                arrTyped[i] = accessor.readBoolean();
        }
    }
}
