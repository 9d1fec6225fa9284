/*
 * Decodes a TIFF image stored as JPEG-compressed tiles into an integer-pixel filter. handle passes
 * the requested rectangle to an IntTileGrid, which calls readIntTile for each tile it covers with
 * the tile index, grid column and row, and the bounds to decode. readIntTile preloads any
 * JPEGTables Huffman and quantization tables, parses the tile's stream slice with JpegLoader,
 * initializes the JPEG header from the TIFF directory and decodes through a filter that moves
 * output by the tile's pixel origin. readIntTile returns null; the filter carries all output.
 */
package com.belvovio.signature.internal.tiff.strips;

import com.belvovio.signature.internal.allocation.OptionsHolder;
import com.belvovio.signature.internal.streams.StreamProvider;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.ScanSettings;
import com.belvovio.signature.internal.tiff.directory.ImageDirectory;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageTransform;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.imaging2.RegionUtils;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegOutputStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.QuantizationTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.JpegScanDecoder;
import com.belvovio.signature.internal.tiff4.JpegLoader;
import com.belvovio.signature.internal.tiff4.LoadContext;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.IntTileGrid;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.IntTileReader;

/**
 * Represents a TIFF image tiles decoder.
 */
public class TileDecoder extends OptionsHolder implements RegionHandler, IntTileReader {
    private final ImageDirectory header;
    private final StreamProvider source;
    private final PixelFilter sink;
    /**
     * Tile offsets from the directory's strip offsets, indexed by the tile index the grid passes
     * in.
     */
    private final long[] offsets;
    private final byte[] data;
    private final int tilesAcross;
    private final int tileWidth;
    private final int tileHeight;
    private final int samples;

    /**
     * Initializes a new instance of the {@link TileDecoder} class.
     *
     * @param header Input TIFF image directory.
     * @param source TIFF image stream provider.
     * @param sink   Output pixels sink.
     * @param jpegT  Optional reference to JPEGTable header.
     */
    public TileDecoder(ImageDirectory header, StreamProvider source, PixelFilter sink, byte[] jpegT) {
        this.source = source;
        this.sink = sink;
        this.data = jpegT;
        this.offsets = header.getStripOffsets();
        this.tilesAcross = header.getTilesAcross();
        this.tileWidth = header.getTileWidth();
        this.tileHeight = header.getTileHeight();
        this.samples = header.getOptions().getSamplesPerPixel();
        this.header = header;
    }

    /**
     * Handles specific bitmap region.
     *
     * @param rectangle Rectangle to handle (in pixels).
     */
    @Override
    public final void handle(Rectangle2 rectangle) {
        // The rectangle itself, not a copy, goes to the grid together with this decoder as the
        // tile reader.
        new IntTileGrid(this.tilesAcross, this.tileWidth, this.tileHeight, this.sink).forEachTile(rectangle, this);
    }

    @Override
    public final int[] readIntTile(int index, int x, int y, Rectangle2 bounds) {
        // Pixel origin of the tile: column 2 and row 1 with 256 by 256 tiles give (512, 256).
        int originX = x * this.tileWidth;
        int originY = y * this.tileHeight;

        ScanSettings settings = new ScanSettings();
        settings.setColorModel(RegionUtils.getColorModel(this.samples));

        if (this.data != null) {
            // Two streams over the same bytes let the Huffman and quantization readers each start
            // at the beginning of the table data; the inner one is disposed first.
            JpegOutputStream stream = new JpegOutputStream(new MemoryStream2(this.data), true);
            try {
                JpegOutputStream p = new JpegOutputStream(new MemoryStream2(this.data), true);
                try {
                    HuffmanTable[] huffmanTables = JpegScanDecoder.readHuffmanTables(stream);
                    QuantizationTable[] quantizationTables = JpegScanDecoder.readQuantTables(p);
                    settings.setHuffTables(huffmanTables);
                    settings.setQuantTables(quantizationTables);
                } finally {
                    p.dispose();
                }
            } finally {
                stream.dispose();
            }
        }

        // The mask keeps the low 32 bits as an unsigned value, so an offset stored sign-extended,
        // such as -16, is read as 4294967280.
        long n = this.offsets[index] & 0xffffffffL;
        StreamSlice slice = this.source.getSlice(n);
        try {
            Object tag = null;
            ImageTransform transform = null;
            if (this.header.getProvider() != null) {
                tag = this.header.getProvider().getTag();
                transform = this.header.getProvider().getTransform();
            }

            settings.setTag(tag);
            settings.setTransform(transform);
            // The third flag is true only when the directory reports zero samples per pixel, the
            // value StripDecoder calls skipApp14.
            LoadContext loadContext = JpegLoader.parse(slice, settings, samples == 0, this.getReference());
            try {
                // The JPEG header takes its settings from the TIFF directory before decoding
                // starts.
                loadContext.getHeader().initialize(header);
                OffsetTileSink sink = new OffsetTileSink(new Point2(originX, originY), this.sink);
                // The filter adds the tile origin to each rectangle decode reports, so output
                // lands at image coordinates.
                loadContext.getHeader().decode(bounds, sink);
            } finally {
                // Thumbnails created while parsing are released even when initialization or
                // decoding throws.
                if (loadContext.getOptions() != null && loadContext.getOptions().getThumbnail() != null)
                    loadContext.getOptions().getThumbnail().dispose();

                if (loadContext.getDecoder() != null && loadContext.getDecoder().getThumbnail() != null)
                    loadContext.getDecoder().getThumbnail().dispose();
            }
        } finally {
            if (slice != null)
                slice.dispose();
        }
        // Always null; decoded pixels have already gone to the filter during decode.
        return null;
    }

    private static class OffsetTileSink implements PixelFilter {
        private final PixelFilter sink;
        /**
         * Tile origin, held in its own point so later changes to the constructor argument do not
         * move it.
         */
        private final Point2 offset = new Point2();

        public OffsetTileSink(Point2 offset, PixelFilter sink) {
            offset.copyTo(this.offset);
            this.sink = sink;
        }

        @Override
        public final void apply(Rectangle2 rectangle, int[] data, Point2 pictureSize, Point2 tileSize) {
            // The incoming points are ignored. A copy of the incoming rectangle is moved by the
            // tile origin and forwarded with the origin and the origin plus its size. Origin
            // (512, 256) and rectangle (0, 0, 256, 100) give a window at (512, 256) and a corner
            // at (768, 356).
            Rectangle2 shifted = rectangle.copy();
            shifted.setX(shifted.getX() + this.offset.getX());
            shifted.setY(shifted.getY() + this.offset.getY());
            // The origin object itself is passed as the third argument, whereas ByteTileDecoder's
            // sink passes a copy of it.
            this.sink.apply(shifted, data, this.offset, new Point2(this.offset.getX() + shifted.getWidth(), this.offset.getY() + shifted.getHeight()));
        }
    }
}
