/*
 * Abstract base for readers of a PSD image data section held in a shared stream container. The
 * constructor rejects null inputs, records the stream's current position and derives the bytes per
 * row from the header's width and bit depth. Subclasses read through readBytes and readBytesRange,
 * which fail with PsdImageException on a short read and update the tracked position. Every stream
 * access locks the container's sync root, and getSyncRoot returns that same object so callers can
 * lock alongside these reads.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.core.api.imaging.internal.threading.SyncRootProvider;

public abstract class PsdDataReader
        implements ImageDataSource,
        SyncRootProvider {
    private final StreamContainer stream;
    private final PsdHeader header;
    private final long dataOffset;
    private final int rowLength;
    private final Object syncLock = new Object();
    private long position;

    public PsdDataReader(StreamContainer streamContainer, long offset, PsdHeader psdHeader) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }
        if (psdHeader == null) {
            throw new ArgumentNullException("psdHeader");
        }
        // The starting position is read under the container's lock so another user of the shared
        // stream cannot move it in between.
        synchronized (streamContainer.getSyncRoot()) {
            this.stream = streamContainer;
            this.position = streamContainer.getPosition();
        }
        this.header = psdHeader;
        this.dataOffset = offset;
        // At one bit per pixel, rows are packed and rounded up to whole bytes: a width of 10 gives
        // (10 + 7) / 8 = 2.
        if (this.header.getBitDepth() == 1) {
            this.rowLength = (psdHeader.getWidth() + 7) / 8;
        } else {
            // For example, a width of 10 at 16 bits per sample gives 10 * 16 / 8 = 20 bytes per
            // row.
            this.rowLength = psdHeader.getWidth() * this.header.getBitDepth() / 8;
        }
    }

    @Override
    public long getLength() {
        // The long cast keeps the product from overflowing int: offset 26, row length 20, height
        // 100 and 3 channels give 26 + 6000 = 6026.
        return this.dataOffset + this.rowLength * ((long) this.header.getHeight() * this.header.getChannels());
    }

    protected StreamContainer getStream() {
        return this.stream;
    }

    protected PsdHeader getHeader() {
        return this.header;
    }

    protected long getDataOffset() {
        return this.dataOffset;
    }

    protected int getRowLength() {
        return this.rowLength;
    }

    protected long getPosition() {
        return this.position;
    }

    protected void setPosition(long value) {
        this.position = value;
    }

    protected void readBytes(byte[] byteArray) {
        synchronized (this.stream.getSyncRoot()) {
            // A short read counts as corrupt data, and the position is updated only after a full
            // read.
            if (this.stream.read(byteArray) != byteArray.length) {
                throw new PsdImageException("Cannot read image color data. The Image Data section may be corrupted.");
            }
            this.position = this.stream.getPosition();
        }
    }

    protected void readBytesRange(byte[] byteArray, int offset, int count) {
        synchronized (this.stream.getSyncRoot()) {
            if (this.stream.read(byteArray, offset, count) != count) {
                throw new PsdImageException("Cannot read image color data. The Image Data section may be corrupted.");
            }
            this.position = this.stream.getPosition();
        }
    }

    @Override
    public Object getSyncRoot() {
        return this.stream != null ? this.stream.getSyncRoot() : this.syncLock;
    }
}
