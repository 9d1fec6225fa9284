/*
 * Writes a Boolean[] element by element to the accessor's stream and, on load, fills a
 * caller-supplied Boolean[] with values read back in the same order, holding accessor.lock for
 * each whole pass.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraystorage;

import com.belvovio.signature.internal.cache.StreamAccessor;

class BooleanArraySaver extends ArraySaver
{
    @Override
    public void save(Object value, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            for (Boolean b : (Boolean[]) value)
                accessor.writeBoolean(b);
        }
    }

    @Override
    public void load(Object arr, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            Boolean[] arrTyped = (Boolean[]) arr;

            // Save writes no length, so the array's own length sets how many values are read and
            // must match the array that was saved.
            for (int i = 0; i < arrTyped.length; i++)
                arrTyped[i] = accessor.readBoolean();
        }
    }
}
