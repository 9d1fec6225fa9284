/*
 * Decodes a TIFF image stored as JPEG-compressed tiles into a byte-pixel sink. handle gives the
 * requested rectangle to a ByteTileGrid, which calls readByteTile for each tile it needs with the
 * tile index, its grid column and row, and the bounds to decode. readByteTile preloads any
 * JPEGTables Huffman and quantization tables, parses the tile's stream slice with JpegLoader,
 * initializes the JPEG header from the TIFF directory and decodes through a sink that moves output
 * by the tile's pixel origin. Pixels reach the output only through that sink.
 */
package com.belvovio.signature.internal.tiff.strips;

import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.streams.StreamProvider;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.ScanSettings;
import com.belvovio.signature.internal.tiff.directory.ImageDirectory;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageTransform;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.imaging2.RegionUtils;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegOutputStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.QuantizationTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.JpegScanDecoder;
import com.belvovio.signature.internal.tiff4.JpegLoader;
import com.belvovio.signature.internal.tiff4.LoadContext;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.ByteTileGrid;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.ByteTileReader;

public class ByteTileDecoder implements RegionHandler, ReferenceHolder, ByteTileReader {
    private final ImageDirectory header;
    private final StreamProvider source;
    private final PixelSink sink;
    private final RawDataSettings2 palette;
    /**
     * Settings passed to decode for every tile; the grid receives these when non-null and the
     * palette otherwise.
     */
    private final RawDataSettings2 mask;
    /**
     * Tile offsets from the directory's strip offsets, indexed by the tile index the grid passes
     * in.
     */
    private final long[] offsets;
    private final byte[] data;
    /**
     * Grid geometry read once from the directory at construction and used both for the grid and
     * for tile origins.
     */
    private final int tilesAcross;
    private final int tileWidth;
    private final int tileHeight;
    private final int samples;
    private final MemoryScope options;

    public ByteTileDecoder(ImageDirectory header, StreamProvider source, byte[] jpegT, RawDataSettings2 palette, RawDataSettings2 mask, PixelSink sink, MemoryScope options) {
        this.header = header;
        this.source = source;
        this.data = jpegT;
        this.palette = palette;
        this.mask = mask;
        this.sink = sink;
        this.options = options;
        this.offsets = header.getStripOffsets();
        this.tilesAcross = header.getTilesAcross();
        this.tileWidth = header.getTileWidth();
        this.tileHeight = header.getTileHeight();
        this.samples = header.getOptions().getSamplesPerPixel();
    }

    @Override
    public final void handle(Rectangle2 rectangle) {
        (new ByteTileGrid(this.tilesAcross, this.tileWidth, this.tileHeight, this.sink, this.mask != null ? this.mask : this.palette, this.header.getProvider())).forEachByteTile(rectangle.copy(), this);
    }

    @Override
    public final byte[] readByteTile(int index, int x, int y, Rectangle2 bounds) {
        // Pixel origin of the tile: column 3 and row 2 with 128 by 128 tiles give (384, 256).
        int originX = x * this.tileWidth;
        int originY = y * this.tileHeight;
        ScanSettings settings = new ScanSettings();
        settings.setColorModel(RegionUtils.getColorModel(this.samples));
        if (this.data != null) {
            // Two streams over the same bytes let the Huffman and quantization readers each start
            // at the beginning of the table data; the inner one is disposed first.
            JpegOutputStream output = new JpegOutputStream(new MemoryStream2(this.data), true);
            try {
                JpegOutputStream output2 = new JpegOutputStream(new MemoryStream2(this.data), true);
                try {
                    HuffmanTable[] huffmanTables = JpegScanDecoder.readHuffmanTables(output);
                    QuantizationTable[] quantizationTables = JpegScanDecoder.readQuantTables(output2);
                    settings.setHuffTables(huffmanTables);
                    settings.setQuantTables(quantizationTables);
                } finally {
                    output2.dispose();
                }
            } finally {
                output.dispose();
            }
        }

        // The mask keeps the low 32 bits as an unsigned value, so an offset stored sign-extended,
        // such as -16, is read as 4294967280.
        long n = this.offsets[index] & 0xffffffffL;
        StreamSlice slice = this.source.getSlice(n);
        try {
            Object tag = null;
            // Tag and transform both stay null when the directory has no provider.
            ImageTransform transform = null;
            if (this.header.getProvider() != null) {
                tag = this.header.getProvider().getTag();
                transform = this.header.getProvider().getTransform();
            }

            settings.setTag(tag);
            settings.setTransform(transform);
            // The third flag is true only when the directory reports zero samples per pixel, the
            // value StripDecoder calls skipApp14.
            LoadContext loadContext = JpegLoader.parse(slice, settings, this.samples == 0, this.getReference());
            try {
                // The JPEG header takes its settings from the TIFF directory before decoding
                // starts.
                loadContext.getHeader().initialize(this.header);
                OffsetByteTileSink sink = new OffsetByteTileSink(new Point2(originX, originY), this.sink);
                // Decoding is given its own copy of the bounds, and the mask settings, not the
                // palette.
                loadContext.getHeader().decode(bounds.copy(), this.mask, sink);
            } finally {
                // Thumbnails created while parsing are released even when initialization or
                // decoding throws.
                if (loadContext.getOptions() != null && loadContext.getOptions().getThumbnail() != null) {
                    loadContext.getOptions().getThumbnail().dispose();
                }

                if (loadContext.getDecoder() != null && loadContext.getDecoder().getThumbnail() != null) {
                    loadContext.getDecoder().getThumbnail().dispose();
                }
            }
        } finally {
            if (slice != null)
                slice.dispose();
        }
        // Always null; decoded pixels have already gone to the sink during decode.
        return null;
    }

    @Override
    public final MemoryScope getReference() {
        return this.options;
    }

    @Override
    public final void setReference(MemoryScope value) {
        // The reference is fixed at construction.
    }

    private static class OffsetByteTileSink implements PixelSink {
        private final PixelSink sink;
        /**
         * Tile origin, held in its own point so later changes to the constructor argument do not
         * move it.
         */
        private final Point2 offset = new Point2();

        public OffsetByteTileSink(Point2 offset, PixelSink sink) {
            offset.copyTo(this.offset);
            this.sink = sink;
        }

        @Override
        public final void write(Rectangle2 rectangle, byte[] data, Point2 topLeft, Point2 bottomRight) {
            // Forwards copies with a null load context, so the caller's rectangle and points stay
            // as they were.
            write(rectangle.copy(), data, topLeft.copy(), bottomRight.copy(), null);
        }

        @Override
        public final void write(Rectangle2 rectangle, byte[] data, Point2 topLeft, Point2 bottomRight, com.belvovio.signature.internal.imaging2.LoadContext loadProgress) {
            // The incoming points are ignored, and the incoming rectangle is moved by the tile
            // origin. Origin (384, 256) and rectangle (0, 0, 128, 40) give a window at (384, 256)
            // and a corner at (512, 296).
            Rectangle2 shifted = rectangle.copy();
            shifted.setX(shifted.getX() + this.offset.getX());
            shifted.setY(shifted.getY() + this.offset.getY());
            this.sink.write(shifted, data, this.offset.copy(), new Point2(this.offset.getX() + shifted.getWidth(), this.offset.getY() + shifted.getHeight()), loadProgress);
        }
    }
}
