/*
 * Writes each char of a char[] through the accessor and reads them back, in order, into an
 * existing char[], with accessor.lock held around each pass.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraystorage;

import com.belvovio.signature.internal.cache.StreamAccessor;

class PrimitiveCharArraySaver extends ArraySaver
{
    @Override
    public void save(Object value, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            for (char b : (char[]) value)
                accessor.writeChar(b);
        }
    }

    @Override
    public void load(Object arr, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            char[] arrTyped = (char[]) arr;

            // Save records no length, so this loop reads arrTyped.length chars and the array must
            // be sized as when saved.
            for (int i = 0; i < arrTyped.length; i++)
                arrTyped[i] = accessor.readChar();
        }
    }
}
