/*
 * Stores an array of arbitrary objects with Java serialization, one writeObject per element, and
 * reads them back into a caller-supplied array of the same length. Save and load each open their
 * own object stream over the accessor's Stream while holding accessor.lock, so the header and
 * elements written by one save must be consumed by exactly one load.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraystorage;

import com.belvovio.signature.internal.shared.core.runtime.internal.Exceptions.Runtime.Serialization.SerializationException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.cache.StreamAccessor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class ObjectArraySaver<T> extends ArraySaver
{
    @Override
    public void save(Object container, StreamAccessor accessor)
    {
        T[] arr = (T[]) container;
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            Stream stream = accessor.getStream();
            try
            {
                // Constructing the ObjectOutputStream writes the serialization header at once; the
                // ObjectInputStream built in load reads that header before any element.
                ObjectOutputStream os = new ObjectOutputStream(new BufferedOutputStream(stream.toOutputStream()));
                try
                {
                    for (T v : arr)
                        os.writeObject(v);
                }
                finally
                {
                    // Closing flushes the buffered bytes through to the stream returned by
                    // toOutputStream and also closes that stream; skipping it could leave elements
                    // sitting in the buffer.
                    os.close();
                }
            }
            catch (IOException e)
            {
                // The checked java.io.IOException is rethrown as the project's own IOException,
                // keeping both message and cause.
                throw new com.belvovio.signature.internal.shared.core.runtime.internal.Exceptions.IO.IOException(e.getMessage(), e);
            }
        }
    }

    @Override
    public void load(Object container, StreamAccessor accessor)
    {
        T[] arr = (T[]) container;
        // This comes from the runtime array. An array created as Object[] that held Strings
        // therefore keeps them, because each String is an instance of Object.
        Class elementClass = arr.getClass().getComponentType();

        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            Stream stream = accessor.getStream();
            try
            {
                // The number of objects read is taken from arr.length, because save stores no
                // count.
                ObjectInputStream is = new ObjectInputStream(new BufferedInputStream(stream.toInputStream()));
                try
                {
                    for (int i = 0; i < arr.length; i++)
                    {
                        // only values that are instances of the element class are kept
                        T val = (T) is.readObject();
                        // For example, loading into a String[] while the stream holds an Integer
                        // leaves that slot null instead of failing.
                        if (val != null && elementClass.isInstance(val))
                            arr[i] = val;
                        else
                            arr[i] = null;

                    }
                }
                catch (ClassNotFoundException e)
                {
                    // Raised when an element's class can't be found; the new exception carries
                    // only the message, not the cause.
                    throw new SerializationException(e.getMessage());
                }
                finally
                {
                    is.close();
                }
            }
            catch (IOException e)
            {
                throw new com.belvovio.signature.internal.shared.core.runtime.internal.Exceptions.IO.IOException(e.getMessage(), e);
            }
        }
    }
}
