package com.belvovio.signature.internal.gif2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.i.internal.deflate.PixelDataDecoder;
import com.belvovio.signature.internal.c.a.i.internal.errors.ImageDataException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions.GifFrame;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions.GraphicsControlExtension;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.CachedPalette;
import com.belvovio.signature.internal.imaging.cache.ColorPalette2;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.MemoryUtils;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.imaging.cache.StateRecord;
import com.belvovio.signature.internal.imaging.cache.TileSplitter;
import com.belvovio.signature.internal.c.a.i.internal.rendering.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.internal.rendering.FrameSourceApi;
import com.belvovio.signature.internal.c.a.i.internal.rendering.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.rendering.RenderCallback;
import com.belvovio.signature.internal.c.a.i.internal.rendering.TileProcessor;

/**
 * Decodes a palette-indexed GIF frame from encoded pixel indices in a stream and delivers it to an
 * ImageSink as colour values. decodeFrame seeks to the stored start offset, builds a
 * PixelDataDecoder and feeds tiles of the image to PixelDataFrameReader, which decodes each tile's
 * indices and crops them to the requested rectangle. PaletteRowProvider receives the cropped
 * indices and clears the alpha of the transparent palette entry when the frame declares one.
 * IndexedRowReader then maps indices to colours and writes them to the sink. Row-based access
 * through getRowData and decodeRows is not supported.
 */
public class PaletteImage implements FrameSourceApi {
    private final BoundedStream dataStream;
    private final RenderCallback palette;
    /**
     * Width and height are masked with 0xffff wherever they are used, so only their low 16 bits
     * count, matching GIF's 16-bit dimensions.
     */
    private final int width;
    private final int height;
    private final int bitsPerPixel;
    private final boolean interlaced;
    /**
     * Stream offset where the encoded pixels begin. Every decode seeks here first, so the same
     * frame can be decoded repeatedly.
     */
    private final long position;
    /**
     * Optional frame metadata set after construction. While it is null, PaletteRowProvider applies
     * no transparency.
     */
    private GifFrame imageInfo;

    /**
     * Only the stream and the palette are null-checked; dimensions and bit depth are stored as
     * given.
     */
    public PaletteImage(BoundedStream loadPixelsDataStream, long startOffset, boolean interlaced,
                        RenderCallback pixelsPalette, int imageWidth, int imageHeight, int imageBitsPerPixel) {
        if (loadPixelsDataStream == null)
            throw new ArgumentNullException("loadPixelsDataStream");
        if (pixelsPalette == null)
            throw new ArgumentNullException("pixelsPalette");
        this.position = startOffset;
        this.dataStream = loadPixelsDataStream;
        this.palette = pixelsPalette;
        this.width = imageWidth;
        this.height = imageHeight;
        this.bitsPerPixel = imageBitsPerPixel;
        this.interlaced = interlaced;
    }

    @Override
    public boolean isIncremental() {
        // The frame is decoded only as a whole, which fits with the row methods below being
        // unsupported.
        return false;
    }

    @Override
    public RawDataSettings2 getRowData() {
        throw new NotImplementedException();
    }

    public RenderCallback getPalette() {
        return palette;
    }


    @Override
    public void decodeRows(Rectangle2 area, RawDataSettings2 format, ColorSpace2 callback) {
        throw new NotImplementedException();
    }

    /**
     * Must be set before decodeFrame for transparency to apply, since PaletteRowProvider reads it
     * each time a block is written.
     */
    public void setImageInfo(GifFrame imageInfo) {
        this.imageInfo = imageInfo;
    }

    @Override
    public void decodeFrame(Rectangle2 rectangle, ImageSink sink) {
        // Wraps the sink so that decoded indices are turned into colours before they reach it.
        decodeIndexedFrame(rectangle, new PaletteRowProvider(rectangle, this, sink));
    }

    /**
     * Public so that a caller can receive the raw palette indices through its own ColorSpace2
     * instead of mapped colours.
     */
    public void decodeIndexedFrame(Rectangle2 rectangle, ColorSpace2 rowWriter) {
        // Seeking first makes each call independent of where earlier reads left the shared stream.
        dataStream.seek(position, 0);
        PixelDataDecoder reader = new PixelDataDecoder(dataStream, bitsPerPixel);
        // The decoder is initialized once per frame, before any tile calls decode on it.
        reader.initialize();
        TileProcessor callback = new PixelDataFrameReader(reader, rowWriter, rectangle);
        // Tiles span the full image width from row 0 down to the rectangle's bottom, because the
        // indices are read from the stream in order. Rows below the bottom are never read.
        // Example: a width of 300 and a rectangle (50,40)-(120,90) give bounds (0,0)-(300,90).
        Rectangle2 imageBounds = Rectangle2.fromLeftTopRightBottom(0, 0, width  & 0xffff, rectangle.getBottom());
        // Interlaced frames are tiled against the full image size; other frames use the default
        // tiling of imageBounds.
        if (interlaced)
            TileSplitter.processTilesWithSize(imageBounds, width  & 0xffff, height & 0xffff, callback);
        else
            TileSplitter.processTiles(imageBounds, callback);
    }
    /**
     * All tiles share one decoder, so each call consumes the next width*height indices. The tile
     * order chosen by TileSplitter therefore decides which pixels land where.
     */
    private static class PixelDataFrameReader implements TileProcessor {
        private final PixelDataDecoder reader;
        private final ColorSpace2 rowWriter;
        private final RenderCallback renderCallback = null;
        private final ColorPalette2 colorPalette = null;
        private final int[] colorTable = null;
        private final byte fillValue = 0;
        private final int offset = 0;
        private final int  stride = 0;
        private final boolean interlaced = false;
        /**
         * A private copy of the requested rectangle, so later changes to the caller's Rectangle2
         * do not alter the cropping.
         */
        private final Rectangle2 bounds = new Rectangle2();

        public PixelDataFrameReader(PixelDataDecoder reader, ColorSpace2 rowWriter, Rectangle2 bounds) {
            bounds.copyTo(this.bounds);
            this.reader = reader;
            this.rowWriter = rowWriter;
        }

        @Override
        public void processTile(Rectangle2 tile) {
            int tileSquare = tile.getWidth() * tile.getHeight();
            // A positive limit caps the pixels per tile, and zero or less turns the check off.
            // Example: with a limit of 1,000,000, a 2000x600 tile (1,200,000 pixels) throws.
            if (MemoryUtils.getLimit() > 0 && tileSquare > MemoryUtils.getLimit()) {
                throw new OutOfMemoryException();
            }
            Rectangle2 visibleBounds = Rectangle2.intersect(tile, bounds);
            byte[] pixelData = null;
            byte[] croppedData = null;
            // Preallocated only when the tile extends outside the bounds. Otherwise null is passed
            // to copyRegion, and its return value is used in either case.
            if (visibleBounds.getWidth() > 0 && visibleBounds.getHeight() > 0 && !visibleBounds.equals(tile)) {
                croppedData = new byte[visibleBounds.getWidth() * visibleBounds.getHeight()];
            }
            pixelData = new byte[tileSquare];


            // read bytes/pixels from data stream
            StateRecord state = reader.decode(pixelData, pixelData.length);
            int number = state.number;

            // Both a full count and the success flag are required. A short read, such as 700 of
            // the 800 indices of a 40x20 tile, raises ImageDataException instead of passing on
            // partial rows.
            if ((pixelData.length == number) && state.flag) {
                // if pixels decoded successfully, crop them to the visible bounds and pass them on
                if (visibleBounds.getWidth() > 0 && visibleBounds.getHeight() > 0) {
                    // Crop area in tile coordinates. Example: a 300x10 tile at (0,30) and visible
                    // bounds (50,30)-(120,40) give (50,0) with size 70x10. A tile wholly outside
                    // the bounds is decoded but discarded.
                    Rectangle2 cropArea = new Rectangle2(visibleBounds.getLeft() - tile.getLeft(),
                            visibleBounds.getTop() - tile.getTop(),
                            visibleBounds.getWidth(),
                            visibleBounds.getHeight());
                    croppedData = MemoryUtils.copyRegion(pixelData, tile.getWidth(), tile.getHeight(), croppedData, cropArea, false);
                    // Shifting by the tile's location returns the area to image coordinates, here
                    // (50,30), before it is written.
                    cropArea.offset(tile.getLocation());
                    rowWriter.writeRow(cropArea, croppedData, cropArea.getLocation(), new Point2(cropArea.getRight(), cropArea.getBottom()));
                }
            } else {
                throw new ImageDataException("Found inconsistency in image data. The image data contained has incorrect pixels count.");
            }
        }
    }

    /**
     * Maps a block of palette indices laid out row-major over bounds into colours, one tile at a
     * time, and writes each clipped tile to the sink.
     */
    private static class IndexedRowReader implements TileProcessor {

        private final byte[] indices;
        private final ImageSink sink;
        private final int[] colors;
        private Rectangle2 bounds = new Rectangle2();

        public IndexedRowReader(byte[] indices, Rectangle2 clip, int[] colors, ImageSink sink) {
            this.colors = colors;
            this.indices = indices;
            clip.copyTo(bounds);
            this.sink = sink;
        }

        @Override
        public void processTile(Rectangle2 rectangle) {
            Rectangle2 validArea = Rectangle2.intersect(bounds, rectangle);
            if (!validArea.isEmpty()) {
                int[] pixels = new int[validArea.getWidth() * validArea.getHeight()];
                for (int i = validArea.getTop(); i < validArea.getBottom(); i++) {
                    // Example: with bounds at (50,30) of width 70, row 32 and a valid left of 60
                    // give an offset of 2*70 + 10 = 150.
                    int sourceOffset = (i - bounds.getTop()) * bounds.getWidth() + (validArea.getLeft() - bounds.getLeft());
                    int destinationOffset = (i - validArea.getTop()) * validArea.getWidth();
                    for (int j = 0; j < validArea.getWidth(); j++) {
                        // & 0xFF turns the signed byte into an index from 0 to 255, so colours
                        // needs an entry for every index that appears.
                        pixels[j + destinationOffset] = colors[indices[j + sourceOffset] & 0xFF];
                    }
                }
                sink.writeMappedRow(validArea, pixels, validArea.getLocation(), new Point2(validArea.getRight(), validArea.getBottom()));
            }

        }

    }

    /**
     * Receives cropped index blocks from PixelDataFrameReader and converts them to colours through
     * IndexedRowReader.
     */
    private static class PaletteRowProvider implements ColorSpace2 {
        private final ImageSink sink;
        private final PaletteImage owner;
        private final Rectangle2 bounds = new Rectangle2();
        private DecodeOptions decodeOptions;

        public PaletteRowProvider(Rectangle2 bounds, PaletteImage owner, ImageSink sink) {
            bounds.copyTo(this.bounds);
            this.owner = owner;
            this.sink = sink;
        }

        @Override
        public void writeRow(Rectangle2 row, byte[] values, Point2 p1, Point2 p2) {
            // The transparent entry in the array returned by getColors keeps its RGB bits but
            // loses its alpha byte. For example, 0xFF336699 becomes 0x00336699.
            int[] colors = owner.palette.getColors();
            if (owner.imageInfo != null) {
                GraphicsControlExtension extension = owner.imageInfo.getGraphicControl();
                if (extension != null && extension.hasTransparency()) {
                    // The mask makes the index non-negative, and the range check still guards
                    // palettes with fewer than 256 entries.
                    int index = extension.getTransparentColorIndex() & 0xFF;
                    if (index >= 0 && index < colors.length) {
                        colors[index] &= 0x00FFFFFF;
                    }
                }
            }
            IndexedRowReader reader = new IndexedRowReader(values, row, colors, sink);
            // Tiles cover the whole requested rectangle, but IndexedRowReader clips each tile to
            // this block, so only tiles that overlap it produce output.
            TileSplitter.processTiles(bounds, reader);
        }

        @Override
        public void writeRowExtended(Rectangle2 row, byte[] values, Point2 p1, Point2 p2, DecodeOptions options) {
            throw new NotImplementedException();
        }

    }
    /**
     * Converts colour rows back to palette indices and passes them to a ColorSpace2, optionally
     * remapping the indices and substituting a fixed byte for one transparent colour.
     */
    private static class TransparentPaletteMapper implements ImageSink {
        private final ColorSpace2 sink;
        private final RenderCallback palette;
        private final CachedPalette cachedPalette;
        private final int[] remap;
        private final byte replacement;
        private final int transparentColor;
        private boolean remapEnabled = true;

        public TransparentPaletteMapper(ColorSpace2 callback, RenderCallback palette, int[] remap, byte replacement, int transparentColor) {
            this.sink = callback;
            this.palette = palette;
            this.cachedPalette = new CachedPalette(palette);
            this.remap = remap;
            this.replacement = replacement;
            this.transparentColor = transparentColor;
            // A null remap turns off both the remapping and the transparent substitution. The
            // transparent colour is then looked up like any other.
            if (remap == null)
            {
                this.remapEnabled = false;
            }
        }

        @Override
        public void writeMappedRow(Rectangle2 row, int[] values, Point2 p1, Point2 p2) {
            byte[] data = new byte[values.length];
            if (remapEnabled)
            {
                for (int i = 0; i < values.length; i++) {
                    // Example: a colour at palette index 5 with remap[5] = 2 becomes byte 2, and
                    // the (byte) cast keeps only the low 8 bits.
                    if (values[i] == transparentColor)
                    {
                        data[i] = replacement;
                    }
                    else
                        data[i] = (byte)remap[cachedPalette.indexOf(values[i])];
                }
            }
            else
                for (int i = 0; i < values.length; i++) {
                    data[i] = (byte)cachedPalette.indexOf(values[i]);
                }
            // One byte goes out per input value, with the same row and corner points.
            sink.writeRow(row, data, p1, p2);
        }
    }

}
