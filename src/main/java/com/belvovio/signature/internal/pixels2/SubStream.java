/*
 * Presents a base stream as though it began at a start offset. Position, length and seeks from
 * origin 0 are shifted by startPosition, while reads and writes go straight to the base stream.
 * Both constructors take the start offset under a class-wide lock, either from the source's
 * current position or from a given one. A source that is a Supplier is used as it is; any other
 * source is resolved through StreamCache. The result is then wrapped with
 * SynchronizedStream.synchronizedStream. On disposal the base stream is closed only when
 * disposeStream is set.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pathcallbacks.Supplier;
import com.belvovio.signature.internal.compat.embedded.slides.internal.streams.SynchronizedStream;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import java.util.Arrays;

public class SubStream extends DisposableBase implements Supplier {
    private final Stream2 baseStream;
    private final Object lock = new Object();
    /**
     * This is the absolute base-stream offset that maps to view position 0; it is fixed at
     * construction.
     */
    protected final long startPosition;
    private boolean disposeStream;
    /**
     * This lock is static, so construction is serialized across all instances.
     */
    private static Object globalLock = new Object();

    public SubStream(Stream2 stream) {
        this(stream, false);
    }

    public SubStream(Stream2 stream, boolean disposeStream) {
        this(stream, disposeStream, false);
    }

    protected SubStream(Stream2 stream, boolean disposeStream, boolean useExistingInstance) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        synchronized (globalLock) {
            this.disposeStream = disposeStream;
            // Without an explicit position, the view starts wherever the source stream currently
            // is.
            this.startPosition = stream.getPosition();
            Stream2 target;
            // The useExistingInstance flag is passed to StreamCache only for sources that are not
            // Suppliers.
            if (TypeHelper.isType(stream, Supplier.class)) {
                target = stream;
            } else {
                target = StreamCache.getInstance().resolve(stream, useExistingInstance);
            }
            this.baseStream = SynchronizedStream.synchronizedStream(target);
        }
    }

    public SubStream(Stream2 stream, long position, boolean disposeStream) {
        this(stream, position, disposeStream, false);
    }

    SubStream(Stream2 stream, long position, boolean disposeStream, boolean useExistingInstance) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        synchronized (globalLock) {
            // Position 0 is always accepted, even for an empty stream; any other position must lie
            // in [0, length). For a length of 10, positions 0 to 9 pass and 10 throws.
            if (position < 0 || (position != 0 && position >= stream.getLength())) {
                throw new ArgumentOutOfRangeException("startPosition");
            }
            this.disposeStream = disposeStream;
            this.startPosition = position;
            Stream2 target;
            if (TypeHelper.isType(stream, Supplier.class)) {
                target = stream;
            } else {
                target = StreamCache.getInstance().resolve(stream, useExistingInstance);
            }
            this.baseStream = SynchronizedStream.synchronizedStream(target);
        }
    }


    public long getPosition() {
        checkNotDisposed();
        // For example, with startPosition 100 and the base stream at 130, this returns 30, and
        // setPosition(30) moves the base back to 130.
        return baseStream.getPosition() - startPosition;
    }

    public void setPosition(long value) {
        checkNotDisposed();
        baseStream.setPosition(value + startPosition);
    }

    public Stream2 getBaseStream() {
        checkNotDisposed();
        return baseStream;
    }

    public boolean isDisposeStream() {
        checkNotDisposed();
        return disposeStream;
    }

    public long getLength() {
        checkNotDisposed();
        return baseStream.getLength() - startPosition;
    }


    public boolean canSeek() {
        checkNotDisposed();
        return baseStream.canSeek();
    }

    public void writeBytes(byte[] source) {
        checkNotDisposed();
        if (source == null) {
            throw new ArgumentNullException("bytes");
        }
        baseStream.write(source, 0, source.length);
    }

    public void writeByte8(byte value) {
        checkNotDisposed();
        baseStream.writeByte(value);
    }

    public int readBytes(byte[] dest) {
        checkNotDisposed();
        if (dest == null) {
            throw new ArgumentNullException("bytes");
        }
        return baseStream.read(dest, 0, dest.length);
    }

    public byte[] toArray() {
        checkNotDisposed();
        byte[] all = TypeHelper.asType(baseStream, SynchronizedStream.class).toByteArray();
        // All base content is fetched and only the bytes from startPosition onward are kept; a
        // start past the data yields an empty array.
        return Arrays.copyOfRange(all, (int) Math.min(startPosition, all.length), all.length);
    }


    public byte[] copyBytes(long position, long bytesCount) {
        checkNotDisposed();
        // The position is view-relative and must lie in [0, getLength()). The requested bytes must
        // also end within the view, so with length 10 and position 8 at most 2 bytes are allowed.
        // A count of 0 returns an empty array.
        if (position >= getLength() || position < 0) {
            throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
        }
        if (bytesCount > getLength()) {
            throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
        }
        if (position + bytesCount > getLength() && bytesCount > 0) {
            throw new ArgumentException("Reading so many bytes will cause passing the stream end.");
        }
        // A stream that cannot seek is accepted only if it already sits at the requested position.
        if (baseStream.canSeek()) {
            setPosition(position);
        } else {
            if (getPosition() != position) {
                throw new XmpRuntimeException("Cannot seek to the desired position. The stream does not support seeking.");
            }
        }
        byte[] copiedBytes = new byte[(int) bytesCount];
        long pos = 0;
        byte[] tmpBuffer = new byte[4096];

        long remBytes = bytesCount;
        // Bytes are copied in chunks of at most 4096. Any read that returns fewer bytes than asked
        // ends the copy with an exception instead of looping.
        while (remBytes > 0) {
            int bytesToRead = (int) MathUtil.min(tmpBuffer.length, remBytes);
            int readBytes = baseStream.read(tmpBuffer, 0, bytesToRead);
            if (readBytes != bytesToRead) {
                throw new XmpRuntimeException(StringHelper.concat(new String[]{"Copy operation cannot complete. Cannot read ", Int32Helper.format(bytesToRead), " bytes."}));
            }
            System.arraycopy(tmpBuffer, 0, copiedBytes, (int) pos, bytesToRead);
            pos += bytesToRead;
            remBytes -= bytesToRead;
        }
        return copiedBytes;
    }


    public int read(byte[] buffer, int offset, int count) {
        checkNotDisposed();
        return baseStream.read(buffer, offset, count);
    }


    public int readByte() {
        checkNotDisposed();
        return baseStream.readByte();
    }


    public long seek(long offset, int origin) {
        checkNotDisposed();
        // Only origin 0 has startPosition added to the offset. Origins 1 and 2 pass the offset
        // through unchanged, and any other origin moves nothing. Either way, the returned position
        // is view-relative.
        switch (origin) {
            case 0:
                baseStream.seek(offset + startPosition, 0);
                break;
            case 1:
                baseStream.seek(offset, 1);
                break;
            case 2:
                baseStream.seek(offset, 2);
                break;
        }
        return getPosition();
    }

    public void rewind() {
        checkNotDisposed();
        baseStream.seek(startPosition, 0);
    }


    public void writeRange(byte[] buffer, int offset, int length) {
        checkNotDisposed();
        baseStream.write(buffer, offset, length);
    }

    public void setDisposeStream(boolean value) {
        // Unlike the getter, this setter does not check disposal.
        disposeStream = value;
    }

    protected void afterDispose() {
    }

    protected void beforeDispose() {
    }

    /**
     * Disposes the inner stream
     */
    @Override
    protected void onDisposed() {
        // super.onDisposed runs even if closing the base stream throws.
        try {
            disposeOwnedStream();
        } finally {
            super.onDisposed();
        }
    }

    protected void disposeOwnedStream() {
        // When disposeStream is false, the base stream stays open for its other users.
        // afterDispose runs even when the close is skipped because the base stream is an already
        // disposed SharedStream.
        if (disposeStream) {
            beforeDispose();
            try {
                SharedStream shared = TypeHelper.asType(baseStream, SharedStream.class);
                if (shared != null && shared.isDisposed())
                        return;
                baseStream.dispose();
            } finally {
                afterDispose();
            }
        }
    }

    @Override
    public Object get() {
        checkNotDisposed();
        // The lock root is the base stream's own root when it is a Supplier, and this instance's
        // lock otherwise.
        return SharedStream.syncRootOf(getBaseStream(), lock);
    }
}
