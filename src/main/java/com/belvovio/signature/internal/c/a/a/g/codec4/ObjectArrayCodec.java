/*
 * Writes each element through a BinaryFormatter over a stream that wraps the page, and reads the
 * elements back in the same order. The element count is not written. load reads exactly as many
 * objects as the target array has slots, so the array must have the length that was used when
 * saving.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import com.belvovio.signature.internal.ported.platform.core.system.binary.BinaryFormatter;
import com.belvovio.signature.internal.c.a.a.g.streams3.ByteBufferStream;

import java.nio.ByteBuffer;

public class ObjectArrayCodec<T> extends ArrayCodec {

    @SuppressWarnings("resource")
    @Override
    public void save(Object array, ByteBuffer page) {
        @SuppressWarnings("unchecked")
        T[] objects = (T[]) array;
        ByteBufferStream bufferStream = new ByteBufferStream(page);
        try {
            BinaryFormatter output = new BinaryFormatter();
            for (T obj : objects) {
                output.writeObject(bufferStream, obj);
            }
        } finally {
            // Runs in finally so dispose happens even when a write throws.
            bufferStream.dispose();
        }
    }

    @SuppressWarnings("resource")
    @Override
    public void load(Object array, ByteBuffer page) {
        @SuppressWarnings("unchecked")
        T[] objects = (T[]) array;

        BinaryFormatter input = new BinaryFormatter();
        ByteBufferStream bufferStream = new ByteBufferStream(page);
        try {
            for (int i = 0; i < objects.length; i++) {
                @SuppressWarnings("unchecked")
                T value = (T) input.readObject(bufferStream);
                objects[i] = value;
            }
        } finally {
            // Same as in save: the stream is disposed even if a read fails partway through the
            // array.
            bufferStream.dispose();
        }
    }
}
