/*
 * Accepts pixel rows from a decoder, either as one full image or as rectangular tiles, and
 * re-encodes them into a compressed stream. Full-image calls are encoded at once: as seven
 * interlace passes when getCompressionFlag returns 1, otherwise as one image. Tile calls copy
 * their rows into a tileStream buffer sized for the whole image. Depending on the compression flag
 * and the interlaced field, complete rows are encoded as soon as a tile reaches the right edge, or
 * everything is encoded once processedBytes reaches the buffer size. Rows are filtered by
 * StreamWriter2 instances built over the shared CompressedStreamWrapper, with IndexedPixelPacker
 * in between for bit depths below 8.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pngfilters.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interlace.InterlaceHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.ByteArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stateful.SeekableStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class TiledImageProcessor extends DisposableObject2 implements SeekableStream, DecoderContext {
    private final CompressedStreamWrapper encoder;
    private final ImageInfo source;
    private final boolean interlaced;
    private final MemoryManager tileFactory;
    /**
     * Width comes from getStreamLength and height from getDataOffset; all row strides and total
     * sizes are derived from it.
     */
    private final Rectangle2 bounds;
    /**
     * Created by the first tile call and sized for the whole image; it holds unfiltered pixel
     * bytes at their final offsets.
     */
    private BufferCopier tileStream;
    /**
     * Running total of tile bytes received across calls; saved and restored with the encoder
     * state.
     */
    private long processedBytes;

    public TiledImageProcessor(BaseStream stream, ImageInfo source, boolean interlaced, MemoryManager factory) {
        this.source = source;
        this.interlaced = interlaced;
        this.tileFactory = factory;
        this.bounds = new Rectangle2(new Point2(), new Size2((int) this.source.getStreamLength(), (int) this.source.getDataOffset()));
        this.encoder = new CompressedStreamWrapper(stream, source.getCompressionLevel());
    }

    @Override
    public void process(Rectangle2 rect2, byte[] row, Point2 pal, Point2 point) {
        // Despite its name, this holds bytes per pixel and is used as the per-pixel copy size.
        int bytesPerRow = this.source.getBytesPerPixel();
        int rowBytes = this.source.getRowBytes(this.bounds.getWidth());

        // Below 8 bits the caller supplies one byte per pixel, so the stride equals the width, and
        // packing happens later in IndexedPixelPacker.
        if ((this.source.getBitDepth() & 0xff) < 8) {
            bytesPerRow = 1;
            rowBytes = this.bounds.getWidth();
        }

        // Total bytes of the unpacked image, used both to size tileStream and to detect when every
        // tile has arrived.
        long inputSize = (long) rowBytes * this.bounds.getHeight();

        // A rectangle matching the whole image is encoded directly from row without touching
        // tileStream.
        if (rect2.getWidth() == this.bounds.getWidth() &&
                rect2.getHeight() == this.bounds.getHeight()) {
            // Interlace method 1 is Adam7.
            if ((this.source.getCompressionFlag() & 0xff) == 1) {
                // Each pass is gathered into its own smaller image and written separately.
                for (int i = 0; i < 7; ++i) {
                    this.extractInterlacedPass(i, bytesPerRow, this.bounds.getWidth(), this.bounds.getHeight(), rowBytes, row);
                }
            } else {
                this.writePassImage(rect2.getWidth(), rect2.getHeight(), row);
            }

            return;
        }

        if (this.tileStream == null) {
            this.tileStream = this.tileFactory.createBuffer(inputSize, true);
        }

        // All other rectangles are treated as tiles.
        this.processTileRows(rect2, bytesPerRow, row, rowBytes, inputSize);
    }

    @Override
    public void process(Rectangle2 rect2, byte[] buffer, Point2 pal, Point2 point, DecodeOptions options) {
        this.process(rect2, buffer, pal, point);
    }

    public void close4() {
        this.encoder.close();
    }

    @Override
    public final Object saveState() {
        ProcessorState tempVar = new ProcessorState();
        tempVar.setProcessedBytes(this.processedBytes);
        tempVar.setInnerState(this.encoder.saveState());
        return tempVar;
    }

    @Override
    public final void restoreState(Object value) {
        if (value instanceof ProcessorState) {
            ProcessorState state = (ProcessorState) value;
            this.processedBytes = state.getProcessedBytes();
            this.encoder.restoreState(state.getInnerState());
        }
    }

    @Override
    protected void releaseManagedResources() {
        if (this.tileStream != null) {
            this.tileStream.dispose();
        }
        super.releaseManagedResources();
    }

    /**
     * Copies one tile into tileStream row by row and encodes whatever the flags say is complete.
     * The tile's own rows are packed contiguously in row with a stride of lineBytes.
     */
    private void processTileRows(Rectangle2 rect, int bytesPerRow, byte[] row, int rowBytes, long inputSize) {
        int imageWidth = this.bounds.getWidth();
        int imageHeight = this.bounds.getHeight();
        byte cgbiFlag = this.source.getCompressionFlag();
        int lineBytes = rect.getWidth() * bytesPerRow;
        long writtenBytes = this.processedBytes;
        long rawStart = 0;
        // Example: with a 10-pixel-wide depth-4 image (bytesPerRow 1, rowBytes 10), a tile at x =
        // 6, y = 0 starts at offset 6, and its second row goes to 16.
        long tileOffset = (long) rect.getX() * bytesPerRow + (long) rect.getY() * rowBytes;
        // True when the tile reaches the right edge of the image, so each row completes there.
        boolean reachesRowEnd = (rect.getX() + rect.getWidth()) * bytesPerRow >= rowBytes;
        byte[] extracted = null;
        ByteArrayBuffer output = null;

        // A one-row scratch buffer is needed only when rows are streamed out immediately, which
        // happens just in the non-interlaced flag-0 case.
        if (reachesRowEnd && (cgbiFlag & 0xff) == 0 && !this.interlaced) {
            extracted = new byte[rowBytes];
            output = new ByteArrayBuffer(extracted);
        }

        CancellationToken token = ThreadCancellation.getCurrent();
        int bottom = rect.getBottom();

        for (int y = rect.getY(); y < bottom; rawStart += lineBytes, ++y) {
            // Cancellation is checked only on every hundredth image row.
            if (y % 100 == 0) {
                if (token.isCancelled()) {
                    throw new OperationInterruptedException2("The operation has been interrupted.");
                }
            }

            BufferCopier.copy(new ByteArrayBuffer(row), rawStart, this.tileStream, tileOffset, lineBytes);
            tileOffset += rowBytes;
            writtenBytes += lineBytes;

            if ((cgbiFlag & 0xff) == 0) {
                if (this.interlaced) {
                    // For interlaced flag-0 input, nothing is encoded until every byte has
                    // arrived; then the buffer is emitted row by row.
                    if (writtenBytes == inputSize) {
                        this.encodeRowSegments(imageWidth, imageHeight, rowBytes);
                    }
                } else if (reachesRowEnd) {
                    // Row y is written out as soon as a right-edge tile supplies it, so the tiles
                    // to its left in that row must already have been processed to be included.
                    BufferCopier.copy(this.tileStream, (long) y * rowBytes, output, 0, rowBytes);
                    this.writePassImage(imageWidth, 1, extracted);
                }
            } else if ((cgbiFlag & 0xff) == 1 && writtenBytes == inputSize) {
                for (int i = 0; i < 7; ++i) {
                    this.encodeInterlacedPass(i, bytesPerRow, imageWidth, imageHeight, rowBytes);
                }
            }
        }

        // Stored only after the loop, so an interruption mid-tile leaves processedBytes at its
        // previous value.
        this.processedBytes = writtenBytes;
    }

    /**
     * Emits the fully buffered image row by row, each as its own one-row image through
     * writePassImage.
     */
    private void encodeRowSegments(int width, int height, int rowBytes) {
        CancellationToken token = ThreadCancellation.getCurrent();
        byte[] data = new byte[rowBytes];

        for (int i = 0; i < height; ++i) {
            if (i % 100 == 0) {
                if (token.isCancelled()) {
                    throw new OperationInterruptedException2("The operation has been interrupted.");
                }
            }

            BufferCopier.copy(this.tileStream, (long) i * rowBytes, new ByteArrayBuffer(data), 0, rowBytes);
            this.writePassImage(width, 1, data);
        }
    }

    /**
     * Gathers one interlace pass from tileStream row by row, filters each row, and hands it
     * straight to the encoder.
     */
    private void encodeInterlacedPass(int pass, int bytesPerRow, int width, int height, int rowBytes) {
        CancellationToken token = ThreadCancellation.getCurrent();
        int passRowBytes = InterlaceHelper.passWidth(width, pass);
        int rows = InterlaceHelper.passHeight(height, pass);
        int stepY = InterlaceHelper.stepY(pass);
        int stepX = InterlaceHelper.stepX(pass);
        int startY = InterlaceHelper.startY(pass);
        int startX = InterlaceHelper.startX(pass);
        // Pixel step and start converted to byte offsets; for example, bytesPerRow 3 with startX 2
        // and stepX 4 reads bytes 6, 18, 30 and so on of each row.
        int byteStepX = bytesPerRow * stepX;
        int byteStartX = bytesPerRow * startX;
        StreamWriter2 writer = new StreamWriter2(this.encoder, this.source.getRowBytes(passRowBytes),
                rows,
                this.source.getBytesPerPixel(),
                this.source.getPixelPadding());
        IndexedPixelPacker packer = new IndexedPixelPacker(this.source, writer);
        byte[] data = new byte[rowBytes];
        int sample = this.source.getBitDepth() & 0xff;

        for (int i = startY; i < height; i += stepY) {
            // This check fires on rows where i % 100 equals 1.
            if (i % 100 == 1) {
                if (token.isCancelled()) {
                    throw new OperationInterruptedException2("The operation has been interrupted.");
                }
            }

            int sourceOffset = byteStartX;
            int targetOffset = 0;
            ByteArrayBuffer buffer = new ByteArrayBuffer(data);

            for (int j = startX; j < width; j += stepX) {
                BufferCopier.copy(this.tileStream, (long) i * rowBytes + sourceOffset, buffer, targetOffset, bytesPerRow);
                sourceOffset += byteStepX;
                targetOffset += bytesPerRow;
            }

            Rectangle2 rect = new Rectangle2(0, i, width, 1);
            // Sub-byte depths are packed before filtering; other depths are filtered as gathered.
            if (sample < 8) {
                byte[] packed = writer.filterRow(packer.pack(rect, data), 0);
                this.encoder.process(rect, packed, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
            } else {
                data = writer.filterRow(data, 0);
                this.encoder.process(rect, data, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
            }
        }
    }

    /**
     * Copies one pass's pixels out of a full-image array into a compact passRowBytes by rows
     * image, then writes it.
     */
    private void extractInterlacedPass(int pass, int bytesPerRow, int width, int height, int rowBytes, byte[] row) {
        int passRowBytes = InterlaceHelper.passWidth(width, pass);
        int rows = InterlaceHelper.passHeight(height, pass);
        int stepY = InterlaceHelper.stepY(pass);
        int stepX = InterlaceHelper.stepX(pass);
        int startY = InterlaceHelper.startY(pass);
        int startX = InterlaceHelper.startX(pass);
        int byteStepX = bytesPerRow * stepX;
        int byteStartX = bytesPerRow * startX;

        // Room for every pixel of the pass, with the pass width in pixels and bytesPerRow bytes
        // each.
        byte[] data = new byte[bytesPerRow * passRowBytes * rows];
        int offset = 0;

        for (int i = startY; i < height; i += stepY) {
            int rawOffset = i * rowBytes + byteStartX;

            for (int j = startX; j < width; j += stepX) {
                System.arraycopy(row, rawOffset, data, offset, bytesPerRow);
                offset += bytesPerRow;
                rawOffset += byteStepX;
            }
        }

        this.writePassImage(passRowBytes, rows, data);
    }

    /**
     * Encodes width by height pixels as one image through a new StreamWriter2 over the shared
     * encoder.
     */
    private void writePassImage(int width, int height, byte[] data) {
        StreamWriter2 writer = new StreamWriter2(this.encoder, this.source.getRowBytes(width), height, this.source.getBytesPerPixel(), this.source.getPixelPadding());
        Rectangle2 rect = new Rectangle2(new Point2(), new Size2(width, height));

        // Sub-byte depths go through IndexedPixelPacker, which packs each row and then forwards it
        // to the same writer.
        if ((this.source.getBitDepth() & 0xff) < 8) {
            IndexedPixelPacker packer = new IndexedPixelPacker(this.source, writer);
            packer.process(rect, data, new Point2(), new Point2(width, height));
        } else {
            writer.process(rect, data, new Point2(), new Point2(width, height));
        }
    }

    /**
     * Snapshot of processedBytes and the encoder state; tileStream contents are not part of it.
     */
    private static class ProcessorState {
        private long processedBytes;

        public final long getProcessedBytes() {
            return processedBytes;
        }

        public final void setProcessedBytes(long value) {
            processedBytes = value;
        }

        private Object innerState;

        public final Object getInnerState() {
            return innerState;
        }

        public final void setInnerState(Object value) {
            innerState = value;
        }
    }
}
