/*
 * The ImageCommonBlock source packs the pixel values handed to process into one byte buffer. Each
 * time the buffer fills, or a plane or the image ends, the buffer goes to the subclass through
 * writeScanline along with the stream offset where it belongs. allocateBuffer must run before
 * process, because process decodes straight into the buffer. Successive process calls share
 * bufferOffset and streamPosition, so bytes left in a partly filled buffer carry over to the next
 * call. Cancellation of the current thread is polled for each plane and each batch.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ResourceManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;

public abstract class BufferedRasterSource extends RasterImageBase implements RasterSource {

    private final ImageCommonBlock source;
    private final int planeCount;
    /**
     * True for 1-bit images whose width is not a multiple of 8, where each row ends in a partial
     * byte that must be skipped.
     */
    private final boolean rowPadded;
    /**
     * Despite its name, this holds the size of a whole plane: bytes per row times image height.
     */
    private final long rowStride;
    private byte[] buffer;
    /**
     * Usable part of buffer, which is shorter than the array when a depth above 8 does not divide
     * it evenly.
     */
    private int bufferLength;
    private int bufferOffset;
    /**
     * Stream offset of the next unwritten data in plane 0; process advances it after each call.
     */
    private long streamPosition;
    private boolean disposed;

    BufferedRasterSource(final ImageStream stream, long dataOffset, final PsdHeader header, final ImageCommonBlock source) {
        super(stream, dataOffset, header);

        this.source = source;
        this.rowStride = (long) this.getRowStride() * (long) header.getHeight();
        this.streamPosition = this.getDataOffset();
        this.rowPadded = (header.getBitDepth() == 1) && ((header.getWidth() % 8) != 0);
        // these color modes store each channel in its own plane
        switch (header.getColorMode()) {
            // Any other color mode uses a single plane, and flushBuffer then writes the same bytes
            // for every channel.
            case 3:
            case 9:
            case 4:
                this.planeCount = header.getChannels();
                break;
            default:
                this.planeCount = 1;
                break;
        }

    }

    public Rectangle2 getBounds() {
        return (new Rectangle2(0, 0, this.getHeader().getWidth(), this.getHeader().getHeight()));
    }

    /**
     * Calls onDispose at most once through releaseResources, then releases the object with
     * ResourceManager.
     */
    @Override
    public void dispose() {
        this.releaseResources();
        ResourceManager.release(this);
    }

    /**
     * The buffer covers a whole plane. For depths above 8, its usable length is cut to whole
     * samples, so 1001 bytes at 16 bits gives 1000, and a result of 0 throws BufferSizeException.
     */
    @Override
    public final void allocateBuffer() {
        int rowStride = this.getRowStride();
        int allocatedBufferSize = rowStride * this.getHeader().getHeight();
        this.buffer = (byte[]) RasterFactory.createAllocator(0).allocate(byte.class, allocatedBufferSize);
        this.bufferLength = this.buffer.length;
        if ((int) this.getHeader().getBitDepth() > 8) {
            // we need to have the buffer be an effective length of a multiple of [(bitDepth/8)]
            int modBitDepth = this.getHeader().getBitDepth() / 8;
            this.bufferLength = (this.buffer.length / modBitDepth) * modBitDepth;
            if (this.bufferLength == 0) {

                throw new BufferSizeException(
                        "Too small bytes allocated. Cannot continue execution.");
            }

        }

        this.onBufferAllocated();

    }

    /**
     * pixels holds the block in row order, with bounds width values per row. end tells whether the
     * block reaches the image's bottom-right corner, which forces a final flush for single-plane
     * images.
     */
    @Override
    public void process(Rectangle2 bounds, int[] pixels, Point2 start,
                        Point2 end) {
        int totalLength = 0;
        int width = bounds.getWidth();
        int x0 = bounds.getLeft();
        int bitDepth = this.getHeader().getBitDepth();
        int imageWidth = this.getHeader().getWidth();
        int pixelsLength = pixels.length;

        // Combine the various channel values for the specific block.
        CancellationToken cancellationToken = ThreadCancellation.getCurrent();

        for (int plane = 0; plane < this.planeCount; ++plane) {
            if (cancellationToken.isCancelled()) {
                throw new OperationInterruptedException2("The operation has been interrupted.");
            }

            int p = 0;
            // planeOffset starts at this plane's slice, one plane size per plane index, and
            // advances with each flushed buffer.
            long planeOffset = this.streamPosition + (this.rowStride * plane);
            while (p < pixelsLength) {
                if (cancellationToken.isCancelled()) {

                    throw new OperationInterruptedException2("The operation has been interrupted.");
                }

                // rawStartIndex is the bit position of this pixel inside its byte and is nonzero
                // only below 8 bits; 1 bit at x = 10 gives 2.
                int x = (p % width) + x0;
                int rawStartIndex = (x * bitDepth) % 8;

                // calculate the number of pixels we can process with this batch
                int writable = ((((this.bufferLength - this.bufferOffset) * 8) - rawStartIndex) / bitDepth);
                // At 8 bits, with 10 free bytes and bit offset 0, writable is 80 / 8 = 10 pixels.
                // In padded rows a batch stops at the row end, so the pad bits are not filled from
                // the next row.
                if (this.rowPadded) {
                    // adjust for alignment padding
                    writable = MathHelper2.min(writable, imageWidth - x);
                }

                // make sure we do not overshoot the data
                int byteCount = MathHelper2.min(writable, pixelsLength - p);

                // decode the pixels into the cache
                source.decodePixels(plane, pixels, p, byteCount, this.buffer, this.bufferOffset, rawStartIndex);

                // increment the pixel pointer
                p += byteCount;
                // Only whole bytes advance the offset. At 1 bit, starting from bit 2, 3 pixels add
                // 5 / 8 = 0, so the next batch continues in the same byte.
                this.bufferOffset += ((rawStartIndex + (byteCount * bitDepth)) / 8);
                if (this.rowPadded && ((x + byteCount) == imageWidth)) {
                    // move onto the next byte if we have reached the end of a row
                    ++this.bufferOffset;
                }

                // flush once the buffer is full
                if (this.bufferOffset == this.bufferLength) {
                    // A full buffer is written out, and its bytes count toward the stream
                    // position.
                    this.flushBuffer(plane, planeOffset);
                    totalLength += this.bufferOffset;
                    planeOffset += this.bufferOffset;
                    this.bufferOffset = 0;
                }

            }

            // Without this condition, partial single-plane data stays buffered for the next call
            // instead of being written.
            if ((this.bufferOffset > 0) && (
                    (this.planeCount > 1) || ((end.getX() == imageWidth) && (end.getY() == this.getHeader().getHeight())))) {
                // Flush the buffer at the end of each plane or at the end of the
                // image in case the area being processed wasn't the entire image.
                this.flushBuffer(plane, planeOffset);
                totalLength += this.bufferOffset;
                this.bufferOffset = 0;
            }

        }

        // Dividing by the plane count gives how far each plane advanced, since every plane covers
        // the same pixels; three planes flushing 300 bytes in total move the position by 100.
        this.streamPosition += totalLength / this.planeCount;
    }

    protected abstract void writeScanline(int plane, long offset, byte[] buffer, int count);

    protected void onBufferAllocated() {
    }

    protected void onDispose() {
    }

    private void releaseResources() {
        // The flag is set in finally, so an onDispose that throws is not called again on a later
        // dispose.
        if (!this.disposed) {
            try {
                this.onDispose();
            } finally {
                this.disposed = true;
            }

        }

    }

    private void flushBuffer(int plane, long streamOffset) {
        // With a single plane, the same buffer is written at each channel's offset, one plane size
        // apart.
        if (this.planeCount == 1) {
            for (int i = 0; i < this.getHeader().getChannels(); ++i) {
                this.writeScanline(i, streamOffset + (this.rowStride * i), this.buffer, this.bufferOffset);
            }

        } else {
            this.writeScanline(plane, streamOffset, this.buffer, this.bufferOffset);
        }

    }
}
