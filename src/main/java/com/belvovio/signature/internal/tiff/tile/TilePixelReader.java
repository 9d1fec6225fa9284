/*
 * Maps a linear position within one image region to a pixel in a TiffTileReader's ARGB data: the
 * copied buffer when storage is 0, or the reader's current int pixels otherwise. The constructor
 * fixes the region, the source and a start offset measured from the Y of that source's region.
 * getPixel then splits each position into row and column and indexes by image-width stride.
 * Readers can be copied, compared and hashed, and all three include the cursor fields last set by
 * getPixel.
 */
package com.belvovio.signature.internal.tiff.tile;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.BooleanUtils;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;

/// <summary>
    /// Reads pixels from a TIFF tile.
    /// </summary>
public class TilePixelReader extends CloneableBase {

    private final Rectangle bounds = new Rectangle();
    private boolean isFullSize = false;
    /**
     * Index in source of the region's top-left pixel.
     */
    private int offset = 0;
    private int sourceWidth = 0;
    /**
     * sourceWidth is how many positions make one row (the tile width), while stride is the image
     * width between rows of the source.
     */
    private int stride = 0;
    private int regionWidth = 0;
    private int regionHeight = 0;
    private ArgbStore source;
    private int currentRow;
    private int currentColumn;
    private int index;

    /**
     * Leaves source null and sourceWidth 0; createPixelReader returns this for regions without
     * data, and duplicate uses it as the copy target.
     */
    public TilePixelReader() {
    }

    public TilePixelReader(Rectangle region, short storage, TiffTileReader reader) {

        index = currentColumn = currentRow = 0;

        region.CloneTo(bounds);
        regionWidth = region.getWidth();
        regionHeight = region.getHeight();
        // A region that fills a whole tile skips the bounds check in getPixel; edge tiles cut by
        // the image border need it.
        isFullSize = region.getWidth() == reader.getTileWidth() &&
                region.getHeight() == reader.getTileHeight();

        sourceWidth = reader.getTileWidth();
        stride = reader.getImageWidth();

        // 0 selects the copied buffer; any other value selects the current int pixels, wrapped as
        // an ArgbStore.
        if (storage == 0) {
            source = reader.getPixelBuffer();
        } else {
            source = new IntArrayWrapper(reader.getIntPixels());
        }

        int storageY = reader.getRegionFor(storage).getY();

        // For a region at x 192, y 64, with the storage region starting at y 64 and image width
        // 200, offset is 0 * 200 + 192 = 192.
        offset = (region.getY() - storageY) * reader.getImageWidth() + region.getX();
    }

    /// <summary>
    /// Gets the bounds.
    /// </summary>
    /// <value>
    /// The bounds.
    /// </value>
    public final Rectangle getBounds() {
        return bounds;
    }

    /// <summary>
    /// Gets the pixel at the specified position.
    /// </summary>
    /// <value>
    /// The pixel.
    /// </value>
    public final int getPixel(int pos) {
        // Positions run row by row over a tile-wide grid, so with sourceWidth 64, pos 70 gives row
        // 1, column 6.
        currentRow = pos / sourceWidth;
        currentColumn = pos % sourceWidth;

        // On an edge tile, positions beyond its width or height read as 0; with regionWidth 8,
        // column 10 returns 0.
        if (!isFullSize && (currentColumn >= regionWidth || currentRow >= regionHeight)) {
            return 0;
        }

        // Continuing the example, offset 192 and stride 200 give index 192 + 1 * 200 + 6 = 398;
        // the cursor fields keep these values after the call.
        index = offset + currentRow * stride + currentColumn;

        return source.get(index);
    }

    /// <summary>
    /// Reads the pixels.
    /// </summary>
    /// <param name="args">The array to fill.</param>
    public final void readPixels(int[] args) {
        // The array length decides how many positions are read, starting from position 0.
        for (int i = 0; i < args.length; i++) {
            args[i] = getPixel(i);
        }
    }

    /// <summary>
    /// Copies the current object to target.
    /// </summary>
    /// <param name="target">The target.</param>
    public void copyTo(TilePixelReader target) {

        target.isFullSize = this.isFullSize;
        target.offset = this.offset;
        target.sourceWidth = this.sourceWidth;
        target.stride = this.stride;
        target.regionWidth = this.regionWidth;
        target.regionHeight = this.regionHeight;
        target.currentRow = this.currentRow;
        target.currentColumn = this.currentColumn;
        target.index = this.index;

        // Bounds are copied into the target's own rectangle, while source is the same object
        // shared by both readers.
        this.bounds.CloneTo(target.bounds);

        target.source = this.source;
    }

    public TilePixelReader duplicate() {
        TilePixelReader readerClone = new TilePixelReader();
        copyTo(readerClone);
        return readerClone;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TilePixelReader))
            return false;
        TilePixelReader rhs = (TilePixelReader) obj;
        // Cursor fields take part, so two readers over the same region compare unequal after
        // reading different positions.
        return rhs.isFullSize == isFullSize &&
                rhs.offset == offset &&
                rhs.sourceWidth == sourceWidth &&
                rhs.stride == stride &&
                rhs.regionWidth == regionWidth &&
                rhs.regionHeight == regionHeight &&
                rhs.currentRow == currentRow &&
                rhs.currentColumn == currentColumn &&
                rhs.index == index &&
                TypeUtils.valueEquals(rhs.bounds, bounds) &&
                TypeUtils.valueEquals(rhs.source, source);
    }

    @Override
    public int hashCode() {
        // Mixes every field with the multiplier 23; int overflow simply wraps.
        int hash = 17;
        hash = hash * 23 + BooleanUtils.toInt32(isFullSize);
        hash = hash * 23 + offset;
        hash = hash * 23 + sourceWidth;
        hash = hash * 23 + stride;
        hash = hash * 23 + regionWidth;
        hash = hash * 23 + regionHeight;
        hash = hash * 23 + currentRow;
        hash = hash * 23 + currentColumn;
        hash = hash * 23 + index;
        hash = hash * 23 + bounds.hashCode();
        hash = hash * 23 + (source == null ? 0 : source.hashCode());
        return hash;
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object source) {
        // Throws ClassCastException if the argument is not a TilePixelReader.
        copyTo((TilePixelReader) source);
    }
}
