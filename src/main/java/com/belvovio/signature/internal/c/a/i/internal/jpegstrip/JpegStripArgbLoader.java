/*
 * Decodes JPEG-compressed TIFF strips one after another and passes the pixels falling inside a
 * requested area to an ARGB pixel loader. Each strip is parsed as a separate JPEG, with Huffman
 * and quantization tables taken from the shared tables when present. Strips are stacked
 * vertically: a running row counter gives each strip's top row, the requested area is clipped to
 * the strip and moved into strip coordinates, and OffsetArgb32PixelLoader shifts each callback
 * back to image coordinates before it reaches the target loader.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegstrip;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.exif.JpegExifData;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JFIFData;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.memory.SearchContext;
import com.belvovio.signature.internal.c.a.i.internal.loadoptions.ExtendedLoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressEventHandlerSource;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressTracker;
import com.belvovio.signature.internal.imageloaders.ImageLoadState;
import com.belvovio.signature.internal.imageloaders.JpegLoader;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.jpeg4.DataWriter;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.QuantizationTable;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.processing.PixelFormats;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffRawLoader;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class JpegStripArgbLoader extends SearchContext implements PartialProcessor {

    /**
     * Final receiver of pixels, called through OffsetArgb32PixelLoader.
     */
    private final IPartialArgb32PixelLoader pixelLoader;
    private final TiffStreamReader streamReader;
    /**
     * May be null, in which case no Huffman or quantization tables are preset in the options.
     */
    private final byte[] jpegTables;
    /**
     * TIFF photometric value; selects the pixel format and the white-is-zero flag for every strip.
     */
    private final int photometric;
    private final TiffRawLoader directory;

    public JpegStripArgbLoader(TiffRawLoader directory, TiffStreamReader streamReader, IPartialArgb32PixelLoader pixelLoader, byte[] jpegTables) {
        this.streamReader = streamReader;
        this.pixelLoader = pixelLoader;
        this.jpegTables = jpegTables;
        photometric = directory.getOptions().getPhotometric();
        this.directory = directory;
    }

    @Override
    public final void process(Rectangle area) {
        // Top row of the current strip in image coordinates; grows by each strip's height.
        int sy = 0;

        ProgressEventHandlerSource sourceHandler = this.directory.getProgressSource();
        // Progress is counted in strips, one step each.
        ProgressTracker tracker = ProgressTracker.create(this.directory.getOffsets().length, sourceHandler);
        for (int i = 0; i < this.directory.getOffsets().length; i++) {
            long offset = this.directory.getOffsets()[i];

            ExtendedLoadOptions loadOptions = new ExtendedLoadOptions();
            loadOptions.setOffset(PixelFormats.fromPhotometric(photometric));
            boolean isZeroWhite = (photometric == 0);
            if (jpegTables != null) {
                // Huffman and quantization tables are read through separate writers on separate
                // streams over the same bytes, so each read starts at the beginning of the tables.
                DataWriter writer = new DataWriter(new MemoryStream(jpegTables), true);
                try {
                    DataWriter writer2 = new DataWriter(new MemoryStream(jpegTables), true);
                    try {
                        HuffmanTable[] headers = JpegDecoder.readHuffmanTables(writer);
                        QuantizationTable[] tags = JpegDecoder.readQuantizationTables(writer2);
                        loadOptions.setHeaders(headers);
                        loadOptions.setTags(tags);
                    } finally {
                        writer2.dispose();
                    }
                } finally {
                    writer.dispose();
                }
            }

            // One relative progress step is raised per strip, before that strip is parsed.
            ProgressHelper.raiseEvent(tracker, EventType.RelativeProgress);

            StreamContainer container = this.streamReader.toStreamContainer(offset);
            try {
                // Parsing and loading run while holding the container's sync root.
                synchronized (container.getSyncRoot()) {
                    Object eventSource = null;
                    if (this.directory.getProgressSource() != null) {
                        eventSource = this.directory.getProgressSource().getEventSource();
                    }

                    loadOptions.setEventSource(eventSource);
                    if (sourceHandler != null) {
                        loadOptions.setIProgressEventHandler(sourceHandler.getIProgressEventHandler());
                    }

                    // isZeroWhite is true for photometric 0.
                    ImageLoadState state = JpegLoader.parseJpeg(container, loadOptions, isZeroWhite, getMemoryScope());
                    try {
                        // Two-component data stored with planar configuration 2, separate planes,
                        // is rejected.
                        if ((state.getHeader().getComponentCount() == 2) && (this.directory.getOptions().getPlanarConfiguration() == 2)) {
                            throw new NotSupportedException("Separate planar configuration is not supported for strips compressed with lossless JPEG.");
                        }

                        // The strip covers rows sy to sy + height - 1; e.g. with 16-row strips the
                        // second has sy 16, so an area at y 20 with height 10 clips to y 20 and
                        // becomes strip-local y 4.
                        Rectangle body = new Rectangle(0, sy, state.getWidth(), state.getHeight());
                        IPartialArgb32PixelLoader loader = new OffsetArgb32PixelLoader(new Point(0, sy), this.pixelLoader);

                        // Strips outside the area are still parsed, so sy can advance, but they
                        // load nothing.
                        if (body.intersectsWith(area)) {
                            Rectangle s = Rectangle.intersect(body, area);
                            Rectangle region = new Rectangle(s.getX(), (s.getLocation().getY() - sy), s.getWidth(), s.getHeight());
                            state.getHeader().loadPartialArgb32Pixels(region, loader);
                        }
                    } finally {
                        // Thumbnails from the EXIF and JFIF data are disposed whether loading
                        // succeeded or threw.
                        JpegExifData exifData = state.getExifData();
                        if (exifData != null) {
                            if (exifData.getThumbnail() != null) {
                                exifData.getThumbnail().dispose();
                            }
                        }
                        JFIFData jfifData = state.getJfifData();
                        if ((jfifData != null) && (jfifData.getThumbnail() != null)) {
                            jfifData.getThumbnail().dispose();
                        }
                    }
                    // Added even for strips that missed the area, so later strips keep their
                    // correct top row.
                    sy += state.getHeight();
                }
            } finally {
                // The container is closed even when parsing or loading throws.
                if (container != null) {
                    container.close();
                }
            }
        }
    }

    /**
     * Wraps a pixel loader and moves each callback from strip coordinates to image coordinates by
     * adding the strip origin.
     */
    private static class OffsetArgb32PixelLoader implements IPartialArgb32PixelLoader {
        private final Point origin = new Point();
        private final IPartialArgb32PixelLoader loader;

        public OffsetArgb32PixelLoader(Point origin, IPartialArgb32PixelLoader loader) {
            origin.CloneTo(this.origin);
            this.loader = loader;
        }

        @Override
        public final void process(Rectangle area, int[] pixels, Point targetSize, Point targetPoint) {
            Rectangle offset = area.Clone();
            Point sizei = targetSize.Clone();
            Point pointi = targetPoint.Clone();
            // The area, target size and target point are all shifted by origin before forwarding.
            offset.offset(origin);
            sizei.offset(origin);
            pointi.offset(origin);
            loader.process(offset, pixels, sizei, pointi);
        }
    }
}
