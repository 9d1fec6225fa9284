/*
 * Decodes a rectangular region of a strip-based image through TiffReader and writes its pixels to
 * a PixelSink, converting them to another pixel format when needed. writeImage clips the region
 * and finds the strips of 8 × maxVerticalSampling rows that it spans. It allocates one plane
 * buffer per component and asks the reader to decode those strips in batches. The reader's
 * tile-data event copies each strip into its slot in the planes and grows pendingRegion. The
 * row-decoded event, once a group of tilesPerRow strips is full or the region's last strip is
 * done, runs the component decoders, then interleaves, converts and writes the group; on
 * OutOfMemoryError the batch size and then the group size shrink and decoding restarts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoder.TiffReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ByteBuffer2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ColorTables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.BaseStreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ImageLayerInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.TileOutputContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ColorTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.Resampler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ResamplerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.output.ImageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.output.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.BitUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TileConstants;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * The mutable fields below carry state between writeImage and the reader's event callbacks during
 * one call.
 */
class TiffTileWriter implements ImageWriter {
    private final ImageOptions options;
    private final TiffReader source;
    private final PixelSink sink;
    private final ImageLayerInfo targetFormat;
    /**
     * True only when an explicit targetFormat was passed and its color space differs from the
     * source's; copyRegionToSink then converts every group before writing it.
     */
    private final boolean colorSpaceMismatch;

    /**
     * Sink rectangle of the current group: started by the group's first strip and grown by the
     * height of each later strip.
     */
    private ByteBuffer2 pendingRegion;
    /**
     * Per-component decoded planes, each sized for tilesPerRow strips; reassigned after the
     * decoders run so that any array set by process is kept.
     */
    private byte[][] tileBuffers = new byte[TileConstants.MAX_COMPONENTS][]; // one buffer per component
    /**
     * Strips held per group before a flush; starts as the region's strip count and is halved after
     * each unrecoverable OutOfMemoryError.
     */
    private int tilesPerRow = 1;
    /**
     * 1-based strip position inside the region, e.g. reader row 5 with firstRow 3 gives 3.
     */
    private int currentRow = 0;
    /**
     * Strips in the whole image; readTiles receives stripCount - 1 as the last valid index.
     */
    private int stripCount = 0;
    /**
     * Index of the first strip that intersects the region.
     */
    private int firstRow = 0;
    /**
     * Strips the region spans; the last group is flushed when currentRow reaches this value, even
     * if the group is not full.
     */
    private int regionStripCount = 0;

    public TiffTileWriter(TiffReader source, PixelSink sink, ImageLayerInfo targetFormat, ImageOptions options) {
        this.pendingRegion = new ByteBuffer2();
        this.source = source;
        this.sink = sink;
        this.options = options;
        // A null targetFormat keeps the source format, and colorSpaceMismatch is then false.
        this.targetFormat = targetFormat == null ? this.source.getSourceFormat() : targetFormat;
        this.colorSpaceMismatch = targetFormat != null
                && this.source.getSourceFormat().getPixelFormat().getColorSpace() != targetFormat.getPixelFormat().getColorSpace();
    }

    @Override
    public void writeImage(ByteBuffer2 destinationPixels) {
        // Rewinds the stream so that the reader parses from its start on each call.
        source.getData().getStream().reset();

        try {
            ByteBuffer2 tmpBuffer = new ByteBuffer2(destinationPixels.getX(), destinationPixels.getY(),
                    destinationPixels.getWidth(), destinationPixels.getHeight());
            // Runs with the unclipped rectangle before initDecoding and before any header values
            // below are read.
            source.readImage(source.getData().getStream(), tmpBuffer.copy(), -1, -1, -1, false);
            source.initDecoding();

            // clip the requested region to the image bounds
            ByteBuffer2.intersect(new ByteBuffer2(0, 0, TypeHelper.castToInt(source.getData().getHeader().getWidth(), 8),
                    TypeHelper.castToInt(source.getData().getHeader().getHeight(), 8)), destinationPixels.copy()).copyTo(destinationPixels);

            // Index of the strip holding the region's top row: with maxVerticalSampling 2, strips
            // are 16 rows high, so y=20 gives strip 1.
            int decodedHeight = destinationPixels.getLocation().getY() / (source.getData().getHeader().getMaxVerticalSampling() * 8);

            // Total strips, rounded up: a height of 100 with 16-row strips gives 7.
            stripCount = BitUtils.ceilDiv(TypeHelper.castToInt(source.getData().getHeader().getHeight(), 8),
                    source.getData().getHeader().getMaxVerticalSampling() * 8);

            // Strips covering the clipped region: y=20 and height 40 give ceil(60/16)=4, minus 1,
            // so 3.
            int maxTilesPerRow = BitUtils.ceilDiv(destinationPixels.getLocation().getY() + destinationPixels.getHeight(),
                    source.getData().getHeader().getMaxVerticalSampling() * 8) - decodedHeight;

            tilesPerRow = maxTilesPerRow;
            regionStripCount = maxTilesPerRow;

            // Plane row stride: the width rounded up to a multiple of 8 × maxHorizontalSampling,
            // e.g. 100 with sampling 2 gives 112; copyRegionToSink uses the same stride.
            int correctedImageWidth = BitUtils.alignUp(TypeHelper.castToInt(source.getData().getHeader().getWidth(), 8),
                    8 * source.getData().getHeader().getMaxHorizontalSampling());
            // Rows per strip; each plane holds tilesPerRow strips of this many rows of
            // correctedImageWidth bytes.
            int bitCountPerSample = 8 * source.getData().getHeader().getMaxVerticalSampling();
            boolean allocationSuccess = false;
            while (!allocationSuccess) {
                try {
                    // Restarts the position count so that a retry begins at the region's top.
                    currentRow = 0;

                    // allocate memory for decoding, will be reused
                    for (int i = 0; i < source.getData().getHeader().getComponents().length; i++) {
                        tileBuffers[i] = new byte[tilesPerRow * correctedImageWidth * bitCountPerSample];
                    }

                    int tiles = maxTilesPerRow;
                    int flushTiles = tiles;
                    // Takes the largest batch size that is no larger than tiles and divides
                    // tilesPerRow, so group boundaries always fall on batch boundaries; e.g. tiles
                    // 3 with tilesPerRow 2 gives 2.
                    while (tilesPerRow % flushTiles != 0) {
                        flushTiles--;
                    }
                    boolean allTilesFlushed = false;
                    firstRow = decodedHeight;
                    int firstTileIndex = decodedHeight;
                    // Inclusive range of strip indexes for the first readTiles batch.
                    int lastTileIndex = tiles > flushTiles
                            ? firstTileIndex + flushTiles - 1
                            : firstTileIndex + tiles - 1;
                    // Anonymous adapters forward the reader's events to the private handlers,
                    // which update the shared fields.
                    ChangeListener<TiffReader.TileEvent> handleTileData = new ChangeListener<TiffReader.TileEvent>() {
                        @Override
                        public void handle(Object sender, TiffReader.TileEvent param) {
                            onTileData(sender, param);
                        }
                    };
                    ChangeListener<TiffReader.RowEvent> handleRowReaded = new ChangeListener<TiffReader.RowEvent>() {
                        @Override
                        public void handle(Object sender, TiffReader.RowEvent param) {
                            onRowReady(sender, param);
                        }
                    };
                    // The listeners are added on each attempt and removed in finally, so a retry
                    // never registers them twice.
                    while (!allTilesFlushed) {
                        try {
                            // event to decode tile when data is available
                            source.tileDataReady.add(handleTileData);
                            // event to flush data after each row has been decoded
                            source.rowDecoded.add(handleRowReaded);

                            // process tiles
                            do {
                                // The reader's events for these strips drive onTileData and
                                // onRowReady, which fill the planes and flush full groups to the
                                // sink.
                                source.readTiles(firstTileIndex, lastTileIndex, stripCount - 1, destinationPixels.copy());
                                // With tiles 3 and flushTiles 2, the first batch covers strips 1–2
                                // and leaves 1, and the next covers strip 3 and leaves 0.
                                tiles -= (tiles > flushTiles) ? flushTiles : tiles;
                                firstTileIndex = lastTileIndex + 1;
                                if (tiles > flushTiles) {
                                    lastTileIndex = firstTileIndex + flushTiles - 1;
                                } else {
                                    lastTileIndex = firstTileIndex + tiles - 1;
                                }
                            } while (tiles != 0);

                            allTilesFlushed = true;
                        } catch (OutOfMemoryError e) {
                            // At a batch size of 1 the error reaches the outer catch, which halves
                            // tilesPerRow and reallocates the planes.
                            if (flushTiles == 1) {
                                throw e;
                            }
                            // Decoding restarts from the region's first strip, with the next
                            // smaller divisor of tilesPerRow as the batch size.
                            tiles = maxTilesPerRow;
                            flushTiles--;

                            flushTiles = MathUtils.max(1, flushTiles);
                            while (tilesPerRow % flushTiles != 0) {
                                flushTiles--;
                            }

                            // start over again
                            firstTileIndex = decodedHeight;
                            lastTileIndex = tiles > flushTiles
                                    ? firstTileIndex + flushTiles - 1
                                    : firstTileIndex + tiles - 1;
                        } finally {
                            source.tileDataReady.remove(handleTileData);
                            source.rowDecoded.remove(handleRowReaded);
                        }
                    }
                    allocationSuccess = true;
                } catch (OutOfMemoryError e) {
                    // A group of one strip cannot shrink further, so the error reaches the
                    // outermost catch and becomes an ImageException.
                    if (tilesPerRow == 1) {
                        throw e;
                    }
                    // Halving rounds down: 3 becomes 1 and 4 becomes 2.
                    tilesPerRow >>= 1;

                    // clear buffer, will be allocated on next step
                    for (int i = 0; i < source.getData().getHeader().getComponents().length; i++) {
                        // Drops the old planes before reallocation so that old and new buffers are
                        // not both reachable.
                        tileBuffers[i] = null;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            // Any OutOfMemoryError that is not recovered is wrapped, with the original error kept
            // as the cause.
            throw new ImageException("Cannot allocate image in memory. Image size exceeds memory size", e);
        }
    }

    /**
     * Copies one strip's decoded component data into its slot of tileBuffers and tracks the
     * group's sink rectangle.
     */
    private void onTileData(Object sender, TiffReader.TileEvent e) {
        int curRow = e.getRow();
        currentRow = curRow - firstRow + 1;
        if (e.getImageData() == null) {
            throw new ArgumentNullException("e.ImageData");
        }
        if (e.getImageData().length == 0) {
            return;
        }
        // Counts the non-null entries; components 0 to count-1 are then copied by index.
        int cmpsLength = 0;
        for (byte[] item : e.getImageData()) {
            if (item == null) {
                continue;
            }
            cmpsLength++;
        }
        // The width comes from component 0's data and is scaled for each component below.
        int tileWidth = e.getImageData()[0].length;
        int tileNum = (currentRow) % tilesPerRow;
        int tileIndex;
        for (int cmpNum = 0; cmpNum < cmpsLength; cmpNum++) {
            ComponentInfo cmp = source.getData().getHeader().getComponents()[cmpNum];
            // Slot (currentRow-1) % tilesPerRow, scaled by the component's vertical sampling over
            // the maximum; tilesPerRow 2, currentRow 2, tileWidth 1024, sampling 1 of 2 gives
            // offset 512 and copies 512 bytes.
            tileIndex = (tilesPerRow == 1
                    ? 0
                    : (currentRow - 1) % tilesPerRow)
                    * tileWidth
                    * (cmp.getVerticalSampling() & 0xff)
                    / source.getData().getHeader().getMaxVerticalSampling();
            ImageStringBlock.blockCopy(e.getImageData()[cmpNum], 0, tileBuffers[cmpNum], tileIndex, tileWidth *
                    (cmp.getVerticalSampling() & 0xff) / source.getData().getHeader().getMaxVerticalSampling());
        }

        ByteBuffer2 tileRectangle = e.getRegion();
        // tileNum 1 marks a group's first strip (currentRow 1, 1+tilesPerRow, ...); with groups of
        // one strip, every strip starts a new rectangle.
        if (tileNum == 1 || tilesPerRow == 1) {
            pendingRegion = new ByteBuffer2(tileRectangle.getX(), tileRectangle.getY(),
                    tileRectangle.getWidth(), tileRectangle.getHeight());
        } else if (pendingRegion.getBottom() < tileRectangle.getBottom()) {
            pendingRegion.setHeight(pendingRegion.getHeight() + tileRectangle.getHeight());
        }
    }

    private void onRowReady(Object sender, TiffReader.RowEvent e) {
        int row = e.getRow();

        // Flushes whenever the group is full, or when the region's last strip is done.
        currentRow = row - firstRow + 1;

        // The buffers are flushed when the group is full or when the last strip of the region has
        // been decoded.
        if (currentRow % tilesPerRow == 0 || currentRow == regionStripCount) {
            byte[][][] buff1 = new byte[][][]{tileBuffers};
            flushTiles(buff1);
            copyRegionToSink(buff1, pendingRegion.copy());
            tileBuffers = buff1[0];
        }

    }

    /**
     * Runs each component's decoder, in header order, over the whole set of planes.
     */
    private void flushTiles(byte[][][] buff) {
        for (ComponentInfo cmp : source.getData().getHeader().getComponents()) {
            source.getComponentDecoders().getDecoder(cmp).process(buff);
        }
    }

    /**
     * Interleaves the group's planes into pixels, converts them when the color spaces differ, and
     * writes the result to the sink.
     */
    private void copyRegionToSink(byte[][][] buff, ByteBuffer2 tileRegion) {
        final TiffReader connector = source;
        final ScanHeader scanHeader = connector.getData().getHeader();
        final int bitsPerComponent = scanHeader.getWidth();
        // Same stride as correctedImageWidth in writeImage, so offsets match the plane layout.
        final int currentStride = BitUtils.alignUp(bitsPerComponent, 8 * scanHeader.getMaxHorizontalSampling());
        final int cmpsLength = scanHeader.getComponents().length;

        // Bytes needed for interleaved pixels: a 10×16 region with 3 components needs 480.
        final int destStride = (tileRegion.getHeight()) * tileRegion.getWidth() * cmpsLength;
        byte[] tileWithNoAlign = new byte[destStride];
        final byte[][] buff1 = buff[0];

        int dstIdx = 0;

        int lowerBoundY = 0;
        int maxX = tileRegion.getRight();

        // interleave the per-component planes into one pixel buffer
        for (int y = lowerBoundY; y < tileRegion.getBottom() - tileRegion.getTop(); y++) {
            int currentStripLineY = (y * currentStride);
            for (int x = tileRegion.getLeft(); x < maxX; x++) {
                int currentCol = currentStripLineY + x;
                for (int cmpNum = 0; cmpNum < cmpsLength; cmpNum++) {
                    tileWithNoAlign[dstIdx++] = buff1[cmpNum][currentCol];
                }
            }
        }

        if (this.colorSpaceMismatch) {
            ImageSource srcColorSpace = connector.getSourceFormat().getPixelFormat();
            // For color space code 5, the bytes are inverted, run through ColorTransform into the
            // CMYK layout, and then converted to RGB with ICC profiles.
            if (srcColorSpace.getColorSpace() == 5) {
                // Inversion maps each byte b to 255-b, e.g. 0x20 becomes 0xDF.
                for (int i = 0; i < tileWithNoAlign.length; i++) {
                    int currentByte = tileWithNoAlign[i] & 0xff;
                    tileWithNoAlign[i] = (byte) (0xff - currentByte);
                }

                byte[] tmpTileWithoutA = new byte[tileWithNoAlign.length];

                final ColorTransform colorTransform = new ColorTransform(tileRegion.getWidth(), tileRegion.getHeight(),
                        tileRegion.getWidth() * ImageSource.ycckFormat().getBytesPerPixel(), srcColorSpace, tileRegion.copy(),
                        ImageSource.cmykFormat(), tileRegion.getWidth() * ImageSource.cmykFormat().getBytesPerPixel());

                colorTransform.convert(tileRegion.copy(), tileWithNoAlign, 0, tmpTileWithoutA, 0);

                // Four bytes in give three bytes out per pixel: 640 bytes become 480.
                byte[] tmpTileCmyk = new byte[tileWithNoAlign.length / 4 * 3];
                // The default profile is used when no profile is set or when isUseDefaultProfiles
                // is true; the RGB profile below follows the same rule.
                final BaseStream cmykProfileString = this.options.getCmykProfile() == null
                        || this.options.isUseDefaultProfiles()
                        ? ColorTables.getDefaultCmykProfile().getStream()
                        : this.options.getCmykProfile().getStream();
                final BaseStream rgbProfileString = this.options.getRgbProfile() == null
                        || this.options.isUseDefaultProfiles()
                        ? ColorTables.getDefaultRgbProfile().getStream()
                        : this.options.getRgbProfile().getStream();

                ColorConverter iccConverter = new ColorConverter(tileRegion.getWidth(), tileRegion.getHeight(),
                        tileRegion.getWidth() * ImageSource.cmykFormat().getBytesPerPixel(),
                        srcColorSpace,
                        tileRegion.copy(),
                        ImageSource.rgbTargetFormat(),
                        tileRegion.getWidth() * ImageSource.rgbTargetFormat().getBytesPerPixel(),
                        new BaseStreamSource(cmykProfileString), new BaseStreamSource(rgbProfileString));

                iccConverter.convert(tileRegion.copy(), tmpTileWithoutA, 0, tmpTileCmyk, 0);

                tileWithNoAlign = tmpTileCmyk;
                srcColorSpace = ImageSource.rgbFormat();
            } else if (srcColorSpace.getColorSpace() == 4) {
                for (int i = 0; i < tileWithNoAlign.length; i++) {
                    int currentByte = tileWithNoAlign[i] & 0xff;
                    tileWithNoAlign[i] = (byte) (0xff - currentByte);
                }
                final BaseStream cmykProfileString = this.options.getCmykProfile() == null
                        || this.options.isUseDefaultProfiles()
                        ? ColorTables.getDefaultCmykProfile().getStream()
                        : this.options.getCmykProfile().getStream();
                final BaseStream rgbProfileString = this.options.getRgbProfile() == null
                        || this.options.isUseDefaultProfiles()
                        ? ColorTables.getDefaultRgbProfile().getStream()
                        : this.options.getRgbProfile().getStream();

                byte[] tmpTileRgb = new byte[tileWithNoAlign.length / 4 * 3];

                ColorConverter iccConverter = new ColorConverter(tileRegion.getWidth(), tileRegion.getHeight(),
                        tileRegion.getWidth() * ImageSource.cmykFormat().getBytesPerPixel(),
                        srcColorSpace,
                        tileRegion.copy(),
                        ImageSource.rgbTargetFormat(),
                        tileRegion.getWidth() * ImageSource.rgbTargetFormat().getBytesPerPixel(),
                        new BaseStreamSource(cmykProfileString), new BaseStreamSource(rgbProfileString));

                iccConverter.convert(tileRegion.copy(), tileWithNoAlign, 0, tmpTileRgb, 0);

                tileWithNoAlign = tmpTileRgb;
                srcColorSpace = ImageSource.rgbFormat();
            }

            // Converts from the intermediate format to the target pixel format and palette; the
            // source stride is precision/8 × bytes per pixel × width.
            final Resampler resampler = ResamplerFactory.create(tileRegion.getWidth(), tileRegion.getHeight(),
                    (scanHeader.getPrecision() & 0xff) / 8 * srcColorSpace.getBytesPerPixel() * tileRegion.getWidth(),
                    null,
                    srcColorSpace,
                    tileRegion,
                    this.targetFormat.getPalette(),
                    this.targetFormat.getPixelFormat(),
                    tileRegion.getWidth() * this.targetFormat.getPixelFormat().getBytesPerPixel(),
                    0,
                    null,
                    null,
                    0);

            // The output size scales by the ratio of bytes per pixel: 480 bytes at 3 bytes per
            // pixel become 640 for a 4-byte target.
            byte[] tmpTileWithTargetColorSpace = new byte[tileWithNoAlign.length * this.targetFormat.getPixelFormat().getBytesPerPixel() / srcColorSpace.getBytesPerPixel()];
            resampler.convert(tileRegion.copy(), tileWithNoAlign, 0, tmpTileWithTargetColorSpace, 0);

            tileWithNoAlign = tmpTileWithTargetColorSpace;
        }

        // Writes at the region's location; the context carries the right edge maxX and the
        // region's bottom.
        sink.write(
                tileRegion.copy(),
                tileWithNoAlign,
                tileRegion.getLocation(),
                new TileOutputContext(maxX, tileRegion.getBottom()));
    }
}
