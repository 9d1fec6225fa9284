package com.belvovio.signature.internal.c.a.i.internal.tiffdecode;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.streams.ByteArrayStream;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CacheKey;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.processing.DisposablePartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.strips.StripDataReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffplanar.PlanarTiffRegionReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffplanar.TiffArgb32ContiguousReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffplanar.TiffArgb32PlanarReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffplanar.TiffArgb32TileReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffplanar.TiffRawPlanarReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffplanar.TiffRawTileReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffRawDataReader;
import com.belvovio.signature.internal.buffer2.ByteAccessor;

/**
 * Base for TIFF readers that decode strips row by row. Subclasses supply initialize and decodeRow.
 * The strip fields below are plain holders that this class never reads itself.
 */
public abstract class TiffDecoderBase extends TiffRawDataReader {
    /**
     * Current row index in the stripe.
     */
    private int rowIndex;
    /**
     * Whether the stripe is fully loaded.
     */
    private boolean loaded;
    /**
     * Offset of the stripe.
     */
    private int stripOffset;
    /**
     * Byte count of the stripe.
     */
    private int byteCount;
    /**
     * Width of the tile.
     */
    private int tileWidth;

    /**
     * Options and image size are passed through unchanged. The strip fields start at zero and
     * loaded starts as false until a caller sets them.
     */
    protected TiffDecoderBase(TiffOptions imageOptions, int width, int height, LoadOptions loadOptions) {
        super(imageOptions, width, height, loadOptions);
    }

    /**
     * Get line index at stripe
     *
     * @return Returns the line index.
     */
    public final int getRowIndex() {
        return rowIndex;
    }

    /**
     * Set line index at stripe
     *
     * @param value The new value.
     */
    public final void setRowIndex(int value) {
        rowIndex = value;
    }

    /**
     * Get value that indicates whether all lines are read
     *
     * @return Returns the bool value.
     */
    public final boolean isLoaded() {
        return loaded;
    }

    /**
     * Set value that indicates whether all lines are read
     *
     * @param value The new value.
     */
    public final void setLoaded(boolean value) {
        loaded = value;
    }

    /**
     * Current strip offset
     *
     * @return Returns the strip offset.
     */
    public final int getStripOffset() {
        return stripOffset;
    }

    /**
     * Current strip offset
     *
     * @param value The new value.
     */
    public final void setStripOffset(int value) {
        stripOffset = value;
    }

    /**
     * Strip byte count
     *
     * @return The return value - the strip byte count.
     */
    public final int getByteCount() {
        return byteCount;
    }

    /**
     * Strip byte count
     *
     * @param value The new value.
     */
    public final void setByteCount(int value) {
        byteCount = value;
    }

    /**
     * Tile width
     *
     * @return The return value is the tile width.
     */
    public final int getTileWidth() {
        return tileWidth;
    }

    /**
     * Tile width
     *
     * @param value The new value.
     */
    public final void setTileWidth(int value) {
        tileWidth = value;
    }

    /**
     * Loads ARGB32 pixels of the region.
     */
    @Override
    public void readArgb32Pixels(TiffStreamReader reader,
                                 Rectangle region, IPartialArgb32PixelLoader pixelLoader) {
        // In TIFF, planar configuration 1 stores the samples of each pixel together. Any other
        // value is treated here as separate planes.
        int planarConfiguration = getTiffOptions().getPlanarConfiguration();
        MemoryScope state = getImageContext().getMemoryScope();
        // Sequential mode always selects the contiguous reader, whatever the planar configuration.
        // Otherwise configuration 1 selects the tile reader and every other value the planar
        // reader. Every choice receives this decoder, the stream, the region and the image's
        // memory scope.
        DisposablePartialProcessor loader =
                (isSequentialMode()) ? new TiffArgb32ContiguousReader(this, reader, pixelLoader, region, state) :
                        (planarConfiguration == 1)
                                ? new TiffArgb32TileReader(this, reader, pixelLoader, region, state)
                                : new TiffArgb32PlanarReader(this, reader,
                                pixelLoader, region, state);
        // The loader is disposed even when region processing throws.
        try {
            PartialAreaProcessor.processRegionWithListener(region, loader, getLoadOptions());
        } finally {
            loader.dispose();
        }
    }

    /**
     * Loads raw data of the region.
     */
    @Override
    public void readRawData(TiffStreamReader reader, Rectangle region, RawDataSettings settings,
                            IPartialRawDataLoader pixelLoader) {
        // Uses the same precedence as for ARGB32 pixels: sequential mode first, then configuration
        // 1 against all other values. Only the sequential reader is built without the region.
        DisposablePartialProcessor loader =
                (isSequentialMode())
                        ? new PlanarTiffRegionReader(this, reader, settings, pixelLoader)
                        : (getTiffOptions().getPlanarConfiguration() == 1)
                        ? new TiffRawTileReader(this, reader, settings, pixelLoader, region)
                        : new TiffRawPlanarReader(this, reader, settings, pixelLoader, region);
        // Disposal runs on both normal and exceptional exit.
        try {
            PartialAreaProcessor.processRegionWithListener(region, loader, getLoadOptions());
        } finally {
            loader.dispose();
        }
    }

    /**
     * Initialize the reader.
     *
     * @param reader The reader
     */
    public abstract void initialize(StripDataReader reader);

    /**
     * Decode RAW data row please notice that this is not ARGB32. The result is returned by
     * {@link CacheKey}.
     *
     * @param rawDataWriter The buffer, where to write pixels.
     * @param lineBytes     Bytes count in the line.
     * @return The decoding result.
     */
    public abstract CacheKey decodeRow(ByteAccessor rawDataWriter, int lineBytes);

    /**
     * Decode RAW data row please notice that this is not ARGB32. The result is
     * returned by {@link CacheKey}.
     *
     * @param rawDataBuffer The buffer, where to write pixels.
     * @param lineBytes     Bytes count in the line.
     * @return The decoding result.
     */
    public final CacheKey decodeRow(byte[] rawDataBuffer, int lineBytes) {
        // Convenience overload that wraps the array, so subclasses implement only the ByteAccessor
        // form. A subclass may fill up to the wrapper's length regardless of lineBytes, as
        // PackBitsDecoder does.
        return decodeRow(new ByteArrayStream(rawDataBuffer), lineBytes);
    }
}
