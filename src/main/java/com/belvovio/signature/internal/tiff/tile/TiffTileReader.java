package com.belvovio.signature.internal.tiff.tile;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.ext.lib.imaging.imageoptions.TiffOptions;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.array.MemoryUtil;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.generic.TaskQueue;
import com.belvovio.signature.internal.c.a.i.internal.disposal.ManagedDisposable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.tiffutils.TiffMathUtil;
import com.belvovio.signature.internal.ext.lib.imaging.system.IDisposable;

/**
 * Buffers pixels read from a TIFF by tiles or strips.
 */
public class TiffTileReader implements IDisposable {

    private final ManagedDisposable disposables;
    private final TiffOptions tiffOptions;
    private final TaskQueue<Rectangle> dirtyRegions;
    private final MemoryScope bufferFactory;
    private final int tilesAcross;
    private final int tilesDown;
    private Rectangle completedRegion;
    private Rectangle currentRegion;
    private int[] intPixels;
    private byte[] bytePixels;
    private ArgbStore pixelBuffer;
    private ByteAccessor rawBuffer;
    private PixelRowBuffer partialReader;

    public TiffTileReader(TiffOptions options, MemoryScope scope) {
        this(options, scope, true);
    }

    public TiffTileReader(TiffOptions options, MemoryScope scope, boolean requireTiled) {
        this.dirtyRegions = new TaskQueue<>();
        this.completedRegion = new Rectangle();
        this.currentRegion = new Rectangle();
        this.disposables = new ManagedDisposable();

        // Untiled options are rejected only when requireTiled is false. The two-argument
        // constructor passes true.
        if (!options.isTiled() && !requireTiled)
            throw new ArgumentException("Tiff is not tiled.");

        this.tiffOptions = options;
        // For example, width 100 with tile width 16 gives 7 tiles across.
        this.tilesAcross = TiffMathUtil.ceilDivide(getImageWidth(), getTileWidth());
        this.tilesDown = TiffMathUtil.ceilQuotient(getImageHeight(), getTileHeight());

        // Regions are queued row by row, left to right, and edge tiles are clipped. With width 100
        // and tile width 16, the last tile is at x 96 with width 4. Tile width and height must be
        // positive or these loops never advance.
        for (int y = 0; y < getImageHeight(); y += getTileHeight()) {
            for (int x = 0; x < getImageWidth(); x += getTileWidth()) {
                Rectangle task = new Rectangle(x, y, MathUtils.min(getTileWidth(), getImageWidth() - x), MathUtils.min(getTileHeight(), getImageHeight() - y));
                this.dirtyRegions.enqueue(task);
            }
        }

        // A null scope falls back to the root memory scope.
        this.bufferFactory = scope == null ? MemoryScope.rootScope : scope;
    }

    /**
     * Gets all the pending regions of the TIFF image.
     * @return An array of the pending tile rectangles within the image.
     */
    public final Rectangle[] getRegions() {
        return this.dirtyRegions.toArray(new Rectangle[0]);
    }

    public final MemoryScope getBufferFactory() {
        return bufferFactory;
    }

    /**
     * Gets the tile pixels.
     */
    public final ArgbStore getPixelBuffer() {
        return pixelBuffer;
    }

    /**
     * Gets the raw tile bytes.
     */
    public final ByteAccessor getRawBuffer() {
        return rawBuffer;
    }

    /**
     * Gets the buffered pixels if any.
     * @return Returns an integer array of pixels if TiffTileReader caches pixels or null.
     * Cached buffer contains image pixels in ARGB format.
     */
    public final int[] getIntPixels() {
        return intPixels;
    }

    /**
     * Gets the buffered raw bytes if any.
     * @return Returns null if raw bytes are not cached.
     */
    public final byte[] getBytePixels() {
        return bytePixels;
    }

    /**
     * Gets a value indicating whether already reader has pixel data in TIFF native format.
     */
    public final boolean hasRawData() {
        return bytePixels != null || rawBuffer != null;
    }

    /**
     * Gets the width of the image.
     */
    public final int getImageWidth() {
        return (int) this.tiffOptions.getImageWidth();
    }

    /**
     * Gets the height of the image.
     */
    public final int getImageHeight() {
        return (int) this.tiffOptions.getImageLength();
    }

    /**
     * Gets the height of the tile.
     */
    public final int getTileHeight() {
        return (int) (this.tiffOptions.isTiled() ? this.tiffOptions.getTileLength() : this.tiffOptions.getRowsPerStrip());
    }

    /**
     * Gets the width of the tile.
     */
    public final int getTileWidth() {
        return this.tiffOptions.isTiled() ? (int) this.tiffOptions.getTileWidth() : this.getImageWidth();
    }

    /**
     * Gets the number of tiles across the width.
     */
    public final int getTilesAcross() {
        return this.tilesAcross;
    }

    /**
     * Gets the number of tiles down the height.
     */
    public final int getTilesDown() {
        return this.tilesDown;
    }

    /**
     * Gets the completed region of the TIFF.
     */
    public final Rectangle getCompletedRegion() {
        return this.completedRegion.Clone();
    }

    /**
     * Gets the region being loaded into memory.
     * @return The current region.
     */
    public final Rectangle getCurrentRegion() {
        return this.currentRegion.Clone();
    }

    /**
     * Gets a value indicating whether this instance has regions.
     */
    public final boolean hasRegions() {
        return this.dirtyRegions.size() > 0;
    }

    /**
     * Gets bytes per sample.
     */
    private byte getBytesPerSample() {
        if (this.getIntPixels() == null && this.getBytePixels() == null) {
            throw new ArgumentException("No image data");
        }

        // Int pixels count one sample per pixel. For raw bytes, the count is the byte length
        // divided by the current rows and the image width. For example, 1200 bytes over 3 rows of
        // width 100 gives 4.
        return (byte) (this.getIntPixels() == null ?
                (this.getBytePixels().length / this.getCurrentRegion().getHeight() / this.getImageWidth()) : 1);
    }

    /**
     * Gets the next region to read.
     */
    public final Rectangle getNextRegion() {
        PixelRowBuffer bufferedRows = this.partialReader;

        // While a cropped row is only partly received, the next region is the rest of that row.
        // Bounds of width 100 with 40 columns processed give x 40, width 60.
        if (bufferedRows != null && !bufferedRows.isComplete()) {
            Rectangle curBounds = bufferedRows.getBounds().Clone();
            Rectangle curProc = bufferedRows.getProcessed().Clone();

            curBounds.setX(curProc.getRight());
            curBounds.setWidth(curBounds.getWidth() - curProc.getWidth());

            return curBounds;
        } else {
            Rectangle curRegion = this.dirtyRegions.peek();

            // The pending region is returned only while its data is missing. Once it is readable,
            // an empty rectangle is returned.
            if (classifyRegion(curRegion) == -1) {
                return curRegion;
            }
        }

        return Rectangle.getEmpty();
    }

    /**
     * Writes decoded integer pixels in ARGB32 format.
     *
     * @param pixels An array of integer ARGB pixels.
     */
    public final void writePixels(int[] pixels) {
        this.writePixels(pixels, Rectangle.getEmpty());
    }

    /**
     * Writes decoded integer pixels in ARGB32 format.
     *
     * @param colors      An array of integer ARGB pixels.
     * @param destination Destination rectangle identifying where this data comes from.
     */
    public final void writePixels(int[] colors, Rectangle destination) {
        // Int pixels and raw bytes exclude each other. After one kind has been written, the other
        // kind is refused.
        if (this.getBytePixels() != null) {
            throw new ArgumentException("Use raw data");
        }

        // A destination narrower than the image is collected into a full-width row buffer. Nothing
        // is stored or counted until that row is complete.
        if (destination.getWidth() < this.getImageWidth()) {
            // handle cropped row.
            PixelRowBuffer workerBuffer = this.partialReader;

            if (workerBuffer == null) {
                workerBuffer = new PixelRowBuffer(new Rectangle(destination.getX(), destination.getY(), this.getImageWidth(), destination.getHeight()));
            }

            this.partialReader = workerBuffer;

            workerBuffer.process(destination, colors, Point.getEmpty(), Point.getEmpty());

            if (workerBuffer.isComplete()) {
                colors = workerBuffer.getPixels();
                this.partialReader = null;
            } else {
                return; // row is not complete, wait.
            }
        }

        // The new batch replaces the previous one. Rows still needed from the old batch must
        // already have been copied by fillRegions.
        this.intPixels = colors;

        this.updateCurrentRows(colors.length);
    }

    /**
     * Writes raw TIFF sample bytes.
     *
     * @param data Raw sample bytes.
     */
    public final void writeBytes(byte[] data) {
        this.writeBytes(data, Rectangle.getEmpty());
    }

    /**
     * Writes raw TIFF sample bytes. The destination rectangle is ignored.
     *
     */
    public final void writeBytes(byte[] data, Rectangle destination) {
        if (this.intPixels != null) {
            throw new ArgumentException("Use pixels");
        }

        // The destination is ignored, and the length is counted in bytes.
        this.bytePixels = data;

        this.updateCurrentRows(data.length);
    }

    /**
     * Removes and returns the next pending region, or an empty rectangle if none is left.
     */
    public final Rectangle getLastRegion() {
        return this.hasRegions() ? this.dirtyRegions.dequeue() : Rectangle.getEmpty();
    }

    /**
     * Determines whether the region is among the pending regions.
     * @param region The region to test.
     */
    public final boolean isRegionFilled(Rectangle region) {
        // Returns true while the region is still queued.
        return this.dirtyRegions.contains(region);
    }

    /**
     * Gets the next pending region.
     */
    public final Rectangle getPendingRegion() {
        return this.dirtyRegions.peek();
    }

    /**
     * Determines if the pending region can be read.
     */
    public final boolean hasReadableRegion() {
        if (!this.hasRegions()) {
            return false;
        }

        return classifyRegion(this.dirtyRegions.peek()) != -1;
    }

    /**
     * Copies the current rows of the pending region into the buffer and returns the region in region[0] once it can be read.
     */
    public final boolean fillRegions(Rectangle[] region) {

        // region[0] is the output. It stays empty unless a region can be read.
        region[0] = Rectangle.getEmpty();

        // Nothing can be served before the first batch of rows arrives.
        if (!this.hasRegions() || this.getCurrentRegion().isEmpty()) {
            return false;
        }

        Rectangle pending = this.dirtyRegions.peek();
        short category = classifyRegion(pending);

        if (category == -1) {
            // a new row of regions starts below the completed rows, drop them.
            boolean newRow = this.getCompletedRegion().getHeight() > 0 && pending.getY() >= this.getCompletedRegion().getBottom();

            if (newRow) {
                this.completedRegion = Rectangle.getEmpty();
            }

            // Copies the overlap of the pending region with the current rows into the buffer.
            this.flushPending();

            // The region is dequeued only if the copied rows now cover it. Otherwise it stays
            // queued for the next batch.
            region[0] = classifyRegion(pending) == -1 ? Rectangle.getEmpty() : this.dirtyRegions.dequeue();
        } else {
            this.dirtyRegions.dequeue().CloneTo(region[0]);
        }

        return !region[0].isEmpty();
    }

    public final TilePixelReader createPixelReader(Rectangle region) {
        short category = classifyRegion(region);

        // Regions without buffered data get a default reader that has no source.
        return category == -1 ? new TilePixelReader() : new TilePixelReader(region, category, this);
    }

    public final Rectangle getRegionFor(short category) {
        if (category == -1) {
            return Rectangle.getEmpty();
        }

        // Category 1 maps to the current rows, and any other category maps to the copied rows.
        return category == 1 ? this.getCurrentRegion() : this.getCompletedRegion();
    }

    private void updateCurrentRows(int bufferCapacity) {

        int lineWidth = this.getImageWidth();
        // For example, 1600 int pixels at width 100 with one sample per pixel is a batch of 16
        // rows.
        int rowHeight = bufferCapacity / lineWidth / (int) (this.getBytesPerSample() & 0xff);

        Rectangle currentRegion = this.getCurrentRegion();

        // The first batch starts at row 0. Later batches are placed directly below the previous
        // current region.
        if (currentRegion.isEmpty()) {
            this.currentRegion = new Rectangle(0, 0, lineWidth, rowHeight);
        } else {
            // The region moves down only while its height is below the larger of the tile height
            // and the image height.
            if (currentRegion.getHeight() < MathUtils.max(this.getTileHeight(), this.getImageHeight())) {
                this.currentRegion.setY(currentRegion.getBottom());
                this.currentRegion.setHeight(rowHeight);
            }
        }
    }

    /**
     * Returns the TileDataMode codes. Current rows are checked first, so they win when both
     * regions contain the area, and only full-width areas count.
     */
    private short classifyRegion(Rectangle region) {
        if (this.getCurrentRegion().contains(region) &&
                this.getCurrentRegion().getWidth() == this.getImageWidth()) {
            return 1;
        }

        if (this.getCompletedRegion().contains(region) &&
                this.getCompletedRegion().getWidth() == this.getImageWidth()) {
            return 0;
        }

        return -1;
    }

    private void flushPending() {
        Rectangle curPending = this.dirtyRegions.peek().Clone();

        // check region intersection
        curPending = Rectangle.intersect(curPending, this.getCurrentRegion());

        // Nothing is copied when the current rows hold the whole pending region, or when the
        // copied rows already contain the overlap.
        if (Rectangle.op_Equality(this.dirtyRegions.peek(), curPending) || this.getCompletedRegion().contains(curPending)) {
            return;
        }
        {
            // Offsets are in samples within the current batch. Pending Y 40, current Y 32, width
            // 100 and one byte per sample give 800.
            int sourcePixels = (int) ((curPending.getY() - this.getCurrentRegion().getY()) * this.getImageWidth() * (this.getBytesPerSample() & 0xff));
            int length = (int) (curPending.getHeight() * this.getImageWidth() * (this.getBytesPerSample() & 0xff));

            if (length == 0) {
                return;
            }

            this.copyRowsToBuffer(sourcePixels, length);
        }
    }

    private void copyRowsToBuffer(int sourcePixels, int length) {
        this.ensureBuffer();

        byte bytesizeOfSample = this.getBytesPerSample();
        // New rows are appended after the rows already copied. For example, 8 copied rows of width
        // 100 start at 800.
        int bufferOffset = (int) (this.getCompletedRegion().getHeight() * this.getImageWidth() * (bytesizeOfSample & 0xff));
        // The copy is clamped to the buffer capacity, so rows beyond that capacity are not copied.
        int bufferLength = MathUtils.min(this.hasRawData() ? this.rawBuffer.getLength() : this.pixelBuffer.getLength(), bufferOffset + length);

        if (this.hasRawData()) {
            byte[] source = this.getBytePixels();
            int sourceIndex = sourcePixels;
            int bufferIndex = bufferOffset;

            while (bufferIndex < bufferLength) {
                this.rawBuffer.set(bufferIndex++, source[sourceIndex++]);
            }
        } else {
            int[] source = this.getIntPixels();
            int sourceIndex = sourcePixels;
            int bufferIndex = bufferOffset;

            while (bufferIndex < bufferLength) {
                this.pixelBuffer.set(bufferIndex++, source[sourceIndex++]);
            }
        }

        // Determine where our new rectangle begins.
        int startRow = (int) (sourcePixels / this.getImageWidth() / (bytesizeOfSample & 0xff));

        // Determine the number of new rows so we can
        // extend our copied rect.
        int numRows = (int) ((bufferLength - bufferOffset) / this.getImageWidth() / (bytesizeOfSample & 0xff));

        // start our completed rect
        if (this.completedRegion.isEmpty()) {
            // The first copy takes the current region's X and width, starts at the overlap row and
            // spans only the rows actually copied.
            this.getCurrentRegion().CloneTo(this.completedRegion);

            this.completedRegion.setY(this.completedRegion.getY() + startRow);
            this.completedRegion.setHeight(numRows);
        } else {
            // extend our completed rect
            this.completedRegion.setHeight(completedRegion.getHeight() + numRows);
        }
    }

    private void ensureBuffer() {
        if (this.hasRawData() && this.rawBuffer == null) {
            // The buffer holds one tile height of full image rows.
            long bufferSize = (long) this.getImageWidth() * this.getTileHeight() * (this.getBytesPerSample() & 0xff);

            this.rawBuffer = this.bufferFactory.allocateBytes(bufferSize, true);
            this.disposables.addDisposable((IDisposable) this.rawBuffer);
        } else {
            if (this.pixelBuffer == null) {
                long bufferSize = (long) this.getImageWidth() * this.getTileHeight();

                this.pixelBuffer = this.bufferFactory.allocateArgb(bufferSize, true);
                this.disposables.addDisposable((IDisposable) this.pixelBuffer);
            }
        }
    }

    /**
     * Disposes associated resources.
     */
    @Override
    public final void dispose() {
        // Each buffer is disposed with runtime errors swallowed, so the other buffer and the
        // tracked disposables are still released.
        IDisposable converter = TypeHelper.tryCast(this.pixelBuffer, IDisposable.class);

        if (converter != null) {
            try {
                converter.dispose();
            } catch (RuntimeException ignored) {
            }
        }

        converter = TypeHelper.tryCast(this.rawBuffer, IDisposable.class);

        if (converter != null) {
            try {
                converter.dispose();
            } catch (RuntimeException ignored) {
            }
        }

        this.disposables.releaseNow();

        // Keeps this instance reachable until disposal has finished.
        MemoryUtil.keepAlive(this);
    }
}
