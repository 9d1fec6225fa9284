/*
 * Accepts raw pixel regions and writes them as filtered PNG image rows through an
 * AdlerChecksumStream, either straight from the caller's array or after collecting them in a
 * temporary buffer. A call covering the whole image is encoded at once, as seven interlace passes
 * when the header's progressive flag is 1, or as one block otherwise. Smaller regions are copied
 * into a buffer that the MemoryScope creates on first use. Rows are then encoded as they complete,
 * or all at once when the collected byte count reaches the image size. Samples below 8 bits stay
 * one byte each until BitPackingLoader packs them, and writtenBytes is the progress that saveState
 * and restoreState carry.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngwriter;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.external.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.external.graphics.imaging.internal.bytes.ByteArrayStream;
import com.belvovio.signature.internal.external.graphics.imaging.internal.filters.ScanlineFilter;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.interlace.InterlaceUtil;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.png2.PngSettings;
import com.belvovio.signature.internal.external.graphics.imaging.internal.state.IStateHolder;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Call finish after the last region so the writer and output are flushed and closed; disposal
 * releases the temporary buffer and the checksum stream.
 */
public class Adam7Loader extends DisposableObject implements IPartialRawDataLoader, IStateHolder {
    private final PngSettings header;
    private final boolean streaming;
    private final MemoryScope tempFactory;
    private final AdlerChecksumStream chunkStream;
    private final Rectangle clipBounds;
    /**
     * Counts the pixel bytes copied into tempStream over all region calls; processRegion compares
     * it with the image size to know when the buffer holds the whole image.
     */
    private long writtenBytes;
    /**
     * Created lazily, and only for partial regions; it holds the full image at scanlineBytes per
     * row.
     */
    private ByteBuffer2 tempStream;

    public Adam7Loader(Stream stream, PngSettings info, boolean streaming, MemoryScope tempFactory) {
        this.header = info;
        this.streaming = streaming;
        this.tempFactory = tempFactory;
        // The clip bounds cover the whole image at the origin; process uses them to tell a
        // full-image call from a partial one.
        this.clipBounds = new Rectangle(new Point(), new Size((int) this.header.getWidth(), (int) this.header.getHeight()));
        // The compression level from the settings is passed as the stream's second argument.
        this.chunkStream = new AdlerChecksumStream(stream, info.getCompressionLevel());
    }

    @Override
    public void process(Rectangle bounds, byte[] pixels, Point bitmapOffset, Point bitmapSize) {
        int rowBytes = this.header.getPixelBytes();
        int scanlineBytes = this.header.getScanlineBytes(this.clipBounds.getWidth());
        // Below 8 bits per sample, each sample still arrives as one byte, so a pixel row is one
        // byte per pixel; for example, width 10 at bit depth 4 gives rowBytes 1 and scanlineBytes
        // 10, and packing happens later.
        if ((this.header.getBitDepth() & 255) < 8) {
            rowBytes = 1;
            scanlineBytes = this.clipBounds.getWidth();
        }
        // The total buffer size is computed in long so that large images do not overflow int.
        long size = (long) scanlineBytes * (long) this.clipBounds.getHeight();
        // A region of the full image size is encoded directly from the caller's array and never
        // touches the temporary buffer.
        if (bounds.getWidth() == this.clipBounds.getWidth() && bounds.getHeight() == this.clipBounds.getHeight()) {
            if ((this.header.getProgressive() & 255) == 1) {
                for (int pass = 0; pass < 7; ++pass) {
                    this.gatherPass(pass, rowBytes, this.clipBounds.getWidth(), this.clipBounds.getHeight(), scanlineBytes, pixels);
                }
            } else {
                this.writePass(bounds.getWidth(), bounds.getHeight(), pixels);
            }
            return;
        }
        // The buffer is created on the first partial region and reused by later ones.
        if (tempStream == null) {
            tempStream = this.tempFactory.createStream(size, true);
        }
        this.processRegion(bounds, rowBytes, pixels, scanlineBytes, size);
    }

    /**
     * The load options are ignored, so both overloads behave the same.
     */
    @Override
    public void process(Rectangle bounds, byte[] pixels, Point bitmapOffset, Point bitmapSize, LoadOptions loadOptions) {
        this.process(bounds, pixels, bitmapOffset, bitmapSize);
    }

    public void finish() {
        this.chunkStream.finish();
    }

    @Override
    public final Object saveState() {
        State state = new State();
        // The progress counter and the checksum stream's own state are saved together so that both
        // roll back as one.
        state.setPosition(this.writtenBytes);
        state.setState(this.chunkStream.saveState());
        return state;
    }

    @Override
    public final void restoreState(Object savedState) {
        // Objects of any other type are ignored and leave the current state as it is.
        if (savedState instanceof State) {
            State state = (State) savedState;
            this.writtenBytes = state.getPosition();
            this.chunkStream.restoreState(state.getState());
        }
    }

    @Override
    protected void releaseManagedResources() {
        // The temporary buffer exists only if a partial region was processed.
        if (tempStream != null) {
            tempStream.dispose();
        }
        chunkStream.dispose();
        super.releaseManagedResources();
    }

    // Collects a partial region in the temporary buffer and encodes rows as soon as they are complete.
    private void processRegion(Rectangle bounds, int bytesPerPixel, byte[] pixels, int scanlineBytes, long size) {
        int imageWidth = this.clipBounds.getWidth();
        int imageHeight = this.clipBounds.getHeight();
        byte progressive = this.header.getProgressive();
        int chunkWidth = bounds.getWidth();
        int chunkRowBytes = chunkWidth * bytesPerPixel;
        long written = this.writtenBytes;
        long sourcePosition = 0;
        // This is the byte offset of the region's top-left pixel in the full-image buffer; for x
        // 2, y 3, 3 bytes per pixel and 30-byte rows it is 6 + 90 = 96.
        long destPosition = (long) bounds.getX() * (long) bytesPerPixel + (long) bounds.getY() * (long) scanlineBytes;
        // True when the region reaches the right edge of the image, so each row it copies
        // completes that image row.
        boolean fullWidth = (bounds.getX() + bounds.getWidth()) * bytesPerPixel >= scanlineBytes;
        byte[] scanline = null;
        ByteArrayStream scanlineStream = null;
        // Only plain, non-streaming output with full-width regions writes rows one at a time, so
        // only that case needs a scratch row.
        if (fullWidth && (progressive & 255) == 0 && !this.streaming) {
            scanline = new byte[scanlineBytes];
            scanlineStream = new ByteArrayStream(scanline);
        }
        IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();
        // sourcePosition walks the caller's array in chunkRowBytes steps, while destPosition moves
        // one full image row through the buffer.
        for (int y = bounds.getY(), bottom = bounds.getBottom(); y < bottom; ++y, sourcePosition += chunkRowBytes) {
            // The interrupt flag is checked only on rows whose index is a multiple of 100.
            if (y % 100 == 0 && monitor.isInterrupted()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }
            ByteBuffer2.copyRange(new ByteArrayStream(pixels), sourcePosition, tempStream, destPosition, chunkRowBytes);
            destPosition += (long) scanlineBytes;
            written += (long) chunkRowBytes;
            if ((progressive & 255) == 0) {
                // Streaming output defers all encoding until the byte count equals the whole image
                // size, then writes every buffered row in order.
                if (this.streaming) {
                    if (written != size) continue;
                    flushPassRows(imageWidth, imageHeight, scanlineBytes);
                    continue;
                }
                // Without streaming, a row is encoded when the region holding its right edge
                // arrives, and the whole row is read back from the buffer, so earlier columns of
                // that row must already be copied in; rows reach the output in call order.
                if (!fullWidth) continue;
                ByteBuffer2.copyRange(tempStream, (long) y * (long) scanlineBytes, scanlineStream, 0, scanlineBytes);
                writePass(imageWidth, 1, scanline);
                continue;
            }
            // Interlaced output needs every pixel, so the seven passes run only once the buffer
            // holds the full image size.
            if ((progressive & 255) != 1 || written != size) continue;
            for (int pass = 0; pass < 7; ++pass) {
                encodePass(pass, bytesPerPixel, imageWidth, imageHeight, scanlineBytes);
            }
        }
        // The count is stored back only after the loop, so an interrupt thrown mid-region leaves
        // the field at its previous value.
        writtenBytes = written;
    }

    /**
     * Reads each image row back from the buffer, top to bottom, and encodes it as a one-row block;
     * one scratch row is reused for all rows.
     */
    private void flushPassRows(int imageWidth, int imageHeight, int scanlineBytes) {
        IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();
        byte[] row = new byte[scanlineBytes];
        for (int y = 0; y < imageHeight; ++y) {
            if (y % 100 == 0 && monitor.isInterrupted()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }
            ByteBuffer2.copyRange(tempStream, (long) y * (long) scanlineBytes, new ByteArrayStream(row), 0, scanlineBytes);
            this.writePass(imageWidth, 1, row);
        }
    }

    /**
     * Builds one interlace pass from the buffered image. For each pass row it gathers every
     * xStep-th pixel from xOffset into a scratch row, filters it with a ScanlineFilter sized for
     * the pass width, and writes the result straight to the checksum stream.
     */
    private void encodePass(int pass, int bytesPerPixel, int imageWidth, int imageHeight, int scanlineBytes) {
        IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();
        int passWidth = InterlaceUtil.xPosition(imageWidth, pass);
        int passHeight = InterlaceUtil.yPosition(imageHeight, pass);
        int yStep = InterlaceUtil.yStep(pass);
        int xStep = InterlaceUtil.xStep(pass);
        int yOffset = InterlaceUtil.yOffset(pass);
        int xOffset = InterlaceUtil.xOffset(pass);
        // These are the byte stride and start within an image row; with 3 bytes per pixel, xOffset
        // 4 and xStep 8, pixels are read at bytes 12, 36, 60 and so on.
        int srcStep = bytesPerPixel * xStep;
        int srcOffset = bytesPerPixel * xOffset;
        ScanlineFilter encoder = new ScanlineFilter(this.chunkStream, this.header.getScanlineBytes(passWidth), passHeight, this.header.getPixelBytes(), this.header.getFilterType());
        BitPackingLoader packer = new BitPackingLoader(this.header, encoder);
        byte[] row = new byte[scanlineBytes];
        int bitDepth = this.header.getBitDepth() & 255;
        for (int y = yOffset; y < imageHeight; y += yStep) {
            if (y % 100 == 1 && monitor.isInterrupted()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }
            int sourcePosition = srcOffset;
            int destPosition = 0;
            ByteArrayStream scanlineStream = new ByteArrayStream(row);
            for (int x = xOffset; x < imageWidth; x += xStep) {
                ByteBuffer2.copyRange(tempStream, (long) y * (long) scanlineBytes + sourcePosition, scanlineStream, destPosition, bytesPerPixel);
                sourcePosition += srcStep;
                destPosition += bytesPerPixel;
            }
            // The rectangle places the row at image row y with the pass width, for both the packer
            // and the stream.
            Rectangle bounds = new Rectangle(0, y, passWidth, 1);
            // Sub-byte samples are packed into bits before filtering, so the filter sees packed
            // bytes.
            if (bitDepth < 8) {
                byte[] packedRow = encoder.filterRow(packer.packPixels(bounds, row), 0);
                chunkStream.process(bounds, packedRow, bounds.getLocation(), new Point(bounds.getRight(), bounds.getBottom()));
                continue;
            }
            row = encoder.filterRow(row, 0);
            chunkStream.process(bounds, row, bounds.getLocation(), new Point(bounds.getRight(), bounds.getBottom()));
        }
    }

    /**
     * Uses the same pixel selection as encodePass, but reads from the caller's full-image array
     * into one block of passWidth by passHeight pixels, which writePass then filters as a small
     * image.
     */
    private void gatherPass(int pass, int bytesPerPixel, int imageWidth, int imageHeight, int scanlineBytes, byte[] pixels) {
        int passWidth = InterlaceUtil.xPosition(imageWidth, pass);
        int passHeight = InterlaceUtil.yPosition(imageHeight, pass);
        int yStep = InterlaceUtil.yStep(pass);
        int xStep = InterlaceUtil.xStep(pass);
        int yOffset = InterlaceUtil.yOffset(pass);
        int xOffset = InterlaceUtil.xOffset(pass);
        int srcStep = bytesPerPixel * xStep;
        int srcOffset = bytesPerPixel * xOffset;
        // The block holds the pass's pixels row after row, with no padding between rows.
        byte[] block = new byte[bytesPerPixel * passWidth * passHeight];
        int written = 0;
        for (int y = yOffset; y < imageHeight; y += yStep) {
            int lineOffset = y * scanlineBytes + srcOffset;
            for (int x = xOffset; x < imageWidth; x += xStep) {
                System.arraycopy(pixels, lineOffset, block, written, bytesPerPixel);
                written += bytesPerPixel;
                lineOffset += srcStep;
            }
        }
        this.writePass(passWidth, passHeight, block);
    }

    /**
     * Creates a fresh ScanlineFilter for the given block size on each call; sub-8-bit data goes
     * through BitPackingLoader so samples are packed before filtering.
     */
    private void writePass(int width, int height, byte[] pixels) {
        ScanlineFilter filter = new ScanlineFilter(this.chunkStream, this.header.getScanlineBytes(width), height, this.header.getPixelBytes(), this.header.getFilterType());
        if ((this.header.getBitDepth() & 255) < 8) {
            new BitPackingLoader(this.header, filter).process(new Rectangle(new Point(), new Size(width, height)), pixels, new Point(), new Point(width, height));
        } else {
            filter.process(new Rectangle(new Point(), new Size(width, height)), pixels, new Point(), new Point(width, height));
        }
    }

    /**
     * A snapshot that pairs the progress counter with the checksum stream's own state.
     */
    private static class State {
        private long position;
        private Object state;

        public final long getPosition() {
            return position;
        }

        public final void setPosition(long value) {
            position = value;
        }

        public final Object getState() {
            return state;
        }

        public final void setState(Object value) {
            state = value;
        }
    }
}
