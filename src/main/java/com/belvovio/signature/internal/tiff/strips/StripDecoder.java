/*
 * Decodes a TIFF image stored as JPEG-compressed strips into an integer-pixel filter for one
 * requested rectangle. For each strip in order it builds scan settings with the color model for
 * the directory's samples per pixel and, when JPEGTables bytes are given, the shared Huffman and
 * quantization tables, then parses the strip's stream slice with JpegLoader. Only the strip's
 * overlap with the rectangle is decoded, in strip-relative rows, and the nested filter shifts the
 * result back by the strip's top row. The memory scope for parsing comes from the inherited
 * getReference.
 */
package com.belvovio.signature.internal.tiff.strips;

import com.belvovio.signature.internal.allocation.OptionsHolder;
import com.belvovio.signature.internal.streams.StreamProvider;
import com.belvovio.signature.internal.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.exif.ExifData2;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.ScanSettings;
import com.belvovio.signature.internal.tiff.directory.ImageDirectory;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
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

/**
 * Represents a TIFF image strips decoder.
 */
public class StripDecoder extends OptionsHolder implements RegionHandler {
    private final ImageDirectory header;
    private final StreamProvider source;
    private final PixelFilter sink;
    private final byte[] data;
    /**
     * Samples per pixel from the directory options; it picks the color model and the loader flag
     * for every strip.
     */
    private final int samples;

    /**
     * Initializes a new instance of the {@link StripDecoder} class.
     *
     * @param header Input TIFF image directory.
     * @param source TIFF image stream provider.
     * @param sink   Output pixels sink.
     * @param jpegT  Optional reference to JPEGTable header.
     */
    public StripDecoder(ImageDirectory header, StreamProvider source, PixelFilter sink, byte[] jpegT) {
        this.source = source;
        this.sink = sink;
        this.data = jpegT;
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
        // Top row of the current strip in image coordinates: strip i starts at the summed decoded
        // heights of strips 0 to i-1.
        int offset = 0;
        ListenerProvider provider = this.header.getProvider();
        TrackerHolderImpl tracker = TrackerHolderImpl.create(this.header.getStripOffsets().length, provider);
        for (int i = 0; i < this.header.getStripOffsets().length; i++) {
            // The mask keeps the low 32 bits as an unsigned value, so an offset stored
            // sign-extended, such as -16, is read as 4294967280.
            long n = this.header.getStripOffsets()[i] & 0xffffffffL;
            ScanSettings settings = new ScanSettings();
            settings.setColorModel(RegionUtils.getColorModel(this.samples));
            // True only when the directory reports zero samples per pixel; passed to
            // JpegLoader.parse as its third argument.
            boolean skipApp14 = this.samples == 0;

            if (this.data != null) {
                // Two streams over the same bytes let the Huffman and quantization readers each
                // start at the beginning of the table data; the inner one is disposed first.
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

                    LoadContext loadContext = JpegLoader.parse(slice, settings, skipApp14, this.getReference());
                    try {
                        // Only the case where both the JPEG header and the TIFF directory report
                        // planar configuration 2 is rejected.
                        if (loadContext.getHeader().getPlanarConfiguration() == 2 && this.header.getOptions().getPlanarConfiguration() == 2)
                            throw new NotSupportedException3("Separate planar configuration is not supported for strips compressed with lossless JPEG.");

                        Rectangle2 frame = new Rectangle2(0, offset, loadContext.getWidth(), loadContext.getHeight());
                        OffsetStripSink sink = new OffsetStripSink(new Point2(0, offset), this.sink);
                        if (frame.intersects(rectangle)) {
                            Rectangle2 intersection = Rectangle2.intersect(frame, rectangle);
                            // Example: with 8-row strips the fifth strip has frame (0, 32, w, 8);
                            // a request from row 35 overlaps it from row 35, decoded as row 3 of
                            // the strip, and the filter adds 32 back.
                            Rectangle2 relative = new Rectangle2(intersection.getX(), intersection.getLocation().getY() - offset, intersection.getWidth(), intersection.getHeight());
                            loadContext.getHeader().decode(relative, sink);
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

    private static class OffsetStripSink implements PixelFilter {
        private final PixelFilter sink;
        private final Point2 offset = new Point2();

        public OffsetStripSink(Point2 offset, PixelFilter sink) {
            // The offset is copied rather than kept as a shared reference.
            offset.copyTo(this.offset);
            this.sink = sink;
        }

        @Override
        public final void apply(Rectangle2 rectangle, int[] data, Point2 pictureSize, Point2 tileSize) {
            // The rectangle and both points are moved in place by the strip offset before copies
            // go to the wrapped filter.
            rectangle.offsetBy(this.offset.copy());
            pictureSize.offsetBy(this.offset.copy());
            tileSize.offsetBy(this.offset.copy());
            this.sink.apply(rectangle.copy(), data, pictureSize.copy(), tileSize.copy());
        }
    }
}
