/*
 * Wraps a ColorSpace2 stream as a view that starts at the stream position seen at construction.
 * Every position and length it reports or accepts is relative to that origin. Each public method
 * except the static unwrap first checks that the wrapper is not disposed, then forwards to the
 * stream, shifting absolute positions by the origin. readBytes adds bounds checks and a chunked
 * copy. Disposing releases the stream only when the wrapper was built as its owner, with hook
 * methods around that release.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.shaded.lib.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.lib.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.lib.core.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class SearchContext extends DisposableBase {
    /**
     * Stream position at construction. It is subtracted from stream positions and lengths, and
     * added back when they are set.
     */
    private final long origin;
    private final ColorSpace2 stream;
    private final boolean ownsStream;

    public SearchContext(ColorSpace2 stream) {
        // The one-argument form never disposes the stream.
        this(stream, false);
    }

    public SearchContext(ColorSpace2 stream, boolean ownsStream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        } else {
            this.stream = stream;
            this.ownsStream = ownsStream;
            // Example: a stream at position 100 with length 1100 gives a view with position 0 and
            // length 1000.
            this.origin = this.stream.getPosition();
        }
    }

    public long getPosition() {
        verifyNotDisposed();
        return this.stream.getPosition() - this.origin;
    }

    public void setPosition(long position) {
        verifyNotDisposed();
        this.stream.setPosition(position + this.origin);
    }

    public ColorSpace2 getStream() {
        verifyNotDisposed();
        return this.stream;
    }

    public long getLength() {
        verifyNotDisposed();
        return this.stream.getLength() - this.origin;
    }

    public void setLength(long length) {
        verifyNotDisposed();
        this.stream.setLength(length + this.origin);
    }

    /**
     * Static and null-tolerant: a null context gives null, and no disposed check is made.
     */
    public static ColorSpace2 unwrap(SearchContext context) {
        ColorSpace2 result = null;
        if (context != null) {
            result = context.stream;
        }
        return result;
    }

    public void write(byte[] bytes) {
        verifyNotDisposed();
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }
        this.stream.write(bytes, 0, bytes.length);
    }

    public void writeByte(byte value) {
        verifyNotDisposed();
        this.stream.writeByte(value);
    }

    public int readFully(byte[] bytes) {
        verifyNotDisposed();
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }
        // Makes one read call over the whole array and returns that call's count without looping.
        return this.stream.read(bytes, 0, bytes.length);
    }

    public byte[] readAll() {
        verifyNotDisposed();
        // For an empty region this throws, since position 0 is not below length 0.
        return readBytes(0L, getLength());
    }

    public byte[] readBytes(long position, long count) {
        int chunkSize;
        verifyNotDisposed();
        // Checks run in order: the start lies inside the region, the count is no larger than the
        // region, and start plus count stays within it. With length 1000, readBytes(900, 200)
        // fails the third check.
        if (position >= getLength() || position < 0) {
            throw new ArgumentOutOfRangeException2("position", "The starting position is out of stream bounds.");
        } else if (count > getLength()) {
            throw new ArgumentOutOfRangeException2("bytesCount", "The stream does not contain so many bytes.");
        } else if (count + position > getLength() && count > 0) {
            throw new ArgumentException2("Reading so many bytes will cause passing the stream end.");
        } else {
            // A seekable stream is moved to the start; otherwise the stream must already be there.
            if (this.stream.canSeek()) {
                setPosition(position);
            } else if (getPosition() != position) {
                throw new IllegalStateException("Cannot seek to the desired position. The stream does not support seeking.");
            }
            byte[] result = new byte[((int) count)];
            long copied = 0;
            byte[] buffer = new byte[4096];
            // Copies through a 4096-byte buffer, so 10000 bytes take reads of 4096, 4096 and 1808.
            // Any short read throws instead of returning partial data.
            while (count > 0) {
                chunkSize = (int) MathHelper.min(buffer.length, count);
                if (this.stream.read(buffer, 0, chunkSize) != chunkSize) {
                    throw new IllegalStateException(StringUtils.concat(new String[]{"Copy operation cannot complete. Cannot read ",
                            NumberFormatter.formatInt(chunkSize), " bytes."}));
                }
                System.arraycopy(buffer, 0, result, (int) copied, chunkSize);
                copied += (long) chunkSize;
                count -= (long) chunkSize;
            }
            return result;
        }
    }

    public int read(byte[] buffer, int offset, int count) {
        verifyNotDisposed();
        return this.stream.read(buffer, offset, count);
    }

    public int readByte() {
        verifyNotDisposed();
        return this.stream.readByte();
    }

    public long seek(long offset, int seekOrigin) {
        verifyNotDisposed();
        // Only absolute seeks are shifted by the start of the wrapped region.
        if (seekOrigin == 0) {
            this.stream.seek(offset + this.origin, seekOrigin);
        } else {
            this.stream.seek(offset, seekOrigin);
        }
        // Returns the position relative to the origin. With origin 100, seek(10, 0) moves the
        // stream to 110 and returns 10.
        return getPosition();
    }

    public void rewind() {
        verifyNotDisposed();
        // Moves the stream back to the origin, which is relative position 0.
        this.stream.seek(this.origin, 0);
    }

    public void write(byte[] buffer, int offset, int count) {
        verifyNotDisposed();
        this.stream.write(buffer, offset, count);
    }

    @Override
    protected void onDispose() {
        // The finally lets the base disposal run even if releasing the stream throws.
        try {
            releaseStream();
        } finally {
            super.onDispose();
        }
    }

    private void releaseStream() {
        // A stream passed in without ownership is not disposed here.
        if (this.ownsStream) {
            onDisposing();
            try {
                this.stream.dispose();
            } finally {
                onDisposed();
            }
        }
    }

    /**
     * Empty hooks for subclasses. They are called only around disposing an owned stream.
     */
    protected void onDisposing() {
    }

    protected void onDisposed() {
    }
}
