/*
 * Fallback codec that writes array elements with Java object serialization into a stream over the
 * page and reads them back. save opens one ObjectOutputStream, which writes its stream header
 * first and then one object per element. load opens an ObjectInputStream that expects that header
 * and then reads one object per array slot. Checked IOException and ClassNotFoundException are
 * rethrown as the unchecked IOException2 and SerializationException2.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.runtime.serialization.SerializationException2;
import com.belvovio.signature.internal.c.a.a.g.streams3.ByteBufferStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

class SerializableArrayCodec<T> extends ArrayCodec {

    @SuppressWarnings("resource")
    @Override
    public void save(Object array, ByteBuffer page) {
        @SuppressWarnings("unchecked")
        T[] values = (T[]) array;
        ByteBufferStream bufferStream = new ByteBufferStream(page);
        try {
            ObjectOutputStream output = new ObjectOutputStream(bufferStream.toOutputStream());
            try {
                for (T value : values) {
                    output.writeObject(value);
                }
            } finally {
                // Closing flushes the buffered serialized bytes into the page before the wrapper
                // is disposed.
                output.close();
            }
        } catch (IOException e) {
            throw new IOException2(e.getMessage(), e);
        } finally {
            bufferStream.dispose();
        }
    }

    @SuppressWarnings("resource")
    @Override
    public void load(Object array, ByteBuffer page) {
        @SuppressWarnings("unchecked")
        T[] values = (T[]) array;
        ByteBufferStream bufferStream = new ByteBufferStream(page);
        try {
            ObjectInputStream input = new ObjectInputStream(bufferStream.toInputStream());
            try {
                // The count comes from the array length, not from the stream, so the array must
                // match the one that was saved.
                for (int i = 0; i < values.length; i++) {
                    @SuppressWarnings("unchecked")
                    T value = (T) input.readObject();
                    values[i] = value;
                }
            } catch (ClassNotFoundException e) {
                // Only the message is carried over into the new exception.
                throw new SerializationException2(e.getMessage());
            } finally {
                input.close();
            }
        } catch (IOException e) {
            throw new IOException2(e.getMessage(), e);
        } finally {
            bufferStream.dispose();
        }
    }
}
