/*
 * Decodes a requested pixel region of a JPEG-compressed TIFF, either tile by tile or strip by
 * strip as isTiled decides. For each tile or strip the path builds a fresh TableSet: the mode
 * comes from the pixel bit depth, and when stripData is set the Huffman and quantization tables
 * are read from it. It then opens a JPEG handle on a substream at that entry's offset in
 * stripOffsets and decodes into the requested rectangle. Decoded pixels reach the caller's visitor
 * through a sink that shifts coordinates by the tile or strip origin, so the visitor sees image
 * coordinates.
 */
package com.belvovio.signature.internal.c.a.s.internal.ccitt;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.tiles.TiledRegionWriter;
import com.belvovio.signature.internal.c.a.s.internal.tiles.TileSource;
import com.belvovio.signature.internal.c.a.s.internal.huffman.TableSet;
import com.belvovio.signature.internal.imaging.tiff.TiffStripCodec;
import com.belvovio.signature.internal.c.a.s.internal.jpeg5.JpegImageFactory;
import com.belvovio.signature.internal.c.a.s.internal.jpeg5.JpegImageHandle;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegDecoder;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelRegionTiler;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.core.TableMode;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.codec.jpeg2.JpegOutputWriter;
import com.belvovio.signature.internal.codec.jpeg2.QuantizationTable;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;

/**
 * Reads JPEG-encoded TIFF images from strips.
 */
public class StripImageReader extends TiffStripCodec {
    /**
     * When non-null, a new options object is created for every tile or strip decode and attached
     * to its TableSet; otherwise the options stay null.
     */
    private final OptionsSource dataProvider;
    /**
     * Each decoder copies this reference when it is built, so setStripData must be called before
     * decodeStrip to affect that call.
     */
    private byte[] stripData;

    public StripImageReader(TiffOptions2 ptrOutwriter, int sw, int sh, OptionsSource options) {
        super(ptrOutwriter, sw, sh);
        dataProvider = options;
    }

    public final byte[] getStripData() {
        return this.stripData;
    }

    public final void setStripData(byte[] value) {
        this.stripData = value;
    }

    @Override
    public void decodeStrip(ByteBufferReader readerPtr, Rectangle2 region, IntArrayVisitor visitorFunc) {
        // Both decoders read stripOffsets, dataProvider and the pixel format from this instance;
        // only the tiled one also reads tile geometry.
        Consumer2 action = isTiled ? new TileDecoder(this, readerPtr, visitorFunc, stripData) : new StripDecoder(this, readerPtr, visitorFunc, stripData);
        PixelRegionTiler.processPartial(region.copy(), action);
    }

    /**
     * Acts both as the Consumer2 that receives an area and as the TileSource that
     * TiledRegionWriter calls back for each tile.
     */
    private static class TileDecoder implements Consumer2, TileSource {
        private final IntArrayVisitor rowSink;
        private final ByteBufferReader region;
        private final long[] stripOffsets;
        private final byte[] tileBytes;
        private final int tileWidth;
        private final int scaleX;
        private final int scaleY;
        private final int bitDepth;
        private final StripImageReader owner;

        public TileDecoder(StripImageReader ptrOutwriter, ByteBufferReader reader, IntArrayVisitor sink, byte[] tableData) {
            region = reader;
            rowSink = sink;
            tileBytes = tableData;
            stripOffsets = ptrOutwriter.stripOffsets;
            tileWidth = ptrOutwriter.getTileWidth();
            // scaleX takes the owner's tileHeight and scaleY its scaleFactor; both are given to
            // TiledRegionWriter and used for the tile origin in readTile.
            scaleX = ptrOutwriter.tileHeight;
            scaleY = ptrOutwriter.scaleFactor;
            bitDepth = ptrOutwriter.getPixelFormat().getBitDepth();
            owner = ptrOutwriter;
        }


        @Override
        public final void consume(Rectangle2 area) {
            // A new writer is built for each area, with this decoder passed as its tile source.
            TiledRegionWriter tiler = new TiledRegionWriter(tileWidth, scaleX, scaleY, rowSink);
            tiler.processRegion(area.copy(), this);
        }


        @Override
        public final int[] readTile(int offset, int tileX, int tileY, Rectangle2 region) {
            // The tile origin in pixels: tileX 2 with scaleX 256 gives xT 512.
            int xT = tileX * scaleX;
            int yT = tileY * scaleY;

            // Tables are rebuilt for every tile, so nothing carries over between tiles.
            TableSet tables = new TableSet();
            tables.setMode(TableMode.fromCode(bitDepth));
            if (tileBytes != null) {

                {
                    // The Huffman and quantization readers each get their own stream over the same
                    // bytes, so each scans the table data independently.
                    JpegOutputWriter huffmanData = new JpegOutputWriter(new MemoryStream2(tileBytes), true);
                    try {
                        JpegOutputWriter quantData = new JpegOutputWriter(new MemoryStream2(tileBytes), true);
                        try {

                            HuffmanTable[] huffmanTables = JpegDecoder.readHuffmanTables(huffmanData);
                            QuantizationTable[] quantTables = JpegDecoder.readQuantTables(quantData);
                            tables.setLiteralTables(huffmanTables);
                            tables.setDistanceTables(quantTables);
                        }
                        finally {
                            if (quantData != null) {
                                quantData.dispose();
                            }
                        }
                    }
                    finally {
                        if (huffmanData != null) {
                            huffmanData.dispose();
                        }
                    }
                }
            }

            // open tile image stream
            long dataOffset = ((long) stripOffsets[offset]) & 0xffffffffL;
            // The stored offset is masked to its low 32 bits as an unsigned value, so a stored -1
            // gives 4294967295. That offset positions the substream read through the reader field
            // (this.region), because the name region here refers to the parameter.
            SubStream stripStream = this.region.createSubStream(dataOffset);
            try {
                Object options = null;
                if (owner.dataProvider != null) {
                    options = owner.dataProvider.createOptions();
                }
                tables.setOptions(options);
                // The tables, including the options, must be complete before the handle is opened,
                // since they are passed in at open.
                JpegImageHandle tileReader = JpegImageFactory.open(stripStream, tables);
                try {

                    // The owning codec is handed to the decoder before any pixels are decoded.
                    tileReader.getDecoder().initializeFrame(owner);

                    TileRowSink filter = new TileRowSink(new Point3(xT, yT), rowSink);
                    // The rectangle is the one TiledRegionWriter passed for this tile; the sink
                    // moves the output by the tile origin.
                    tileReader.getDecoder().decodeInto(region.copy(), filter);

                } finally {
                    // The handle's input stream and output buffer are disposed here, and the
                    // substream in the outer finally, so all three are released even when decoding
                    // throws.
                    if (tileReader.getInput() != null && tileReader.getInput().getStream() != null) {
                        tileReader.getInput().getStream().dispose();
                    }
                    if (tileReader.getOutput() != null && tileReader.getOutput().getBuffer() != null) {
                        tileReader.getOutput().getBuffer().dispose();
                    }
                }
            } finally {
                if (stripStream != null) {
                    stripStream.dispose();
                }
            }

            // Pixels are delivered only through rowSink; the returned array is always null.
            return null;
        }

        /**
         * Forwards decoded pixels using the reported bounds shifted by the tile origin.
         */
        private static class TileRowSink implements IntArrayVisitor {
            private final Point3 offset;
            private final IntArrayVisitor sink;

            /**
             * The origin is copied into its own object, so later changes by the caller do not reach
             * this sink.
             */
            public TileRowSink(Point3 origin, IntArrayVisitor target) {
                offset = new Point3();
                origin.copyTo(offset);
                sink = target;

            }
            @Override
            public final void apply(Rectangle2 region, int[] pixels, Point3 regionOffset, Point3 regionStride) {

                // The region is shifted on a copy, but regionOffset and regionStride are changed
                // in place before copies go on. With origin (512, 0), a region at (0, 0) reaches
                // the sink at (512, 0).
                Rectangle2 shifted = region.copy();
                shifted.offset(offset.copy());
                regionOffset.add(offset.copy());
                regionStride.add(offset.copy());
                sink.apply(shifted.copy(), pixels, regionOffset.copy(), regionStride.copy());
            }
        }
    }

    /**
     * Walks every strip from top to bottom and decodes only the part of each strip that overlaps
     * the requested area.
     */
    private static class StripDecoder implements Consumer2 {
        private final int bitDepth;
        private final IntArrayVisitor rowSink;
        private final ByteBufferReader region;
        private final byte[] stripBytes;
        private final StripImageReader owner;

        public StripDecoder(StripImageReader ptrOutwriter, ByteBufferReader reader, IntArrayVisitor sink, byte[] tableData) {
            region = reader;
            rowSink = sink;
            stripBytes = tableData;
            bitDepth = ptrOutwriter.getPixelFormat().getBitDepth();
            owner = ptrOutwriter;
        }

        @Override
        public final void consume(Rectangle2 area) {
            // The image row where the current strip starts, equal to the sum of the heights of all
            // earlier strips.
            int yOff = 0;
            // Every strip is opened, even one outside the area, because its height is needed to
            // place the strips below it.
            for (int i = 0; i < owner.stripOffsets.length; i++) {
                // Masked to an unsigned 32-bit offset, as in the tiled path.
                long dataOffset = ((long) owner.stripOffsets[i]) & 0xffffffffL;
                TableSet tables = new TableSet();
                tables.setMode(TableMode.fromCode(bitDepth));
                if (stripBytes != null) {

                    {
                        JpegOutputWriter huffmanData = new JpegOutputWriter(new MemoryStream2(stripBytes), true);
                        try {
                            JpegOutputWriter quantData = new JpegOutputWriter(new MemoryStream2(stripBytes), true);
                            try {
                                HuffmanTable[] huffmanTables = JpegDecoder.readHuffmanTables(huffmanData);
                                QuantizationTable[] quantTables = JpegDecoder.readQuantTables(quantData);
                                tables.setLiteralTables(huffmanTables);
                                tables.setDistanceTables(quantTables);
                            }
                            finally {
                                if (quantData != null) {
                                    quantData.dispose();
                                }
                            }
                        }
                        finally {
                            if (huffmanData != null) {
                                huffmanData.dispose();
                            }
                        }
                    }
                }
                SubStream stripStream = region.createSubStream(dataOffset);
                try {
                    // Decoding runs while holding the lock on the object returned by
                    // stripStream.get(), so concurrent decodes that lock the same object run one
                    // at a time.
                    synchronized (stripStream.get()) {
                        Object options = null;
                        if (owner.dataProvider != null) {
                            options = owner.dataProvider.createOptions();
                        }
                        tables.setOptions(options);
                        JpegImageHandle tileReader = JpegImageFactory.open(stripStream, tables);
                        try {
                            // Two components combined with planar configuration 2 are rejected
                            // before any decoding.
                            if (tileReader.getDecoder().getComponentCount() == 2 && owner.getPixelFormat().getPlanarConfig() == 2) {
                                throw new NotSupportedException("Separate planar configuration is not supported for strips compressed with lossless JPEG.");
                            }

                            // The strip's rectangle in image coordinates, with its top at yOff and
                            // its size taken from the JPEG header.
                            Rectangle2 currentRegion = new Rectangle2(0, yOff, tileReader.getWidth(), tileReader.getHeight());
                            // The sink adds (0, yOff) back, so the strip-local rows it receives
                            // return to image rows.
                            StripRowSink filter = new StripRowSink(new Point3(0, yOff), rowSink);
                            if (currentRegion.intersectsWith(area.copy())) {
                                Rectangle2 intersection = Rectangle2.intersect(currentRegion.copy(), area.copy()).copy();
                                // Converts the overlap to strip-local rows. With an area starting
                                // at y 100 and a strip at yOff 64 that is 64 rows high, the
                                // overlap starts at 100 and decoding begins at local row 36.
                                intersection = new Rectangle2(intersection.getX(), intersection.getLocation().getY() - yOff, intersection.getWidth(), intersection.getHeight());
                                tileReader.getDecoder().decodeInto(intersection.copy(), filter);
                            }
                        } finally {
                            if (tileReader.getInput() != null && tileReader.getInput().getStream() != null) {
                                tileReader.getInput().getStream().dispose();
                            }
                            if (tileReader.getOutput() != null && tileReader.getOutput().getBuffer() != null) {
                                tileReader.getOutput().getBuffer().dispose();
                            }
                        }
                        // Advances past this strip whether or not it was decoded; this is skipped
                        // if decoding threw.
                        yOff += tileReader.getHeight();
                    }
                } finally {
                    if (stripStream != null) {
                        stripStream.dispose();
                    }
                }
            }
        }

        private static class StripRowSink implements IntArrayVisitor {
            private final Point3 offset;
            private final IntArrayVisitor sink;

            public StripRowSink(Point3 origin, IntArrayVisitor target) {
                offset = new Point3();
                origin.copyTo(offset);
                sink = target;
            }
            @Override
            public final void apply(Rectangle2 region, int[] pixels, Point3 regionOffset, Point3 regionStride) {

                // Unlike the tiled sink, this one shifts the caller's region object in place and
                // also changes regionOffset and regionStride before passing copies on.
                region.offset(offset.copy());
                regionOffset.add(offset.copy());
                regionStride.add(offset.copy());
                sink.apply(region.copy(), pixels, regionOffset.copy(), regionStride.copy());
            }
        }
    }
}
