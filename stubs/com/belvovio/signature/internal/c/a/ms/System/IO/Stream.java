// Stand-in for the embedded .NET-style runtime's System.IO.Stream (and its bridges to java.io), on java.io.
package com.belvovio.signature.internal.c.a.ms.System.IO;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A sequence of bytes that can be read, written and (where supported) positioned.
 * Seek origins are the runtime's ints: 0 = from the beginning, 1 = from the current position,
 * 2 = from the end.
 */
public abstract class Stream implements IDisposable {

    public abstract boolean canRead();

    public abstract boolean canSeek();

    public abstract long getLength();

    public abstract long getPosition();

    public abstract void setPosition(long value);

    public abstract long seek(long offset, int origin);

    public abstract void setLength(long value);

    /** Reads up to {@code count} bytes into {@code buffer} at {@code offset}; returns 0 at the end. */
    public abstract int read(byte[] buffer, int offset, int count);

    public abstract void write(byte[] buffer, int offset, int count);

    public void close() {
        dispose(true);
    }

    public void dispose() {
        close();
    }

    protected void dispose(boolean disposing) {
    }

    /**
     * A java.io view of this stream, reading from its current position and moving it. Closing the
     * view leaves the stream open.
     */
    public InputStream toInputStream() {
        return new JavaInput(this);
    }

    /** A java.io view of this stream, writing at its current position. Closing the view leaves the stream open. */
    public OutputStream toOutputStream() {
        return new JavaOutput(this);
    }

    /**
     * Reads a java.io input stream into a MemoryStream: the library keeps the streams callers
     * give it (documents, images, certificates) as MemoryStreams and reads their buffers
     * (MemoryStream.getBuffer, toArray). A view made by {@link #toJava} or {@link #toInputStream}
     * gives back its own stream; null stays null.
     */
    public static Stream fromJava(InputStream stream) {
        if (stream == null) {
            return null;
        }
        if (stream instanceof JavaInput) {
            return ((JavaInput) stream).stream;
        }
        try {
            return new MemoryStream(stream.readAllBytes());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Same as {@link #fromJava(InputStream)}. */
    public static Stream E(InputStream stream) {
        return fromJava(stream);
    }

    /** A java.io input view of {@code stream}; null stays null. */
    public static InputStream toJava(Stream stream) {
        return stream == null ? null : stream.toInputStream();
    }

    static long target(long offset, int origin, long position, long length) {
        switch (origin) {
            case 0:
                return offset;
            case 1:
                return position + offset;
            case 2:
                return length + offset;
            default:
                throw new IllegalArgumentException("Invalid seek origin: " + origin);
        }
    }

    /** java.io InputStream over a Stream. */
    private static final class JavaInput extends InputStream {
        final Stream stream;
        private long mark;

        JavaInput(Stream stream) {
            this.stream = stream;
        }

        @Override
        public int read() {
            byte[] one = new byte[1];
            return stream.read(one, 0, 1) <= 0 ? -1 : (one[0] & 0xFF);
        }

        @Override
        public int read(byte[] b, int off, int len) {
            if (len == 0) {
                return 0;
            }
            int n = stream.read(b, off, len);
            return n <= 0 ? -1 : n;
        }

        @Override
        public int available() {
            if (!stream.canSeek()) {
                return 0;
            }
            return (int) Math.max(0, Math.min(Integer.MAX_VALUE, stream.getLength() - stream.getPosition()));
        }

        @Override
        public boolean markSupported() {
            return stream.canSeek();
        }

        @Override
        public synchronized void mark(int readLimit) {
            if (stream.canSeek()) {
                mark = stream.getPosition();
            }
        }

        @Override
        public synchronized void reset() throws IOException {
            if (!stream.canSeek()) {
                throw new IOException("mark/reset not supported");
            }
            stream.setPosition(mark);
        }

        /** Leaves the stream open: its owner disposes it. */
        @Override
        public void close() {
        }
    }

    /** java.io OutputStream over a Stream. */
    private static final class JavaOutput extends OutputStream {
        final Stream stream;

        JavaOutput(Stream stream) {
            this.stream = stream;
        }

        @Override
        public void write(int b) {
            stream.write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            stream.write(b, off, len);
        }

        /** Leaves the stream open: its owner disposes it. */
        @Override
        public void close() {
        }
    }

    /**
     * Read-only Stream over a java.io InputStream. It reports that it cannot seek, as callers copy
     * such streams into a MemoryStream when they need one; bytes pulled from the source are kept,
     * so its length is known and it can still be positioned.
     */
    private static final class InputStreamWrapper extends Stream {
        private InputStream source;
        private byte[] data = new byte[8192];
        private int count;
        private long position;
        private boolean drained;

        InputStreamWrapper(InputStream source) {
            this.source = source;
        }

        private void fill(long upTo) {
            try {
                while (!drained && count < upTo) {
                    if (count == data.length) {
                        data = Arrays.copyOf(data, data.length * 2);
                    }
                    int n = source.read(data, count, data.length - count);
                    if (n < 0) {
                        drained = true;
                    } else {
                        count += n;
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public boolean canRead() {
            return source != null;
        }

        @Override
        public boolean canSeek() {
            return false;
        }

        @Override
        public long getLength() {
            fill(Integer.MAX_VALUE - 8);
            return count;
        }

        @Override
        public long getPosition() {
            return position;
        }

        @Override
        public void setPosition(long value) {
            if (value < 0) {
                throw new IllegalArgumentException("Position must not be negative.");
            }
            position = value;
        }

        @Override
        public long seek(long offset, int origin) {
            long length = origin == 2 ? getLength() : count;
            setPosition(target(offset, origin, position, length));
            return position;
        }

        @Override
        public void setLength(long value) {
            throw new UnsupportedOperationException("The stream does not support writing.");
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            if (source == null) {
                throw new IllegalStateException("Cannot access a closed stream.");
            }
            fill(position + count);
            int n = (int) Math.max(0, Math.min(count, this.count - position));
            if (n > 0) {
                System.arraycopy(data, (int) position, buffer, offset, n);
                position += n;
            }
            return n;
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            throw new UnsupportedOperationException("The stream does not support writing.");
        }

        @Override
        protected void dispose(boolean disposing) {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                source = null;
            }
        }
    }
}
