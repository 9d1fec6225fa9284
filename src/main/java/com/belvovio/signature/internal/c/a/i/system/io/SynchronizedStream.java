package com.belvovio.signature.internal.c.a.i.system.io;

/**
 * Represents stream that is thread-safe representation of specified stream.
 */
class SynchronizedStream extends Stream {
    /**
     * All access goes through lock. Code holding a direct reference to this stream bypasses it.
     */
    private final Stream stream;

    /**
     * A private lock object, so outside code synchronizing on the wrapper does not block these
     * calls.
     */
    private final Object lock;

    /**
     * Initializes new instance of the SynchronizedStream class.
     * 
     * @param stream
     *            Stream
     */
    SynchronizedStream(Stream stream) {
        // A null stream is not rejected here. The first delegated call then throws
        // NullPointerException.
        this.stream = stream;
        this.lock = new Object();
    }

    /**
     * Gets a value indicating whether the current stream supports reading.
     * 
     * @return Boolean
     */
    @Override
    public boolean canRead() {
        // Even capability queries take the lock, so they cannot interleave with a call in progress
        // on another thread.
        synchronized (lock) {
            return stream.canRead();
        }
    }

    /**
     * Gets a value indicating whether the current stream supports seeking.
     * 
     * @return Boolean
     */
    @Override
    public boolean canSeek() {
        synchronized (lock) {
            return stream.canSeek();
        }
    }

    /**
     * Gets a value indicating whether the current stream supports writing.
     * 
     * @return Boolean
     */
    @Override
    public boolean canWrite() {
        synchronized (lock) {
            return stream.canWrite();
        }
    }

    /**
     * Gets the length in bytes of the stream.
     * 
     * @return long
     */
    @Override
    public long getLength() {
        synchronized (lock) {
            return stream.getLength();
        }
    }

    /**
     * Gets the position of the current stream.
     * 
     * @return long
     */
    @Override
    public long getPosition() {
        synchronized (lock) {
            return stream.getPosition();
        }
    }

    @Override
    public void setPosition(long value) {
        // Each call is atomic on its own. A seek followed by a read from one thread can still
        // interleave with another thread's calls.
        synchronized (lock) {
            stream.setPosition(value);
        }
    }

    /**
     * Clears all buffers for this stream and causes any buffered data to be
     * written to the underlying device.
     */
    @Override
    public void flush() {
        synchronized (lock) {
            stream.flush();
        }
    }

    /**
     * Reads a block of bytes from the stream and writes the data in a given
     * buffer.
     * 
     * @param buffer
     *            Byte[]
     * @param offset
     *            int
     * @param count
     *            int
     * @return Int32
     */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        synchronized (lock) {
            return stream.read(buffer, offset, count);
        }
    }

    /**
     * Reads a byte from the stream and advances the position within the stream
     * by one byte, or returns -1 if at the end of the stream.
     * 
     * @return Int32
     */
    @Override
    public int readByte() {
        synchronized (lock) {
            return stream.readByte();
        }
    }

    /**
     * Sets the position within the current stream to the specified value.
     * 
     * @param offset
     *            long
     * @param origin
     *            int
     * @return the result of the underlying stream's seek
     */
    @Override
    public long seek(long offset, int origin) {
        synchronized (lock) {
            return stream.seek(offset, origin);
        }
    }

    /**
     * Sets the length of the current stream to the specified value.
     * 
     * @param value
     *            long
     */
    @Override
    public void setLength(long value) {
        synchronized (lock) {
            stream.setLength(value);
        }
    }

    /**
     * Writes a block of bytes to the current stream using data from a buffer.
     * 
     * @param buffer
     *            Byte[]
     * @param offset
     *            int
     * @param count
     *            int
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        synchronized (lock) {
            stream.write(buffer, offset, count);
        }
    }

    @Override
    public void writeByte(byte value) {
        synchronized (lock) {
            stream.writeByte(value);
        }
    }
}
