/*
 * Acts as a Stream2 that is always empty: writes and setLength discard their input, reads yield no
 * data, and length, position and seek results stay 0.
 */
package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;

class NullStream extends Stream2 {
    public NullStream() {
    }

    @Override
    public void flush(){
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return true;
    }

    @Override
    public long getLength() {
        return 0;
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public void setPosition(long position) {
        // Unlike seek, which accepts any offset and returns 0, setting the position throws
        // NotSupportedException.
        throw new NotSupportedException("The NullStream does not support setPosition operation.");
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        return 0;
    }

    @Override
    public int readByte() {
        // -1 marks end of stream, matching read returning 0 bytes.
        return -1;
    }

    @Override
    public void writeByte(byte value) {
    }

    @Override
    public void setLength(long value) {
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
    }

    @Override
    public long seek(long offset, int origin) {
        return 0;
    }
}
