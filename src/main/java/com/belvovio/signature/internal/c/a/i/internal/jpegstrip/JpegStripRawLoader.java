/*
 * Decodes JPEG-compressed TIFF strips in turn and hands the raw data inside a requested area to a
 * raw data loader, formatted by the given raw settings. Each strip is parsed as its own JPEG, with
 * Huffman and quantization tables from the shared tables when they are present, inside the memory
 * scope given to the constructor. A running row counter gives each strip's top row; the requested
 * area is clipped to the strip and made strip-relative, and OffsetRawPixelLoader moves each
 * callback back to image coordinates.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegstrip;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.exif.JpegExifData;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JFIFData;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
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

public class JpegStripRawLoader implements PartialProcessor, PixelLoaderSource {

    /**
     * Raw data format requested for every strip's region.
     */
    private final RawDataSettings rawSettings;
    private final IPartialRawDataLoader rawLoader;
    private final TiffStreamReader streamReader;
    private final byte[] jpegTables;
    /**
     * TIFF photometric value; selects the pixel format set on each strip's options.
     */
    private final int photometric;
    private final TiffRawLoader directory;
    /**
     * Memory scope used for every strip parse and returned by getMemoryScope.
     */
    private final MemoryScope progress;

    public JpegStripRawLoader(TiffRawLoader directory, TiffStreamReader streamReader, byte[] jpegTables, RawDataSettings rawSettings, IPartialRawDataLoader rawLoader, MemoryScope progress) {
        this.directory = directory;
        this.streamReader = streamReader;
        this.jpegTables = jpegTables;
        this.rawSettings = rawSettings;
        this.rawLoader = rawLoader;
        this.progress = progress;
        photometric = directory.getOptions().getPhotometric();
    }

    @Override
    public final MemoryScope getMemoryScope() {
        return progress;
    }

    /**
     * The value is ignored, so the scope remains the one given to the constructor.
     */
    @Override
    public final void setMemoryScope(MemoryScope value) {

    }


    @Override
    public final void process(Rectangle area) {
        // Top row of the current strip in image coordinates; grows by each strip's height.
        int sy = 0;

        ProgressEventHandlerSource sourceHandler = this.directory.getProgressSource();
        long[] offsets = this.directory.getOffsets();
        // Progress is counted in strips, one step per offset.
        ProgressTracker tracker = ProgressTracker.create(offsets.length, sourceHandler);
        for (long source : offsets) {
            // Only the low 32 bits are kept, so the offset is read as unsigned; e.g. a stored -1
            // becomes 4294967295.
            long offset = source & 0xFFFFFFFFL;
            // Options are built anew for each strip.
            ExtendedLoadOptions loadOptions = new ExtendedLoadOptions();
            loadOptions.setOffset(PixelFormats.fromPhotometric(photometric));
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
                    }
                    finally {
                        writer2.dispose();
                    }
                }
                finally {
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

                    // The white-is-zero flag is passed as false whatever the photometric value.
                    ImageLoadState state = JpegLoader.parseJpeg(container, loadOptions, false, progress);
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
                        IPartialRawDataLoader loader = new OffsetRawPixelLoader(new Point(0, sy), this.rawLoader);
                        // Strips outside the area are still parsed, so sy can advance, but they
                        // load nothing.
                        if (body.intersectsWith(area)) {
                            Rectangle s = Rectangle.intersect(body, area);
                            Rectangle region = new Rectangle(s.getX(), (s.getLocation().getY() - sy), s.getWidth(), s.getHeight());
                            // Raw data for the strip-local region is produced in the caller's raw
                            // settings and routed through the offset loader.
                            state.getHeader().loadRawData(region, this.rawSettings, loader);
                        }
                    }
                    finally {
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
            }
            finally {
                // The container is closed even when parsing or loading throws.
                if (container != null) {
                    container.close();
                }
            }
        }
    }


    /**
     * Wraps a raw data loader and moves each callback from strip coordinates to image coordinates
     * by adding the strip origin.
     */
    private static class OffsetRawPixelLoader implements IPartialRawDataLoader {
        private final Point origin = new Point();
        private final IPartialRawDataLoader loader;

        public OffsetRawPixelLoader(Point origin, IPartialRawDataLoader loader) {
            origin.CloneTo(this.origin);
            this.loader = loader;
        }

        @Override
        public final void process(Rectangle area, byte[] rawData, Point rawDataSize, Point areaSize) {
            // The four-argument form forwards to the five-argument form with null load options.
            process(area.Clone(), rawData, rawDataSize.Clone(), areaSize.Clone(), (LoadOptions) null);
        }

        @Override
        public final void process(Rectangle area, byte[] rawData, Point rawDataSize, Point areaSize, LoadOptions loadOptions) {
            Rectangle offset = area.Clone();
            Point sizei = rawDataSize.Clone();
            Point areai = areaSize.Clone();
            // The area, raw data size and area size are all shifted by origin before forwarding,
            // with the load options passed through unchanged.
            offset.offset(origin);
            sizei.offset(origin);
            areai.offset(origin);
            loader.process(offset, rawData, sizei, areai, loadOptions);
        }
    }
}
