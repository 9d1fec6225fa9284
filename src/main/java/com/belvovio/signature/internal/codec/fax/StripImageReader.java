/*
 * Decodes JPEG-compressed TIFF image data, stored either as tiles or as horizontal strips, and
 * pushes the decoded pixels to an IntSegmentWriter in whole-image coordinates. readImageData picks
 * TileDecodeTask or StripDecodeTask from the inherited tiled flag and hands it, with a copy of the
 * requested bounds, to RegionProcessor2. For each segment, both tasks build CodecParameters from
 * the shared JPEG tables and the fill settings, open the segment at its stored offset, parse it
 * with JpegParser and decode it. Decoded output goes through a small writer that shifts
 * segment-relative coordinates by the segment's origin before forwarding it.
 */
package com.belvovio.signature.internal.codec.fax;

import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.codec2.QuantTable;
import com.belvovio.signature.internal.c.a.b.internal.codec2.WordWriter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exif2.JpegParser;
import com.belvovio.signature.internal.c.a.b.internal.exif2.TiffImageInfo;
import com.belvovio.signature.internal.imaging.engine.impl.internal.tiles.TileDecoder;
import com.belvovio.signature.internal.imaging.engine.impl.internal.tiles.TileProcessor;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.vendor.imaging.core.internal.streams.DataReader;
import com.belvovio.signature.internal.vendor.imaging.core.internal.decoding.CodecParameters;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffImageBase;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.raster2.BitUtils;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.RegionProcessor2;

/**
 * Relies on state inherited from TiffImageBase: stripOffsets, stripWidth, stripHeight, the tiled
 * flag and the options, which the decode tasks read.
 */
public class StripImageReader extends TiffImageBase {
    /**
     * Only the tag of these settings is used; when the settings are null, a null tag goes into
     * every segment's codec parameters.
     */
    private final FillSettings fillSettings;
    /**
     * Raw bytes holding JPEG Huffman and quantization tables shared by all segments; when null,
     * the table setters on the codec parameters are skipped.
     */
    private byte[] tables;

    public StripImageReader(TiffOptions2 options, int width, int height, FillSettings fillSettings) {
        super(options, width, height);
        this.fillSettings = fillSettings;
    }


    public final byte[] getTables() {
        return this.tables;
    }

    /**
     * Set this before readImageData, because each call passes the current array reference into the
     * task it creates; a later change affects only later calls.
     */
    public final void setTables(byte[] value) {
        this.tables = value;
    }

    @Override
    public void readImageData(DataReader stream, Rect2 bounds, IntSegmentWriter listener) {
        // A new task is built on every call, so the tile task captures the tile and strip sizes as
        // they are at this moment.
        ContextCloser context = tiled
                ? new TileDecodeTask(this, stream, listener, tables)
                : new StripDecodeTask(this, stream, listener, tables);
        RegionProcessor2.process(bounds.copy(), context);
    }

    private static class TileDecodeTask implements ContextCloser, TileDecoder {
        private final DataReader stream;
        private final IntSegmentWriter listener;
        private final long[] stripOffsets;
        private final byte[] jpegTables;
        private final int compression;
        private final int tileWidth;
        private final int stripWidth;
        private final int stripHeight;
        private final StripImageReader owner;

        /**
         * Copies the owner's tile and strip sizes into final fields; stripOffsets is held by
         * reference, so changes to the array's elements are still seen.
         */
        public TileDecodeTask(StripImageReader owner, DataReader stream, IntSegmentWriter listener, byte[] jpegTables) {
            this.stream = stream;
            this.listener = listener;
            this.jpegTables = jpegTables;
            this.stripOffsets = owner.stripOffsets;
            this.tileWidth = owner.getTileWidth();
            this.stripWidth = owner.stripWidth;
            this.stripHeight = owner.stripHeight;
            this.compression = owner.getOptions().getPhotometric();
            this.owner = owner;
        }

        /**
         * TileProcessor gets this task as its TileDecoder, and the copy keeps the caller's
         * rectangle out of that work.
         */
        public final void decodeStrip(Rect2 bounds) {
            TileProcessor processor = new TileProcessor(this.tileWidth, this.stripWidth, this.stripHeight, listener);
            processor.processTiles(bounds.copy(), this);
        }

        public final int[] decodeTile(int index, int col, int row, Rect2 bounds) {
            // The tile's origin is its column and row scaled by the strip width and height; for
            // example, column 2 and row 1 with 256 by 256 segments start at (512, 256).
            int x = col * stripWidth;
            int y = row * stripHeight;

            CodecParameters parameters = new CodecParameters();
            parameters.setBitOrder(BitUtils.toBitOrder(compression));
            if (jpegTables != null) {
                // Each reader gets its own ByteBuffer2 over the same bytes, so reading the Huffman
                // tables does not move the position that the quantization read starts from.
                WordWriter reader1 = new WordWriter(new ByteBuffer2(jpegTables), true);
                try {
                    WordWriter reader2 = new WordWriter(new ByteBuffer2(jpegTables), true);
                    try {
                        HuffmanTable[] huffmanTables = JpegDecoder.readHuffmanTables(reader1);
                        QuantTable[] quantTables = JpegDecoder.readQuantizationTables(reader2);
                        parameters.setHuffmanTables(huffmanTables);
                        parameters.setQuantTables(quantTables);
                    } finally {
                        if (reader2 != null) {
                            reader2.release();
                        }
                    }
                } finally {
                    if (reader1 != null) {
                        reader1.release();
                    }
                }
            }

            // offsets are stored as unsigned 32-bit values
            long offset = stripOffsets[index] & 0xFFFFFFFFL;
            // Masking with 0xFFFFFFFFL keeps only the low 32 bits, so a stored -1 becomes
            // 4294967295 before the stream is opened there.
            OffsetStream tileStream = stream.openStreamAt(offset);

            try {
                FillSettings fillSettings = null;
                if (owner.fillSettings != null) {
                    fillSettings = owner.fillSettings;
                }
                // The fill settings' tag, or null when there are no settings, reaches the parser
                // through the codec parameters.
                parameters.setTag(fillSettings != null ? fillSettings.getTag() : null);
                TiffImageInfo tile = JpegParser.parseJpeg(tileStream, parameters);
                try {
                    tile.getDecoder().setSource(owner);
                    // The offset writer moves the decoder's tile-relative output to the tile's
                    // place in the image.
                    TileOffsetWriter offsetWriter = new TileOffsetWriter(new IntPoint(x, y), listener);
                    tile.getDecoder().decodeRegion(bounds.copy(), offsetWriter);
                } finally {
                    // The header and color-spec streams are released even when decoding throws;
                    // either may be absent, hence the null checks.
                    if (tile.getImageHeader() != null && tile.getImageHeader().getStream() != null) {
                        tile.getImageHeader().getStream().release();
                    }
                    if (tile.getColorSpec() != null && tile.getColorSpec().getStream() != null) {
                        tile.getColorSpec().getStream().release();
                    }
                }
            } finally {
                // The tile stream is released last, after the parsed tile's own streams.
                if (tileStream != null) {
                    tileStream.release();
                }
            }

            return null;
        }

        // Forwards decoded tile data, shifted by the tile's position in the image.
        private static class TileOffsetWriter implements IntSegmentWriter {
            /**
             * Holds the tile origin, copied in at construction so later changes to the caller's
             * point do not shift the output.
             */
            private final IntPoint listener = new IntPoint();
            private final IntSegmentWriter target;

            public TileOffsetWriter(IntPoint offset, IntSegmentWriter target) {
                offset.copyTo(this.listener);
                this.target = target;
            }

            /**
             * The decoder's rectangle and points are shifted by the stored offset, and copies of
             * them are passed on.
             */
            public final void write(Rect2 rectangle, int[] array, IntPoint firstPoint, IntPoint lastPoint) {
                // The decoder's rectangle and both points are changed in place before copies go
                // out, so the caller sees them translated after the call; the pixel array is
                // forwarded as is.
                rectangle.translate(this.listener.copy());
                firstPoint.translate(this.listener.copy());
                lastPoint.translate(this.listener.copy());
                target.write(
                        rectangle.copy(),
                        array,
                        firstPoint.copy(),
                        lastPoint.copy()
                );
            }
        }
    }

    /**
     * Walks every strip in offset order and stacks them from y 0 downward by each strip's parsed
     * height, not by a fixed strip height.
     */
    private static class StripDecodeTask implements ContextCloser {
        private final DataReader stream;
        private final IntSegmentWriter listener;
        private final byte[] jpegTables;
        private final int compression;
        private final StripImageReader owner;

        public StripDecodeTask(StripImageReader owner, DataReader stream, IntSegmentWriter listener, byte[] jpegTables) {
            this.stream = stream;
            this.listener = listener;
            this.jpegTables = jpegTables;
            this.compression = owner.getOptions().getPhotometric();
            this.owner = owner;
        }


        /**
         * Every strip is opened and parsed even when it lies outside bounds, because its height is
         * needed to place the strips after it.
         */
        public final void decodeStrip(Rect2 bounds) {
            // Running top edge of the current strip in image coordinates.
            int yPos = 0;
            for (int i = 0; i < owner.stripOffsets.length; i++) {
                // offsets are stored as unsigned 32-bit values
                long offset = owner.stripOffsets[i] & 0xFFFFFFFFL;
                // Parameters are rebuilt for each strip, so the JPEG tables are read again every
                // time.
                CodecParameters parameters = new CodecParameters();
                parameters.setBitOrder(BitUtils.toBitOrder(compression));
                if (jpegTables != null) {
                    WordWriter reader1 = new WordWriter(new ByteBuffer2(jpegTables), true);
                    try {
                        WordWriter reader2 = new WordWriter(new ByteBuffer2(jpegTables), true);
                        try {
                            HuffmanTable[] huffmanTables = JpegDecoder.readHuffmanTables(reader1);
                            QuantTable[] quantTables = JpegDecoder.readQuantizationTables(reader2);
                            parameters.setHuffmanTables(huffmanTables);
                            parameters.setQuantTables(quantTables);
                        } finally {
                            if (reader2 != null) {
                                reader2.release();
                            }
                        }
                    } finally {
                        if (reader1 != null) {
                            reader1.release();
                        }
                    }
                }

                OffsetStream stripStream = stream.openStreamAt(offset);
                try {
                    // Parsing and decoding run while holding the lock of the object returned by
                    // getValue(), so other code synchronizing on that object cannot interleave
                    // with them.
                    synchronized (stripStream.getValue()) {
                        FillSettings fillSettings = null;
                        if (owner.fillSettings != null) {
                            fillSettings = owner.fillSettings;
                        }
                        parameters.setTag(fillSettings != null ? fillSettings.getTag() : null);
                        TiffImageInfo currentStrip = JpegParser.parseJpeg(stripStream, parameters);
                        try {
                            // Process mode 2 together with planar configuration 2 is rejected
                            // before any pixels are decoded; the finally blocks still release the
                            // strip's streams.
                            if (currentStrip.getDecoder().getProcessMode() == 2
                                    && owner.getOptions().getPlanarConfiguration() == 2) {
                                throw new NotSupportedException2("Separate planar configuration is not supported for strips compressed with lossless JPEG.");
                            }
                            Rect2 boundsOfStrip = new Rect2(0, yPos, currentStrip.getWidth(), currentStrip.getHeight());
                            StripOffsetWriter offsetWriter = new StripOffsetWriter(new IntPoint(0, yPos), listener);
                            // For strips 16 rows high and bounds covering rows 20 to 39, strip 0
                            // (rows 0 to 15) is skipped, strip 1 (rows 16 to 31) gives an
                            // intersection starting at row 20 that is requested as row 4, and the
                            // writer adds 16 back.
                            if (boundsOfStrip.intersects(bounds.copy())) {
                                Rect2 intersection = Rect2.intersect(boundsOfStrip.copy(), bounds.copy()).copy();
                                // request the region in the strip's own coordinates
                                Rect2 translated = new Rect2(
                                        intersection.getX(),
                                        (intersection.getLocation().getY()) - yPos,
                                        intersection.getWidth(),
                                        intersection.getHeight());
                                currentStrip.getDecoder().decodeRegion(translated.copy(), offsetWriter);
                            }
                        } finally {
                            if (currentStrip.getImageHeader() != null && currentStrip.getImageHeader().getStream() != null) {
                                currentStrip.getImageHeader().getStream().release();
                            }
                            if (currentStrip.getColorSpec() != null && currentStrip.getColorSpec().getStream() != null) {
                                currentStrip.getColorSpec().getStream().release();
                            }
                        }
                        // Advancing by the parsed height keeps strips of differing heights, such
                        // as a shorter last strip, stacked without gaps.
                        yPos += currentStrip.getHeight();
                    }
                } finally {
                    if (stripStream != null) {
                        stripStream.release();
                    }
                }
            }
        }

        // Translates strip-relative output back into image coordinates.
        private static class StripOffsetWriter implements IntSegmentWriter {
            /**
             * Origin of the strip, with x always 0 as built in decodeStrip, copied at
             * construction.
             */
            private final IntPoint offset = new IntPoint();
            private final IntSegmentWriter listener;

            public StripOffsetWriter(IntPoint offset, IntSegmentWriter listener) {
                offset.copyTo(this.offset);
                this.listener = listener;
            }

            /**
             * Makes the same in-place shift as the tile writer: the decoder's rectangle and points
             * move by the strip origin, then copies are forwarded with the array unchanged.
             */
            public final void write(Rect2 rect, int[] array, IntPoint from, IntPoint to) {
                rect.translate(offset.copy());
                from.translate(offset.copy());
                to.translate(offset.copy());
                listener.write(
                        rect.copy(),
                        array,
                        from.copy(),
                        to.copy());
            }
        }
    }
}
