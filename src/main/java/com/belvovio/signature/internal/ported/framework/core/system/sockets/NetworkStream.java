/*
 * Adapts a connected, blocking, stream-type Socket to the ColorSpace2 stream API. The constructor
 * validates the socket and fixes an access mode: 1 allows reading, 2 writing and 3 both.
 * Synchronous read and write and the asynchronous begin/end pairs check the buffer range, forward
 * to the socket, and rewrap any RuntimeException it throws as IOException2. Length, position and
 * seeking are unsupported. Disposal, whether explicit or from finalize, closes the socket only if
 * the stream owns it, then drops the reference and zeroes access. After that, every call that runs
 * checkNotDisposed throws ObjectDisposedException2.
 */
package com.belvovio.signature.internal.ported.framework.core.system.sockets;

import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.ported.framework.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.ported.framework.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.ported.framework.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.ported.framework.core.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.ported.framework.core.system.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.ported.framework.core.runtime.threading.Timeout;
import com.belvovio.signature.internal.ported.framework.core.runtime.AsyncCallback;
import com.belvovio.signature.internal.ported.framework.core.runtime.AsyncResult;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class NetworkStream extends ColorSpace2 implements Disposable {
    /**
     * When true, disposal closes the socket; when false, the caller remains responsible for
     * closing it.
     */
    private final boolean ownsSocket;
    private Socket socket;
    /**
     * Read live by canRead and canWrite; disposal sets it to 0, so both then return false.
     */
    private int access;
    /**
     * writable and readable are snapshots of canWrite and canRead taken in the constructor.
     * Disposal does not reset them, while the two methods follow the current access value.
     */
    private boolean writable;
    private boolean readable;
    /**
     * Makes dispose run its body once, and makes checkNotDisposed throw from then on.
     */
    private boolean disposed = false;

    public NetworkStream(Socket socket, boolean ownsSocket) {
        // Defaults access to 3, which canRead and canWrite both accept, so the stream can read and
        // write.
        this(socket, 3, ownsSocket);
    }

    public NetworkStream(Socket socket, int access, boolean ownsSocket) {
        // The checks run in this order, so a null socket is reported before any type, connection
        // or blocking problem. The socket type must be 1, which the message calls Stream.
        if (socket == null) {
            throw new ArgumentNullException2("socket is null");
        } else if (socket.getSocketType() != 1) {
            throw new ArgumentException2("Socket is not of type Stream", "socket");
        } else if (!socket.isConnected()) {
            throw new IOException2("Not connected");
        } else if (!socket.isBlocking()) {
            throw new IOException2("Operation not allowed on a non-blocking socket.");
        } else {
            this.socket = socket;
            this.ownsSocket = ownsSocket;
            this.access = access;
            // These must come after access is assigned, because canRead and canWrite read
            // this.access. Computed earlier, they would see 0 and yield false.
            this.readable = this.canRead();
            this.writable = this.canWrite();
        }
    }

    @Override
    public boolean canRead() {
        return this.access == 3 || this.access == 1;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        return this.access == 3 || this.access == 2;
    }

    @Override
    public long getLength() {
        // Length, position and seeking all throw NotSupportedException3, consistent with canSeek
        // returning false.
        throw new NotSupportedException3();
    }

    @Override
    public long getPosition() {
        throw new NotSupportedException3();
    }

    @Override
    public void setPosition(long value) {
        throw new NotSupportedException3();
    }

    @Override
    public int getReadTimeout() {
        // A receive timeout of 0 or below is reported as Timeout.Infinite: 0 and -5 both map to
        // it, while 3000 is returned unchanged.
        int readTimeout = this.socket.getReceiveTimeout();
        return readTimeout <= 0 ? Timeout.Infinite : readTimeout;
    }

    @Override
    public int getWriteTimeout() {
        // Same mapping, applied to the socket's send timeout.
        int readTimeout = this.socket.getSendTimeout();
        return readTimeout <= 0 ? Timeout.Infinite : readTimeout;
    }

    @Override
    public AsyncResult beginRead(byte[] buffer, int offset, int size, AsyncCallback callback, Object state) {
        this.checkNotDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer is null");
        } else {
            int bytesCount = buffer.length;
            // offset may equal the buffer length, and size must fit in what remains. With a
            // 10-byte buffer, offset 10 with size 0 passes, while offset 4 with size 7 fails
            // because 11 exceeds 10.
            if (offset >= 0 && offset <= bytesCount) {
                if (size >= 0 && offset + size <= bytesCount) {
                    // Reads the field once, so the null test and the call below use the same
                    // reference even if dispose clears the field in between.
                    Socket s = this.socket;
                    if (s == null) {
                        throw new IOException2("Connection closed");
                    } else {
                        try {
                            return s.beginReceive(buffer, offset, size, 0, callback, state);
                        } catch (RuntimeException cause) {
                            throw new IOException2("BeginReceive failure", cause);
                        }
                    }
                } else {
                    throw new ArgumentOutOfRangeException2("offset+size exceeds the size of buffer");
                }
            } else {
                throw new ArgumentOutOfRangeException2("offset exceeds the size of buffer");
            }
        }
    }

    @Override
    public AsyncResult beginWrite(byte[] buffer, int offset, int size, AsyncCallback callback, Object state) {
        this.checkNotDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer is null");
        } else {
            int bytesCount = buffer.length;
            if (offset >= 0 && offset <= bytesCount) {
                // Same range rules as beginRead: offset within 0..length, and offset plus size no
                // greater than length.
                if (size >= 0 && offset + size <= bytesCount) {
                    Socket s = this.socket;
                    if (s == null) {
                        throw new IOException2("Connection closed");
                    } else {
                        try {
                            return s.beginSend(buffer, offset, size, 0, callback, state);
                        } catch (RuntimeException cause) {
                            throw new IOException2("BeginWrite failure", cause);
                        }
                    }
                } else {
                    throw new ArgumentOutOfRangeException2("offset+size exceeds the size of buffer");
                }
            } else {
                throw new ArgumentOutOfRangeException2("offset exceeds the size of buffer");
            }
        }
    }

    @Override
    protected void finalize() {
        // The garbage-collection path passes false, so an owned socket is still closed but
        // Ignore.release is skipped.
        this.dispose(false);
    }

    @Override
    protected void dispose(boolean disposing) {
        // The flag makes repeated calls do nothing, including a finalize that follows an explicit
        // dispose.
        if (!this.disposed) {
            this.disposed = true;
            if (this.ownsSocket && this.socket != null) {
                this.socket.close();
            }

            // The reference is cleared and access zeroed whether or not the socket was owned, so
            // the stream cannot reach even an unowned socket after disposal.
            this.socket = null;
            this.access = 0;
            if (disposing) {
                // Runs only on explicit disposal, never from finalize.
                Ignore.release(this);
            }

        }
    }

    @Override
    public int endRead(AsyncResult asyncResult) {
        this.checkNotDisposed();
        if (asyncResult == null) {
            throw new ArgumentNullException2("async result is null");
        } else {
            Socket s = this.socket;
            if (s == null) {
                throw new IOException2("Connection closed");
            } else {
                try {
                    // Returns whatever endReceive returns for the operation that beginRead started
                    // on this socket.
                    return s.endReceive(asyncResult);
                } catch (RuntimeException cause) {
                    throw new IOException2("EndRead failure", cause);
                }
            }
        }
    }

    @Override
    public void endWrite(AsyncResult asyncResult) {
        this.checkNotDisposed();
        if (asyncResult == null) {
            throw new ArgumentNullException2("async result is null");
        } else {
            Socket s = this.socket;
            if (s == null) {
                throw new IOException2("Connection closed");
            } else {
                try {
                    s.endSend(asyncResult);
                } catch (RuntimeException cause) {
                    throw new IOException2("EndWrite failure", cause);
                }
            }
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        this.checkNotDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer is null");
        } else if (offset >= 0 && offset <= buffer.length) {
            if (count >= 0 && offset + count <= buffer.length) {
                Socket s = this.socket;
                if (s == null) {
                    throw new IOException2("Connection closed");
                } else {
                    try {
                        // One receive call with no loop, unlike write, so the result is whatever
                        // that single call returns.
                        return s.receive(buffer, offset, count, 0);
                    } catch (RuntimeException cause) {
                        throw new IOException2("Read failure", cause);
                    }
                }
            } else {
                throw new ArgumentOutOfRangeException2("offset+size exceeds the size of buffer");
            }
        } else {
            throw new ArgumentOutOfRangeException2("offset exceeds the size of buffer");
        }
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotSupportedException3();
    }

    @Override
    public void setLength(long value) {
        throw new NotSupportedException3();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        this.checkNotDisposed();
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        } else if (offset >= 0 && offset <= buffer.length) {
            // Written as length minus offset, this check cannot overflow. With a 10-byte buffer,
            // offset 4 and count Integer.MAX_VALUE compares 2147483647 with 6 and fails.
            if (count >= 0 && count <= buffer.length - offset) {
                Socket s = this.socket;
                if (s == null) {
                    throw new IOException2("Connection closed");
                } else {
                    try {
                        // keep sending until the whole range has been written
                        int bytesWritten;
                        // send returns how many bytes it took, and the next call starts just after
                        // them. For count 10, if the first send returns 6, the second sends 4
                        // bytes from offset+6, and the loop ends when bytesWritten reaches 10.
                        for (bytesWritten = 0; count - bytesWritten > 0; bytesWritten += s.send(buffer, offset + bytesWritten, count - bytesWritten, 0)) {
                        }

                    } catch (RuntimeException cause) {
                        throw new IOException2("Write failure", cause);
                    }
                }
            } else {
                throw new ArgumentOutOfRangeException2("offset+size exceeds the size of buffer");
            }
        } else {
            throw new ArgumentOutOfRangeException2("offset exceeds the size of buffer");
        }
    }

    private void checkNotDisposed() {
        if (this.disposed) {
            // Uses the runtime type's name, so a subclass reports its own class name in the
            // exception.
            throw new ObjectDisposedException2(ObjectUtil.getType(this).getName());
        }
    }

}
