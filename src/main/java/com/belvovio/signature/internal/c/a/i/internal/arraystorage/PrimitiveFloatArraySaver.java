/*
 * Writes every float of a float[] through the accessor and reads them back in order into an
 * existing float[], holding accessor.lock for the whole pass.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraystorage;

import com.belvovio.signature.internal.cache.StreamAccessor;

class PrimitiveFloatArraySaver extends ArraySaver
{
    @Override
    public void save(Object value, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            for (float b : (float[]) value)
                accessor.writeFloat(b);
        }
    }

    @Override
    public void load(Object arr, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            float[] arrTyped = (float[]) arr;

            // No length is written, so the given array's length decides how many floats are read
            // and must match the saved array.
            for (int i = 0; i < arrTyped.length; i++)
                arrTyped[i] = accessor.readFloat();
        }
    }
}
