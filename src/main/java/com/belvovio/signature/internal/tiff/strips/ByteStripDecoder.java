/*
 * Decodes a TIFF image stored as JPEG-compressed strips into a byte-pixel sink, one requested
 * rectangle at a time. The directory supplies strip offsets, samples per pixel and planar
 * configuration, and optional JPEGTables bytes supply Huffman and quantization tables that are
 * preloaded into each strip's scan settings. handle walks the strips top to bottom, parses each
 * with JpegLoader from its stream slice, and decodes only the part overlapping the rectangle, in
 * strip-relative rows. The nested sink adds the strip's top row back so pixels land at image
 * coordinates in the shared sink.
 */
package com.belvovio.signature.internal.tiff.strips;

import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.streams.StreamProvider;
import com.belvovio.signature.internal.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.exif.ExifData2;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.ScanSettings;
import com.belvovio.signature.internal.tiff.directory.ImageDirectory;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.imaging2.RegionUtils;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.jpeg3.JfifHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegOutputStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.QuantizationTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.JpegScanDecoder;
import com.belvovio.signature.internal.progress.ListenerProvider;
import com.belvovio.signature.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.progress.TrackerHolderImpl;
import com.belvovio.signature.internal.tiff4.JpegLoader;
import com.belvovio.signature.internal.tiff4.LoadContext;

public class ByteStripDecoder implements RegionHandler, ReferenceHolder {
    private final ImageDirectory header;
    private final StreamProvider source;
    private final PixelSink sink;
    private final RawDataSettings2 palette;
    /**
     * JPEGTables bytes shared by all strips; when null, no tables are preloaded into the scan
     * settings.
     */
    private final byte[] data;
    /**
     * Samples per pixel from the directory options; it picks the color model for every strip.
     */
    private final int samples;
    private final MemoryScope options;

    public ByteStripDecoder(ImageDirectory header, StreamProvider source, byte[] jpegT, RawDataSettings2 palette, PixelSink sink, MemoryScope options) {
        this.header = header;
        this.source = source;
        this.data = jpegT;
        this.palette = palette;
        this.sink = sink;
        this.options = options;
        this.samples = header.getOptions().getSamplesPerPixel();
    }


    @Override
    public final void handle(Rectangle2 rectangle) {
        // Top row of the current strip in image coordinates: strip i starts at the summed decoded
        // heights of strips 0 to i-1.
        int offset = 0;
        ListenerProvider provider = this.header.getProvider();
        // Tracker created for the strip count; its position is updated once before each strip is
        // read.
        TrackerHolderImpl tracker = TrackerHolderImpl.create(this.header.getStripOffsets().length, provider);
        for (int i = 0; i < this.header.getStripOffsets().length; i++) {
            // The mask keeps the low 32 bits as an unsigned value, so an offset stored
            // sign-extended, such as -16, is read as 4294967280.
            long n = this.header.getStripOffsets()[i] & 0xffffffffL;
            // Settings are rebuilt for each strip, so tables, tag and transform never carry over
            // from the previous strip.
            ScanSettings settings = new ScanSettings();
            settings.setColorModel(RegionUtils.getColorModel(this.samples));
            if (this.data != null) {
                // Two streams over the same bytes let the Huffman and quantization readers each
                // start at the beginning of the table data; the inner one is disposed first.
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
            ProgressHelper.updatePosition(tracker, 0);
            StreamSlice slice = this.source.getSlice(n);
            try {
                // Parsing, decoding and the offset update happen while holding the slice's sync
                // root, so other code locking that root waits for the whole strip.
                synchronized (slice.getSyncRoot()) {
                    Object tag = null;
                    if (this.header.getProvider() != null)
                        tag = this.header.getProvider().getTag();

                    settings.setTag(tag);
                    if (provider != null)
                        settings.setTransform(provider.getTransform());

                    // The third argument is fixed at false here, whereas StripDecoder passes true
                    // when samples per pixel is zero.
                    LoadContext loadContext = JpegLoader.parse(slice, settings, false, this.getReference());
                    try {
                        // Only the case where both the JPEG header and the TIFF directory report
                        // planar configuration 2 is rejected.
                        if (loadContext.getHeader().getPlanarConfiguration() == 2 && this.header.getOptions().getPlanarConfiguration() == 2)
                            throw new NotSupportedException3("Separate planar configuration is not supported for strips compressed with lossless JPEG.");

                        Rectangle2 frame = new Rectangle2(0, offset, loadContext.getWidth(), loadContext.getHeight());
                        OffsetByteStripSink sink = new OffsetByteStripSink(new Point2(0, offset), this.sink);
                        if (frame.intersects(rectangle)) {
                            Rectangle2 intersection = Rectangle2.intersect(frame, rectangle);
                            // Example: with 16-row strips the third strip has frame (0, 32, w,
                            // 16); a request from row 40 overlaps it from row 40, which becomes
                            // row 8 inside the strip, and the sink adds 32 back.
                            Rectangle2 relative = new Rectangle2(intersection.getX(), intersection.getLocation().getY() - offset, intersection.getWidth(), intersection.getHeight());
                            loadContext.getHeader().decode(relative, this.palette, sink);
                        }
                    } finally {
                        // Thumbnails created while parsing are released even when the planar check
                        // or decoding throws.
                        ExifData2 options = loadContext.getOptions();
                        if (options != null && options.getThumbnail() != null)
                            options.getThumbnail().dispose();

                        JfifHeader decoder = loadContext.getDecoder();
                        if (decoder != null && decoder.getThumbnail() != null)
                            decoder.getThumbnail().dispose();
                    }

                    // Advanced even when the strip missed the rectangle, so later strips keep
                    // their true positions.
                    offset += loadContext.getHeight();
                }
            } finally {
                if (slice != null)
                    slice.dispose();
            }
        }
    }

    @Override
    public final MemoryScope getReference() {
        return this.options;
    }

    @Override
    public final void setReference(MemoryScope value) {
        // The reference is fixed at construction.
    }

    private static class OffsetByteStripSink implements PixelSink {
        private final Point2 offset = new Point2();
        private final PixelSink sink;

        public OffsetByteStripSink(Point2 offset, PixelSink sink) {
            // The offset is copied rather than kept as a shared reference.
            offset.copyTo(this.offset);
            this.sink = sink;
        }

        @Override
        public final void write(Rectangle2 rectangle, byte[] data, Point2 step, Point2 nextRow) {
            // Copies are passed so the shifting in the other overload acts on them rather than on
            // the caller's objects.
            write(rectangle.copy(), data, step.copy(), nextRow.copy(), null);
        }

        @Override
        public final void write(Rectangle2 rectangle, byte[] data, Point2 step, Point2 nextRow, com.belvovio.signature.internal.imaging2.LoadContext ctx) {
            // The rectangle and both points are all moved by the strip offset, unlike the tile
            // sinks, which ignore the incoming points.
            rectangle.offsetBy(this.offset.copy());
            step.offsetBy(this.offset.copy());
            nextRow.offsetBy(this.offset.copy());
            this.sink.write(rectangle.copy(), data, step.copy(), nextRow.copy(), ctx);
        }
    }
}
