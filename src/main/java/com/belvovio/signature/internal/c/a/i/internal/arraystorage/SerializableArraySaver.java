/*
 * Writes each array element straight into the accessor's Stream with a BinarySerializer and reads
 * them back in order, one deserialize call per slot of the caller-supplied array. No count is
 * stored, so the array's length must match the saved one.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraystorage;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.cache.StreamAccessor;
import com.belvovio.signature.internal.shared.core.runtime.internal.serialization.BinarySerializer;

public class SerializableArraySaver<T> extends ArraySaver
{
    @Override
    public void save(Object arr, StreamAccessor accessor)
    {
        T[] arrTyped = (T[]) arr;
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            Stream stream = accessor.getStream();
            BinarySerializer serializer = new BinarySerializer();
            for (T item : arrTyped)
                serializer.serialize(stream, item);
        }
    }

    @Override
    public void load(Object arr, StreamAccessor accessor)
    {
        T[] arrTyped = (T[]) arr;
        BinarySerializer serializer = new BinarySerializer();
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            Stream stream = accessor.getStream();
            for (int i = 0; i < arrTyped.length; i++)
                arrTyped[i] = (T) serializer.deserialize(stream);
        }
    }
}
