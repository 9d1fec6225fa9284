/*
 * Wraps another stream so that each forwarded call runs while holding one private lock, letting
 * several threads share the inner stream one call at a time. Every override shown takes the lock,
 * calls the same-named method of the wrapped stream and returns its result unchanged.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

class SynchronizedStream extends AsyncStream {
    /**
     * Private monitor object, so outside code cannot take it. Two wrappers built over the same
     * inner stream hold separate locks and do not exclude each other.
     */
    private final Object lock;

    private AsyncStream stream;

    /**
     * The locking only holds if callers reach the inner stream through this wrapper alone. The
     * stream argument is stored as given.
     */
    SynchronizedStream(AsyncStream stream) {
        this.stream = stream;
        lock = new Object();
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
    public long getPosition() {
        synchronized (this.lock) {
            return this.stream.getPosition();
        }
    }

    @Override
    public long getLength() {
        synchronized (this.lock) {
            return this.stream.getLength();
        }
    }

    /**
     * Each call locks on its own, so reading the position and then setting it is not atomic.
     * Callers that need both steps together must hold their own lock around them.
     */
    @Override
    public void setPosition(long value) {
        synchronized (lock) {
            stream.setPosition(value);
        }
    }

    @Override
    public void flush() {
        synchronized (this.lock) {
            this.stream.flush();
        }
    }

    @Override
    public int read(byte[] b, int offset, int n) {
        synchronized (this.lock) {
            return this.stream.read(b, offset, n);
        }
    }

    @Override
    public int readByte() {
        synchronized (this.lock) {
            return this.stream.readByte();
        }
    }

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
    public void write(byte[] b, int offset, int n) {
        synchronized (this.lock) {
            this.stream.write(b, offset, n);
        }
    }

    @Override
    public void writeByte(byte b) {
        synchronized (this.lock) {
            this.stream.writeByte(b);
        }
    }
}
