/*
 * Reads and writes 32-bit floats at byte offsets of a BaseStream, either one value or a run of
 * consecutive values, converting through Int64Encoder.converter and one shared 4-byte scratch
 * buffer. Every method that touches that buffer is synchronized on the accessor. The seek and the
 * read or write that follows are also done under the lock from getSyncRoot(stream), so they stay
 * together. The untyped read and write entry points go through the Float methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess;

import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.encoding.Int64Encoder;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

class FloatStreamAccessor extends ImageSizeBlock {

    /**
     * Holds one encoded value and is reused by every call, which is why the methods that use it
     * lock the accessor.
     */
    private final byte[] buffer = new byte[4];

    public synchronized Float readFloatObject(BaseStream stream, long offset) {
        synchronized (getSyncRoot(stream)) {
            stream.setPosition(offset);
            stream.read(buffer, 0, 4);
            return Int64Encoder.converter.readFloat(buffer, 0);
        }
    }

    public synchronized float readFloat(BaseStream stream, long offset) {
        synchronized (getSyncRoot(stream)) {
            stream.setPosition(offset);
            stream.read(buffer, 0, 4);
            return Int64Encoder.converter.readFloat(buffer, 0);
        }
    }

    /**
     * Reads size values back to back starting at position and stores them from floats[offset]
     * upward; for example position 40, offset 2, size 3 fills floats[2] to floats[4] from bytes 40
     * to 51.
     */
    @Override
    public synchronized void readValues(BaseStream stream, long position, Object data, int offset, int size) {
        float[] floats = (float[]) data;
        int index = 0;
        synchronized (getSyncRoot(stream)) {
            stream.setPosition(position);
            while (index < size) {
                stream.read(buffer, 0, 4);
                floats[offset++] = Int64Encoder.converter.readFloat(buffer, 0);
                index++;
            }
        }
    }

    public synchronized void writeFloatObject(Float value, BaseStream stream, long offset) {
        // Encoding happens before the stream lock is taken, because only the seek and the write
        // need the stream.
        Int64Encoder.converter.writeFloat(value, buffer, 0);
        synchronized (getSyncRoot(stream)) {
            stream.setPosition(offset);
            stream.write(buffer, 0, 4);
        }
    }

    public synchronized void writeFloat(float value, BaseStream stream, long offset) {
        Int64Encoder.converter.writeFloat(value, buffer, 0);
        synchronized (getSyncRoot(stream)) {
            stream.setPosition(offset);
            stream.write(buffer, 0, 4);
        }
    }

    /**
     * Here index is the first array slot and offset is the number of values written; for example
     * index 2, offset 3 writes floats[2], floats[3] and floats[4] as 12 bytes starting at
     * position.
     */
    @Override
    public synchronized void writeValues(Object data, long index, long offset, BaseStream stream, long position) {
        float[] floats = (float[]) data;
        // without a source array zeros are written
        if (floats == null) {
            buffer[0] = (byte) 0;
            buffer[1] = (byte) 0;
            buffer[2] = (byte) 0;
            buffer[3] = (byte) 0;
        }

        synchronized (getSyncRoot(stream)) {
            stream.setPosition(position);
            for (long i = 0; i < offset; i++) {
                if (floats != null) {
                    // The array position is a long, so it is narrowed to int on each pass before
                    // indexing.
                    int value = (int) index;
                    Int64Encoder.converter.writeFloat(floats[value], buffer, 0);
                }

                stream.write(buffer, 0, 4);
                index++;
            }
        }
    }

    @Override
    public int getElementSize() {
        return 4;
    }

    @Override
    public void write(Object data, BaseStream stream, long offset) {
        // The cast means any object other than a Float throws ClassCastException.
        writeFloatObject((Float)data, stream, offset);
    }

    @Override
    public Object read(BaseStream stream, long offset) {
        return readFloatObject(stream, offset);
    }
}
