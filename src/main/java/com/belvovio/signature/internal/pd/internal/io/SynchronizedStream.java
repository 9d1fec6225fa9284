/*
 * Wraps another BaseStream and forwards each overridden call to it while holding one private lock
 * object, so calls made through the same wrapper run one at a time. The lock belongs to this
 * wrapper only, so calls made on the wrapped stream directly, or through a second wrapper, are not
 * serialized with these.
 */
package com.belvovio.signature.internal.pd.internal.io;

/// Thread safe proxy for Stream
class SynchronizedStream extends BaseStream {
    private final BaseStream stream;
    /**
     * A private object rather than this, so outside code that synchronizes on the wrapper cannot
     * hold up these calls.
     */
    private final Object lock;

    /**
     * The stream is not checked here; a null stream fails on the first forwarded call.
     */
    SynchronizedStream(BaseStream stream) {
        this.stream = stream;
        this.lock = new Object();
    }

    @Override
    public boolean canRead() {
        synchronized (this.lock) {
            return this.stream.canRead();
        }
    }

    @Override
    public boolean canSeek() {
        synchronized (this.lock) {
            return this.stream.canSeek();
        }
    }

    @Override
    public boolean canWrite() {
        synchronized (this.lock) {
            return this.stream.canWrite();
        }
    }

    @Override
    public long getLength() {
        synchronized (this.lock) {
            return this.stream.getLength();
        }
    }

    /**
     * Each call holds the lock only for itself, so a getPosition followed by setPosition can
     * interleave with another thread's reads or writes.
     */
    @Override
    public long getPosition() {
        synchronized (this.lock) {
            return this.stream.getPosition();
        }
    }

    @Override
    public void setPosition(long value) {
        synchronized (this.lock) {
            this.stream.setPosition(value);
        }
    }

    @Override
    public void flush() {
        synchronized (this.lock) {
            this.stream.flush();
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        synchronized (this.lock) {
            return this.stream.read(buffer, offset, count);
        }
    }

    @Override
    public int readByte() {
        synchronized (this.lock) {
            return this.stream.readByte();
        }
    }

    /**
     * Seek moves and reports the position within one locked call, unlike a separate setPosition
     * and getPosition pair.
     */
    @Override
    public long seek(long offset, int origin) {
        synchronized (this.lock) {
            return this.stream.seek(offset, origin);
        }
    }

    @Override
    public void setLength(long value) {
        synchronized (this.lock) {
            this.stream.setLength(value);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        synchronized (this.lock) {
            this.stream.write(buffer, offset, count);
        }
    }

    @Override
    public void writeByte(byte value) {
        synchronized (this.lock) {
            this.stream.writeByte(value);
        }
    }
}
