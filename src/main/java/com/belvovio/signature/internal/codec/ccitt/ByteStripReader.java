/*
 * Decodes a region whose strips each hold a complete JPEG stream. readRegion gives a StripWriter
 * to RegionTiler.processArea, and for every piece the writer walks all strip offsets in order and
 * parses each strip's JPEG segments. Each strip is placed at a running row offset, the sum of the
 * earlier strips' heights as reported by getPageCount. Only strips whose frame overlaps the piece
 * are rendered, through a RowForwarder that shifts their rows to the strip's place in the image.
 * When setStripData has supplied bytes, Huffman and quantization tables are read from them for
 * every strip, and the stream position is restored after the walk.
 */
package com.belvovio.signature.internal.codec.ccitt;

import com.belvovio.signature.internal.codec.LineReader;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Endianness;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.RegionTiler;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.QuantizationTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.WordWriter;
import com.belvovio.signature.internal.jpeg.encoder.ProgressiveJpegDecoder;
import com.belvovio.signature.internal.c.a.a.g.state2.JpegParser;
import com.belvovio.signature.internal.c.a.a.g.state2.RenderContext2;
import com.belvovio.signature.internal.core.api.impl.gfx.streams.SeekableStream;
import com.belvovio.signature.internal.tables.JpegTableData;
import com.belvovio.signature.internal.c.a.a.g.tiff2.StrippedImageBase;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Decodes strips that each hold a JPEG stream, optionally using shared JPEG tables.
 */
public class ByteStripReader extends StrippedImageBase {
    /**
     * Shared JPEG table bytes; when null, each strip is parsed with only the precision set on its
     * tables.
     */
    private byte[] stripData;

    public ByteStripReader(TiffIfd ifd, int bitsPerSample, int samplesPerPixel) {
        super(ifd, bitsPerSample, samplesPerPixel);
    }

    public void setStripData(byte[] stripData) {
        this.stripData = stripData;
    }

    @Override
    public void readRegion(SeekableStream stream, ColorModel3 area, ScanDecoder scan) {
        StripWriter writer = new StripWriter(this, stream, scan, this.stripData);
        RegionTiler.processArea(area.getRegion(), writer);
    }

    private static class StripWriter implements LineReader {
        private final ScanDecoder sink;
        private final SeekableStream stream;
        private final long[] stripOffsets;
        private final byte[] data;
        /**
         * TIFF byte order, turned into the table data's precision through Endianness.of.
         */
        private final int sampleOrder;

        public StripWriter(ByteStripReader owner, SeekableStream stream, ScanDecoder scan, byte[] data) {
            this.stream = stream;
            this.sink = scan;
            this.data = data;
            this.stripOffsets = owner.getIfd().getStripOffsets();
            this.sampleOrder = owner.getIfd().getByteOrder();
        }

        @Override
        public void decodeRegion(ColorModel3 area)
        {
            // Saved so the caller's stream position is unchanged once all strips are parsed.
            long saveSamplesPosition = stream.getPosition();
            // Top row of the current strip in image coordinates: with strips of 16 rows, the third
            // strip starts at row 32.
            int rowOffset = 0;

            // Every strip is parsed, even ones outside the piece, because each strip's row offset
            // depends on the heights of all earlier strips.
            for (int index = 0; index < stripOffsets.length; index++) {
                // seek the stream to the beginning of the strip
                stream.setPosition(stripOffsets[index]);

                JpegTableData tables = new JpegTableData();
                tables.setPrecision(Endianness.of(sampleOrder));
                if (this.data != null) {
                    // Each table reader gets its own stream over the shared bytes, so both start
                    // reading from the beginning.
                    HuffmanTable[] huffmanTables = ProgressiveJpegDecoder.readHuffmanTables(new WordWriter(new MemoryStream2(this.data)));
                    QuantizationTable[] quantTables = ProgressiveJpegDecoder.readQuantTables(new WordWriter(new MemoryStream2(this.data)));
                    tables.setHuffmanTables(huffmanTables);
                    tables.setQuantTables(quantTables);
                }
                // The sub-stream starts at the strip offset just set and is disposed in the
                // finally block even when parsing throws.
                SubStream subStream = new SubStream(stream.getBaseStream());
                try {
                    RenderContext2 parser = JpegParser.parseSegments(subStream, tables);
                    // Frame of this strip in image coordinates, starting at column 0 and the
                    // running row offset.
                    final ColorModel3 frameArea = new ColorModel3(0, rowOffset, parser.getPageIndex(), parser.getPageCount());
                    RowForwarder forwarder = new RowForwarder(new Point2(0, rowOffset), sink);
                    if (frameArea.intersects(area.getRegion())) {
                        // Overlap of the strip's frame with the requested piece, still in image
                        // coordinates.
                        final ColorModel3 intersectedArea = ColorModel3.intersect(frameArea.getRegion(), area.getRegion()).getRegion();
                        // area relative to the top of the current strip
                        final ColorModel3 relativeIntersectedArea = new ColorModel3(intersectedArea.getX(), intersectedArea.getY() - rowOffset, intersectedArea.getWidth(), intersectedArea.getHeight());
                        // The strip's header renders only the overlapping rows, and the forwarder
                        // shifts them back by the strip origin.
                        parser.getHeader().emitRegion(relativeIntersectedArea.getRegion(), forwarder);
                    }
                    // Advances by the strip's height whether or not it overlapped, keeping later
                    // strips in place.
                    rowOffset += parser.getPageCount();
                } finally {
                    if (subStream != null)
                        subStream.dispose();
                }
            }
            stream.setPosition(saveSamplesPosition);
        }

        /**
         * Moves the rows decoded from one strip to the strip's place in the whole image.
         */
        private static class RowForwarder implements ScanDecoder {
            /**
             * Copied from the constructor argument, so later changes to the caller's point do not
             * move this strip.
             */
            private final Point2 origin = new Point2();
            private final ScanDecoder downstream;

            public RowForwarder(Point2 origin, ScanDecoder downstream) {
                origin.copyTo(this.origin);
                this.downstream = downstream;
            }

            @Override
            public void emitRow(ColorModel3 rect, int[] imageData, Point2 topLeft, Point2 bottomRight) {
                // Sets the rectangle's origin and both corner points from the strip origin before
                // passing the row on.
                rect.setOrigin(this.origin.duplicate());
                topLeft.assign(this.origin.duplicate());
                bottomRight.assign(this.origin.duplicate());
                this.downstream.emitRow(rect.getRegion(), imageData, topLeft.duplicate(), bottomRight.duplicate());
            }
        }
    }
}
