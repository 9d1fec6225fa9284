/*
 * Represents one TIFF frame as a raster image and serializes a raster region into a TIFF image
 * file directory (IFD) followed by strip data. writeImage works on a copy of the options: it fixes
 * the size, strip and compression tags, and reserves room for the IFD at the current stream
 * position. It then streams pixels through a DecodingFrame, whose StripLayout writes bytes after
 * the IFD and records strip offsets and byte counts. Finally it seeks back and writes the IFD with
 * the real strip values. For compression 6, OldJpegFrame and StreamingStripLayout buffer the
 * written JPEG stream to locate its start-of-scan segment, and processStream routes the frame's
 * own pixels through writeImage.
 */
package com.belvovio.signature.internal.tiff5;

import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.engine.base.errors.ImagingException;
import com.belvovio.signature.internal.c.a.a.c.items.ItemCollection;
import com.belvovio.signature.internal.imaging.engine.base.formats.tiff.streams.ShapePathRenderer;
import com.belvovio.signature.internal.imaging.engine.base.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.base.common.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferedSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InterlacedIntFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PointConsumer;
import com.belvovio.signature.internal.imaging.engine.base.common.imaging2.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ReplacingFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.AlphaColorOverlay;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegImage3;
import com.belvovio.signature.internal.imaging.engine.core.formats.tagwriting.TagWriter;
import com.belvovio.signature.internal.imaging.engine.core.formats.factories.ImageWriterFactory;
import com.belvovio.signature.internal.imaging.engine.core.formats.factories.TagSetFactory;
import com.belvovio.signature.internal.imaging.engine.core.formats.tagsets.TagSet;
import com.belvovio.signature.internal.imaging.codec.endian.ByteOrderFactory;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.framepoints.FrameVisitor;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.pathresources.HeaderInfo;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.pathresources.RecordListReader;
import com.belvovio.signature.internal.imaging.engine.base.common.segments.IndexedColorList;
import com.belvovio.signature.internal.c.a.a.g.tiff3.TiffTagsBuilder;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.Color2;
import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.tiff.LongRational;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.values.UndefinedBytesTag;
import com.belvovio.signature.internal.tiff.values.UnsignedLongArrayTagValue;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff4.JpegLoader;

import java.util.List;

/**
 * A TIFF image frame.
 */
public final class TiffFrame3 extends RasterImage2 {
    /**
     * Set to null by releaseManagedResources, which is why the DPI getters test the field directly
     * instead of calling getOptions.
     */
    private TiffOptions2 options;
    /**
     * Height and width are what getHeight4 and getWidth4 report; only the constructors and
     * onResize change them.
     */
    private int height;
    private int width;
    /**
     * processStream passes this to writeImage, which takes its middle and end items as extra IFD
     * entries.
     */
    private ItemCollection metadata;

    /**
     * Built from the options in the base constructor; each getChildren call asks it to read
     * records again.
     */
    private final RecordListReader children;
    /**
     * When true, releaseManagedResources releases the stream holder if that holder is a
     * TiffFrame2.
     */
    private boolean ownsDecoder;

    /**
     * The null check runs only after this(options) has already built the record reader from the
     * same argument.
     */
    public TiffFrame3(TiffOptions2 options, int width, int height) {
        this(options);
        if (options == null)
            throw new ArgumentNullException2("options");
        this.options = options;
        this.width = width;
        this.height = height;
    }

    /**
     * A null source leaves no source set, so renderRegion falls through to writeRegionLocal.
     */
    private TiffFrame3(TiffOptions2 options, int width, int height, ImageSource source) {
        this(options);
        if (options == null)
            throw new ArgumentNullException2("options");
        this.options = options;
        this.width = width;
        this.height = height;
        if (source != null) {
            setSource(source);
        }
    }

    /**
     * Every constructor path goes through here: frames are never cacheable and each gets a
     * FrameVisitor bound to itself.
     */
    private TiffFrame3(TiffOptions2 options) {
        setCacheable(false);
        setVisitor(new FrameVisitor(this));
        this.children = new RecordListReader(options);
    }

    @Override
    public Color2 getBackColor() {
        // The same data-settings color is used by writeImage as the background for alpha blending.
        return getOptions().getDataSettings();
    }

    @Override
    public boolean hasTransparency() {
        TiffOptions2 tiffOptions = getOptions();
        // Any non-zero extra-samples value counts as transparency; without the tag the answer is
        // false.
        return tiffOptions.hasExtraSamples() && tiffOptions.getExtraSamples() != 0;
    }

    @Override
    public boolean isMonochrome() {
        TiffOptions2 tiffOptions = getOptions();
        // Only an extra-samples value of exactly 1 is reported as monochrome.
        return tiffOptions.hasExtraSamples() && tiffOptions.getExtraSamples() == 1;
    }

    @Override
    public XmpMetadata getImageStore() {
        return imageStore;
    }

    @Override
    public void setImageStore(XmpMetadata imageStore) {
        this.imageStore = imageStore;
    }

    @Override
    public int getDataLength() {
        // Reports the options' total bits per sample rather than a byte count, and fails once
        // disposed.
        verifyNotDisposed();
        return getOptions().getTotalBitsPerSample();
    }

    public TiffOptions2 getOptions() {
        verifyNotDisposed();
        return this.options;
    }

    @Override
    public int getHeight4() {
        return this.height;
    }

    @Override
    public int getWidth4() {
        return this.width;
    }

    /**
     * Gets the TIFF metadata.
     */
    public ItemCollection getMetadata() {
        return this.metadata;
    }

    /**
     * Sets the TIFF metadata.
     */
    public void setMetadata(ItemCollection value) {
        this.metadata = value;
    }

    @Override
    public double getHorizontalDpi() {
        // Reading the field rather than getOptions lets this run after release: with options null
        // it falls back to the inherited DPI instead of failing.
        LongRational resolution = null;
        if (options != null) {
            resolution = options.getXResolution();
        }

        if (resolution != null) {
            return resolution.getValueD();
        } else {
            return super.getHorizontalDpi();
        }
    }

    @Override
    public double getVerticalDpi() {
        // Same fallback as the horizontal case, using the Y resolution tag.
        LongRational resolution = null;
        if (options != null) {
            resolution = options.getYResolution();
        }

        if (resolution != null) {
            return resolution.getValueD();
        } else {
            return super.getVerticalDpi();
        }
    }

    /**
     * Gets the child records as a list.
     */
    public List<HeaderInfo> getChildList() {
        // Wraps the fresh read from getChildren into a plain List.
        return ItemList2.toList(getChildren());
    }

    public ItemList2<HeaderInfo> getChildren() {
        return this.children.readRecords();
    }

    /**
     * A frame inside a container shares the container's memory manager, which is why
     * setMemoryManager refuses to change it.
     */
    @Override
    public MemoryScope getMemoryManager() {
        // Check container.
        return (getContainer() != null) ? getContainer().getMemoryManager() : super.getMemoryManager();
    }

    /**
     * The only non-private way to attach an ImageSource at construction time.
     */
    public static TiffFrame3 createFrame(TiffOptions2 options, int width, int height, ImageSource source) {
        return new TiffFrame3(options, width, height, source);
    }

    /**
     * Writes the image region as a TIFF frame to the stream.
     *
     * @param image The image.
     * @param stream The stream.
     * @param closeStream Passed on to the IFD writer.
     * @param options The options.
     * @param metadata The metadata.
     * @param imageStore The image store.
     * @param bounds The bounds.
     */
    public static void writeImage(RasterImage3 image, ShapePathRenderer stream, boolean closeStream, TiffOptions2 options, ItemCollection metadata, XmpMetadata imageStore, Rectangle2 bounds) {
        // Get independent copy of provided options.
        TiffOptions2 options2;
        // Locking the caller's options object keeps the copy consistent with other code that
        // synchronizes on it; all later changes touch only the copy, which is disposed at the end.
        synchronized (options) {
            options2 = new TiffOptions2(options);
        }

        try {
            options2.resetCache();

            // Checking the boundaries.
            if (bounds.isEmpty()) {
                // Empty bounds mean the whole image is written.
                bounds = image.getBounds();
            }

            // TIFF LONG fields are unsigned 32-bit, so width and length are masked to that range.
            options2.setImageWidth((long) bounds.getWidth() & 0xffffffffL);
            options2.setImageLength((long) bounds.getHeight() & 0xffffffffL);
            // A RowsPerStrip of 0xffffffff (one strip for all rows) is replaced by the real region
            // height, so a 480-row region gets 480.
            options2.setRowsPerStrip(((long) options2.getRowsPerStrip() & 0xffffffffL) == 0xffffffffL ? (long) bounds.getHeight() & 0xffffffffL : options2.getRowsPerStrip());

            // Compression 7: promote subsampling if missing; photometric 6 is YCbCr
            if (options2.getCompression() == 7) {
                // Compression 7 always writes the region as a single strip.
                options2.setRowsPerStrip((long) bounds.getHeight() & 0xffffffffL);
                if (options2.getPhotometric() == 6) {
                    // tag 530: YCbCrSubsampling
                    if (!options2.hasTag(530)) {
                        // YCbCr output defaults to 2x2 subsampling, other photometrics to 1x1, but
                        // only when the caller set no tag 530.
                        options2.setYCbCrSubsampling(new int[] { 2, 2 });
                    }
                } else if (!options2.hasTag(530)) {
                    options2.setYCbCrSubsampling(new int[] { 1, 1 });
                }

                // tag 284: PlanarConfiguration
                if (!options2.hasTag(284)) {
                    // Without an explicit tag, samples are written interleaved (chunky, value 1).
                    options2.setPlanarConfiguration(1);
                }
            }

            // Compression 6 (old-style JPEG): placeholder JPEG interchange offset (513)
            // and length (514) tags, the real values are set after writing
            if (options2.getCompression() == 6) {
                // Old-style JPEG also writes a single strip covering the region.
                options2.setRowsPerStrip((long) bounds.getHeight() & 0xffffffffL);

                // Zero values keep the tags present so the IFD length computed below already
                // counts them; the real values are patched after the pixels are written.
                UnsignedLongArrayTagValue jpegOffset = new UnsignedLongArrayTagValue(513);
                jpegOffset.setValues(new long[] { (long) 0 });
                options2.addTag(jpegOffset);

                UnsignedLongArrayTagValue jpegLength = new UnsignedLongArrayTagValue(514);
                jpegLength.setValues(new long[] { (long) 0 });
                options2.addTag(jpegLength);
            }

            // Outside compression 7 too, YCbCr output without tag 530 gets the 2x2 default.
            if (options2.getPhotometric() == 6 && !options2.hasTag(530)) {
                options2.setYCbCrSubsampling(new int[] { 2, 2 });
            }

            // One-entry placeholders make the strip tags exist for the IFD length estimate; they
            // are overwritten from the frame once the data is written.
            options2.setStripByteCounts(new long[] { 0 });
            options2.setStripOffsets(new long[] { 0 });

            // tag 278: RowsPerStrip
            if (!options2.hasTag(278)) {
                // With no RowsPerStrip tag at all, the copy is marked as one strip holding all
                // rows.
                options2.setRowsPerStrip(0xffffffffL);
            }

            // The tag set chosen for these options drives a TagWriter that fills the builder; the
            // collected tags become the copy's tag list, which IfdWriter reads next.
            TagSet tagSet = TagSetFactory.createTagSet(options2);
            TiffTagsBuilder tiffTags = ImageWriterFactory.createBuilder(options2, image, bounds);

            // Collect all tag values
            TagWriter tagWriter = new TagWriter(tiffTags, tagSet, true);
            tagWriter.write(options2);

            options2.setTags(tiffTags.collectTags(false).toArray(new TiffTag[]{}));

            TiffTag[] middleItems = null;
            TiffTag[] endItems = null;
            // Metadata is optional; without it IfdWriter gets null middle and end lists.
            if (metadata != null) {
                middleItems = metadata.getMiddleItems();
                endItems = metadata.getEndItems();

            }

            TiffTag[] endIfds = null;
            if (options2.getPalette() != null) {
                // A palette on the options takes precedence over the imageStore argument as the
                // source of the XMP tag.
                imageStore = options2.getPalette();
            }

            if (imageStore != null) {
                // tag 700: XMP
                UndefinedBytesTag xmpTag = new UndefinedBytesTag(700);
                // The XMP packet is serialized to XML and stored as ASCII bytes in an
                // UNDEFINED-type tag.
                String xml = imageStore.toXml();
                xmpTag.setData(AsciiEncoding.getInstance().getBytes(xml));
                endIfds = new TiffTag[] { xmpTag };
            }

            // The IFD length, computed with the placeholder values, decides where pixel data
            // begins; a stream at position 8 with a 200-byte IFD puts the first strip at 208.
            IfdWriter tiffOut = new IfdWriter(options2.getTags(), middleItems, endItems, endIfds, options2.isPreferTiles());
            long position = stream.getPosition();
            long ifdEnd = position + tiffOut.getLength();

            // The frame is sized to the bounds, not the image, and uses the source image's memory
            // manager; compression 6 selects the old-JPEG variant.
            DecodingFrame frameImage = createFrameImage(options2, ifdEnd & 0xffffffffL, stream, (int) bounds.getWidth(), (int) bounds.getHeight(), image.getMemoryManager());
            try {
                // Only the overlap of bounds and image is drawn; if it is empty no pixels are
                // produced, but the IFD is still written.
                Rectangle2 validDrawingBounds = Rectangle2.intersect(bounds, image.getBounds());
                // The filter pushes ARGB rows into frameImage and reports progress through the
                // image's listener.
                InterlacedIntFilter intFilter = new InterlacedIntFilter(image, bounds, frameImage, image.getProgressListener(), true);
                try {
                    if ((validDrawingBounds.getWidth() > 0) && (validDrawingBounds.getHeight() > 0)) {
                        // photometric 5: separated (CMYK)
                        if (image.isCmykDecodable() && image.isRawDecodable() && (options2.getPhotometric() == 5) && (image.getPixelFormat() != null) && (PixelFormat2.isEqual(image.getPixelFormat(), PixelFormat2.createCmyk5()) || PixelFormat2.isEqual(image.getPixelFormat(),
                                PixelFormat2.getCmyk()))) {
                            // Raw CMYK path: when the source can decode CMYK bytes and the output
                            // is photometric 5, bytes go straight to frameImage through RawLoader,
                            // skipping ARGB conversion.
                            RawDataSettings2 rawDataSettings = new RawDataSettings2();
                            rawDataSettings.setPixelFormat(PixelFormat2.getCmyk());
                            // Line size is channels times the width of the drawn overlap, the
                            // region decodeRegion reads. For example, 4 channels at width 100
                            // give 400 bytes.
                            rawDataSettings.setLineSize(rawDataSettings.getPixelFormat().getChannelCount() * validDrawingBounds.getWidth());
                            RawLoader loader = new RawLoader(frameImage, rawDataSettings);
                            image.decodeRegion(validDrawingBounds, rawDataSettings, loader);
                        } else {
                            PixelFilter filter = intFilter;
                            if (image.isMonochrome()) {
                                // Monochrome sources are wrapped in a ReplacingFilter built from
                                // their replacement and back colors before reaching the frame.
                                filter = new ReplacingFilter(image.getReplacementColor().toArgb(), image.getBackColor().toArgb(), filter);
                            }

                            if (image.hasTransparency() && (options2.getExtraSamples() == 0)) {
                                // A transparent source written without extra samples has its alpha
                                // blended against the options' data-settings color.
                                filter = new AlphaColorOverlay(options2.getDataSettings().toArgb(), filter);
                            }

                            image.applyFilter(validDrawingBounds, filter);
                        }
                    }

                    // flush runs only when drawing succeeded; close runs on every path.
                    intFilter.flush();
                } finally {
                    intFilter.close();
                }

                // Read only after all rows are written; for compression 6 the OldJpegFrame getters
                // shift the first strip past the JPEG header.
                options2.setStripByteCounts(frameImage.getStripByteCounts());
                options2.setStripOffsets(frameImage.getStripOffsets());
                options2.setRowsPerStrip(frameImage.getLayout().getRowsPerStrip());

                // tags 278, 279, 273: RowsPerStrip, StripByteCounts, StripOffsets
                ItemList2<TiffTag> tiffIfds = new ItemList2<>();
                // Only the strip tags, plus the JPEG interchange tags for compression 6, are
                // handed back to the writer for the final IFD pass.
                tiffIfds.addItem(options2.getTag(278));
                tiffIfds.addItem(options2.getTag(279));
                tiffIfds.addItem(options2.getTag(273));

                if (options2.getCompression() == 6) {
                    // The JPEG interchange stream starts right after the IFD, where the frame
                    // began writing.
                    long off = ifdEnd & 0xffffffffL;
                    UnsignedLongArrayTagValue j_i_off = TypeUtils.castOrNull(options2.getTag(513), UnsignedLongArrayTagValue.class);
                    if ((j_i_off != null) && (j_i_off.getValues() != null)) {
                        j_i_off.getValues()[0] = off;
                    }

                    UnsignedLongArrayTagValue j_i_len = TypeUtils.castOrNull(options2.getTag(514), UnsignedLongArrayTagValue.class);
                    if ((j_i_len != null) && (j_i_len.getValues() != null)) {
                        // Length is (first strip offset minus start) plus first strip byte count,
                        // in unsigned 32-bit arithmetic; with start 200, a 50-byte header (offset
                        // 250) and 1000 strip bytes, it gives 1050, the whole written JPEG.
                        j_i_len.getValues()[0] = (((options2.getStripOffsets()[0] & 0xffffffffL) - (off & 0xffffffffL)) & 0xffffffffL) + (options2.getStripByteCounts()[0] & 0xffffffffL) & 0xffffffffL;
                    }

                    // Added even when the cast gave null, so the list may hold null entries.
                    tiffIfds.addItem(j_i_off);
                    tiffIfds.addItem(j_i_len);
                }

                tiffOut.setTags(tiffIfds.toArray(new TiffTag[] {}));

                // Position after the last pixel byte, passed to the IFD writer.
                long nextOffset = frameImage.getLayout().getNextPosition();

                // Seeking back and writing under the stream's sync root keeps other writers from
                // moving the position between the two steps.
                synchronized (stream.getSyncRoot()) {
                    stream.setPosition(position);
                    tiffOut.write(stream, (long) nextOffset & 0xffffffffL, closeStream);
                }
            } finally {
                // Disposing the frame releases its decoder on every path; the options copy is
                // released in the outer finally.
                frameImage.dispose();
            }
        } finally {
            options2.dispose();
        }
    }

    private static DecodingFrame createFrameImage(TiffOptions2 options, long pos, ShapePathRenderer stream, int width, int height, MemoryScope memoryManager) {
        DecodingFrame decodingFrame;
        // Only old-style JPEG (compression 6) needs the header-aware frame; every other
        // compression uses the plain one.
        if (options.getCompression() == 6) {
            decodingFrame = new OldJpegFrame(options, pos, stream, width, height, memoryManager);
        } else {
            decodingFrame = new DecodingFrame(options, pos, stream, width, height, memoryManager);
        }
        return decodingFrame;
    }

    @Override
    public void setMemoryManager(MemoryScope memoryManager, boolean freeCurrentManager) {
        // Check container.
        if (getContainer() != null) {
            // Frames owned by a container always use the container's manager, so changing it is
            // refused.
            throw new NotSupportedException3("Setting a memory manager for an image-related frame is not allowed.");
        }

        super.setMemoryManager(memoryManager, freeCurrentManager);
    }

    @Override
    public Palette getSampleInfo() {
        // Base sample info wins; only when it is null does the options' source serve as fallback.
        Palette baseSampleInfo = super.getSampleInfo();

        // Check sampleInfo
        if (baseSampleInfo != null) {
            return baseSampleInfo;
        }
        return (getOptions() != null) ? getOptions().getSource() : null;
    }

    @Override
    public boolean setProperty(Palette value) {
        // If the base rejects the value, it is stored on the options only when they already hold a
        // source; the return says whether it was stored anywhere.
        boolean ret = super.setProperty(value);
        if (!ret) {
            TiffOptions2 options = getOptions();
            ret = options.getSource() != null;
            if (ret) {
                options.setSource(value);
            }
        }
        return ret;
    }

    @Override
    protected void releaseManagedResources() {
        // After this the DPI getters fall back to inherited values because the field is null.
        options = null;

        // The stream holder is released only when this frame owns the decoder.
        if (ownsDecoder) {
            TiffFrame2 tiffDecoder = TypeUtils.castOrNull(getStreamHolder(), TiffFrame2.class);
            if (tiffDecoder != null) {
                tiffDecoder.releaseStreamHolder();
            }
        }

        super.releaseManagedResources();
    }

    /**
     * Processes the image stream.
     *
     * @param stream The stream.
     */
    @Override
    protected void processStream(ColorSpace2 stream) {
        verifyNotDisposed();

        // 18761 is the "II" byte order mark
        int byteOrder = 18761;

        // Standalone frames use little-endian order; frames in a MultiFrameTiffImage follow the
        // container's byte order.
        if (TypeUtils.isInstance(getContainer(), MultiFrameTiffImage.class)) {
            byteOrder = TypeUtils.castOrNull(getContainer(), MultiFrameTiffImage.class).getByteOrder();
        }

        // The slice wraps the stream's input view and is disposed after writing, even on failure;
        // closeStream is passed as true.
        StreamSlice streamSlice = new StreamSlice(stream.toInputStream());
        try {
            // The whole frame is written with its own options, metadata and image store.
            writeImage(this, ByteOrderFactory.createWriter(streamSlice, byteOrder), true, options, metadata, imageStore, getBounds());
        } finally {
            streamSlice.dispose();
        }
    }

    @Override
    public void renderRegion(int left, int top, int right) {
        try {
            // Modified is set in both the body and the finally, so the frame is marked modified
            // even if plotting throws; endOperation runs even after a failure.
            synchronized (operationLock) {
                try {
                    PointConsumer src = getSource();
                    if (src != null) {
                        // With a source, the source plots the region; otherwise the frame writes
                        // it locally.
                        src.plot(left, top, right);
                    } else {
                        writeRegionLocal(left, top, right);
                    }

                    // Setting the Modified flag
                    setModified(true);
                } finally {
                    // Setting the Modified flag
                    setModified(true);
                }
            }
        } finally {
            endOperation(true);
        }
    }

    @Override
    protected void onResize(int newWidth, int newHeight) {
        // Only the stored size and modified flag change here; pixel data is not touched.
        width = newWidth;
        height = newHeight;
        setModified(true);
    }

    /**
     * A sink that writes encoded bytes in order from firstOffset and records where each strip
     * starts and how many bytes it holds.
     */
    private static class StripLayout implements BufferedSink {
        private final ShapePathRenderer stream;
        private final long rowsPerStrip;
        private final long[] stripOffsets;
        private final long[] stripByteCounts;
        private final long stripLength;
        /**
         * Despite its name, this flag makes write reverse the bit order of each byte (fill order
         * 2).
         */
        private final boolean debug;
        /**
         * nextPosition, rowCount, stripIndex and bytesInStrip advance together as bytes and rows
         * arrive.
         */
        private long nextPosition;
        private long rowCount;
        private long stripIndex;
        private long bytesInStrip;

        public StripLayout(TiffOptions2 options, ShapePathRenderer stream, long firstOffset, long imageLength, long rowsPerStrip, boolean flipBits) {
            this.debug = flipBits;
            this.stream = stream;
            nextPosition = firstOffset;

            // Zero rows per strip means one strip for the whole image.
            if (((long) rowsPerStrip & 0xffffffffL) == 0) {
                rowsPerStrip = imageLength;
            }

            this.rowsPerStrip = rowsPerStrip;
            // Strip count is the ceiling of length over rows per strip: 100 rows at 30 per strip
            // gives 3, and the remainder of 10 adds a fourth.
            long stripCount = ((((long) imageLength & 0xffffffffL) / ((long) rowsPerStrip & 0xffffffffL)) & 0xffffffffL);
            if ((((long) imageLength & 0xffffffffL) % ((long) rowsPerStrip & 0xffffffffL) & 0xffffffffL) != 0) {
                ++stripCount;
            }

            // With planar configuration other than 1, each sample plane has its own strips: 4
            // strips times 3 samples give 12 entries.
            long stripEntries = options.getPlanarConfiguration() == 1 ? stripCount : (((long) stripCount & 0xffffffffL) * (options.getSamplesPerPixel() & 0xffff) & 0xffffffffL);

            this.stripOffsets = new long[(int) (stripEntries & 0xffffffffL)];
            this.stripByteCounts = new long[(int) (stripEntries & 0xffffffffL)];

            // The first strip starts at firstOffset; later entries are filled as strips close.
            this.stripOffsets[0] = firstOffset;
            // Keeping the image length lets the last, shorter strip close on the final row.
            this.stripLength = imageLength;
        }

        public long[] getStripOffsets() {
            return stripOffsets;
        }

        public long[] getStripByteCounts() {
            return stripByteCounts;
        }

        public long getRowsPerStrip() {
            return rowsPerStrip;
        }

        public long getNextPosition() {
            return nextPosition;
        }

        public static StripLayout createLayout(TiffOptions2 options, ShapePathRenderer stream, long firstOffset, long imageLength, long rowsPerStrip, boolean debug) {
            StripLayout tiffOutputLayout;
            // Compression 6 needs a copy of all written bytes, so it gets the buffering subclass.
            if (options.getCompression() == 6) {
                tiffOutputLayout = new StreamingStripLayout(options, stream, firstOffset, imageLength, rowsPerStrip, debug);
            } else {
                tiffOutputLayout = new StripLayout(options, stream, firstOffset, imageLength, rowsPerStrip, debug);
            }
            return tiffOutputLayout;
        }

        @Override
        public void write(byte[] buffer, int length) {
            if (debug) {
                // Bits are reversed in the caller's buffer in place, before both the stream write
                // and any subclass copy.
                TiffColorConverterBase.reverseBitOrder(buffer, 0, length);
            }

            synchronized (stream.getSyncRoot()) {
                // The position is set explicitly on every write, so the shared stream's position
                // may move between calls.
                stream.setPosition((long) nextPosition & 0xffffffffL);
                stream.write(buffer, 0, length);
            }

            // Both counters wrap at 32 bits.
            nextPosition = (((long) nextPosition & 0xffffffffL) + ((long) length & 0xffffffffL)) & 0xffffffffL;
            bytesInStrip = (((long) bytesInStrip & 0xffffffffL) + ((long) length & 0xffffffffL)) & 0xffffffffL;
        }

        @Override
        public void endRow() {
            rowCount++;

            // A strip closes when the row count hits a multiple of rows per strip or the image
            // length: with 100 rows and 30 per strip, strips close at rows 30, 60, 90 and 100.
            if ((((long) rowCount & 0xffffffffL) % ((long) rowsPerStrip & 0xffffffffL) & 0xffffffffL) == 0 || (((long) rowCount & 0xffffffffL) % ((long) stripLength & 0xffffffffL) & 0xffffffffL) == 0) {
                stripByteCounts[(int) stripIndex++] = bytesInStrip;

                // After the last strip there is no next offset to record.
                if (((long) stripIndex & 0xffffffffL) < stripOffsets.length) {
                    stripOffsets[(int) stripIndex] = nextPosition;
                }

                bytesInStrip = 0;
            }
        }

        @Override
        public void advanceRows(int rows) {
            // Several rows are added at once, but at most one strip closes, and only if the new
            // count lands exactly on a boundary.
            rowCount = (((long) rowCount & 0xffffffffL) + ((long) rows & 0xffffffffL)) & 0xffffffffL;

            if ((((long) rowCount & 0xffffffffL) % ((long) rowsPerStrip & 0xffffffffL) & 0xffffffffL) == 0 || (((long) rowCount & 0xffffffffL) % ((long) stripLength & 0xffffffffL) & 0xffffffffL) == 0) {
                stripByteCounts[(int) stripIndex++] = bytesInStrip;

                // Past the last strip there is no next offset to set,
                // so guard against an out-of-range index
                if (((long) stripIndex & 0xffffffffL) < stripOffsets.length) {
                    stripOffsets[(int) stripIndex] = nextPosition;
                }

                bytesInStrip = 0;
            }
        }
    }

    private static class StreamingStripLayout extends StripLayout {
        /**
         * Holds a copy of every byte written, so OldJpegFrame can parse the JPEG stream
         * afterwards.
         */
        private final MemoryStream2 buffer;

        public StreamingStripLayout(TiffOptions2 options, ShapePathRenderer stream, long firstOffset, long imageLength, long rowsPerStrip, boolean flipBits) {
            super(options, stream, firstOffset, imageLength, rowsPerStrip, flipBits);
            this.buffer = new MemoryStream2();
        }

        public ColorSpace2 getBuffer() {
            return buffer;
        }

        @Override
        public void write(byte[] buffer, int length) {
            // The parent writes first and may reverse bits in place, so the buffer receives the
            // same bytes as the stream.
            super.write(buffer, length);
            this.buffer.write(buffer, 0, length);
        }
    }

    /**
     * Adapts pixel rows from writeImage's filters to a TiffPixelDecoder that emits encoded bytes
     * into its StripLayout.
     */
    private static class DecodingFrame extends DisposableBase implements PixelFilter {
        private final StripLayout layout;
        private TiffPixelDecoder decoder;

        public DecodingFrame(TiffOptions2 options, long startOffset, ShapePathRenderer stream, int width, int height, MemoryScope memoryManager) {
            // The layout's image length comes from the decoder's height; rows per strip and fill
            // order come from the options.
            decoder = TiffDecoderFactory.createDecoder(options, width, height, memoryManager);

            long rowsPerStrip = options.getRowsPerStrip();
            boolean flipBits = (decoder.getOptions().getFillOrder() == 2);
            layout = StripLayout.createLayout(options, stream, startOffset, (long) decoder.getHeight() & 0xffffffffL, rowsPerStrip, flipBits);
        }

        public long[] getStripOffsets() {
            return layout.getStripOffsets();
        }

        public long[] getStripByteCounts() {
            return layout.getStripByteCounts();
        }

        public StripLayout getLayout() {
            return layout;
        }

        @Override
        public void decodeIndexed(Rectangle2 bounds, int[] indexes, Point2 pt1, Point2 pt2) {
            try {
                decoder.decodeRowInts(indexes, bounds, layout);
            } catch (OutOfMemoryError e) {
                throw new ImagingException("Fatal error", e);
            }
        }

        /**
         * Used by RawLoader for raw byte rows; decodeIndexed handles int rows from the filter
         * path.
         */
        public void decodePixels(Rectangle2 bounds, byte[] pixels, RawDataSettings2 settings, Point2 pt1, Point2 pt2) {
            try {
                decoder.decodeRowBytes(pixels, bounds, layout, settings);
            } catch (OutOfMemoryError e) {
                throw new ImagingException("Fatal error", e);
            }
        }

        @Override
        protected void releaseManagedResources() {
            if (decoder != null) {
                decoder.dispose();
                decoder = null;
            }

            super.releaseManagedResources();
        }
    }

    private static class OldJpegFrame extends DecodingFrame {
        /**
         * writtenBytes stays -1 until a start-of-scan segment is found, then is cached with
         * decoded set.
         */
        private boolean decoded = false;
        private int writtenBytes = -1;

        public OldJpegFrame(TiffOptions2 options, long startOffset, ShapePathRenderer stream, int width, int height, MemoryScope memoryManager) {
            super(options, startOffset, stream, width, height, memoryManager);
        }

        @Override
        public long[] getStripOffsets() {
            // Works on a copy so the layout's own array is unchanged; with start 200 and a value
            // of 50, the first offset becomes 250.
            long[] offsets = new long[getLayout().getStripOffsets().length];
            System.arraycopy(getLayout().getStripOffsets(), 0, offsets, 0, offsets.length);
            offsets[0] = ((((long) offsets[0] & 0xffffffffL) + ((long) loadJpegValue() & 0xffffffffL)) & 0xffffffffL);
            return offsets;
        }

        @Override
        public long[] getStripByteCounts() {
            long[] byteCounts = new long[getLayout().getStripByteCounts().length];
            System.arraycopy(getLayout().getStripByteCounts(), 0, byteCounts, 0, byteCounts.length);
            // The first byte count shrinks by the same value, so the strip still ends at the same
            // byte: 1050 bytes become 1000.
            byteCounts[0] = (((long) byteCounts[0] & 0xffffffffL) - ((long) loadJpegValue() & 0xffffffffL)) & 0xffffffffL;
            return byteCounts;
        }

        private int loadJpegValue() {
            // Until a start-of-scan segment is found, the parse is repeated on every call; a
            // layout that is not a StreamingStripLayout leaves the result at -1.
            if (!decoded) {
                try {
                    StreamingStripLayout byteCounter = TypeUtils.castOrNull(getLayout(), StreamingStripLayout.class);
                    if (byteCounter != null) {
                        JpegLoader jpegLoader = new JpegLoader();

                        // Reading starts from the buffer's beginning so the whole written stream
                        // is parsed.
                        byteCounter.getBuffer().setPosition((long) 0);
                        StreamSlice streamSlice = null;
                        try {
                            streamSlice = new StreamSlice(byteCounter.getBuffer().toInputStream());

                            JpegImage3 jpegImage = (JpegImage3) jpegLoader.create(streamSlice, null);
                            try {
                                // 0xDA: JPEG start-of-scan marker
                                IndexedColorList assertList = JpegLoader.findSegment((byte) 0xda, jpegLoader.getSegmentCache());
                                if ((assertList != null) && (assertList.size() != 0)) {
                                    writtenBytes = assertList.get(0);
                                    decoded = true;
                                }
                            } finally {
                                jpegImage.dispose();
                            }
                        } finally {
                            StreamSyncCache.disposeStream(streamSlice);
                        }
                    }
                } catch (RuntimeException e) {
                    // Any runtime failure during parsing is reported as an old-style JPEG load
                    // error.
                    throw new ImagingException("Failed to load JPEG image with old-style compression", e);
                }
            }

            return writtenBytes;
        }
    }

    /**
     * Passes raw CMYK byte rows from a source image straight to a DecodingFrame.
     */
    private static class RawLoader implements PixelSink {
        private final DecodingFrame image;
        private final RawDataSettings2 pixelFormat;

        public RawLoader(DecodingFrame image, RawDataSettings2 pixelFormat) {
            this.image = image;
            this.pixelFormat = pixelFormat;
        }

        @Override
        public void loadRaw(Rectangle2 rawBounds, byte[] buf, Point2 paletteOffset, Point2 bufferOffset) {
            // The unchecked entry point simply passes a null context.
            loadRawChecked(rawBounds, buf, paletteOffset, bufferOffset, null);
        }

        @Override
        public void loadRawChecked(Rectangle2 rawBounds, byte[] buf, Point2 paletteOffset, Point2 bufferOffset, LoadContext context) {
            PixelFormat2 pixelFormat = this.pixelFormat.getPixelFormat();
            // Only the two CMYK formats are accepted; any other format is rejected with
            // NotSupportedException3.
            if (PixelFormat2.isEqual(pixelFormat, PixelFormat2.getCmyk())
                    || PixelFormat2.isEqual(pixelFormat, PixelFormat2.createCmyk5())) {
                image.decodePixels(rawBounds, buf, this.pixelFormat, paletteOffset, bufferOffset);
            } else {
                throw new NotSupportedException3(StringUtils.format("PixelDataFormat {0} not supported the raw loader", new Object[] { pixelFormat }));
            }
        }
    }
}
