/*
 * A single TIFF frame as a cached raster image: it holds its own TiffOptions, size, Exif and XMP
 * metadata and path resources, and reads its pixels through a data loader that wraps a stream, a
 * file path or another raster image. Saving runs through the static writeFrame, which clones the
 * options and fixes the strip or tile layout. It then reserves room for the IFD, streams pixels
 * through a FrameWriter into a StripWriter that records each strip's offset and byte count, and
 * finally seeks back to write the patched IFD. OJpegFrame and BufferedStripWriter handle
 * compression 6: they keep a copy of the encoded bytes so the start-of-scan offset can be found
 * once the pixels are written.
 */
package com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IAdvancedBufferProcessor;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterCachedImage;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.media.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.vendor.media.imaging.exif.ExifData;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamFactory;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamWriter;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.pathresources.PathResource;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.tifftagtypes.TiffLongType;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.tifftagtypes.TiffShortType;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.tifftagtypes.TiffUndefinedType;
import com.belvovio.signature.internal.vendor.media.imaging.imageoptions.TiffOptions;
import com.belvovio.signature.internal.vendor.media.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.media.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.FrameOperations;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DisposableRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.InterlacedArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.OffsetArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ReplacingPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelloaders.TintPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffIfdWriter;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffBufferReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffDecoderFactory;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffColorConverterBase;
import com.belvovio.signature.internal.tiffwriter.TiffTagWriterBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffwriter.TiffWriterFactory;
import com.belvovio.signature.internal.c.a.i.internal.tiffwriter.TiffTagSetFactory;
import com.belvovio.signature.internal.c.a.i.internal.tifftags.TiffTagWriter;
import com.belvovio.signature.internal.c.a.i.internal.tifftagsets.TiffTagSet;
import com.belvovio.signature.internal.c.a.i.internal.tiffrecords.TiffPathResourceStore;
import com.belvovio.signature.internal.c.a.i.internal.tiffedit.TiffFrameEditor;
import com.belvovio.signature.internal.imaging.internal.tiffutils.TiffMathUtil;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.UsageCounter;
import com.belvovio.signature.internal.imageloaders.JpegLoader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.media.imaging.internal.text.Encoding;
import com.belvovio.signature.internal.vendor.media.imaging.internal.buffers.IBufferProcessor;
import com.belvovio.signature.internal.vendor.media.imaging.internal.segments.FillStyle;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.vendor.media.imaging.xmp.XmpPacketWrapper;

import java.io.InputStream;
import java.util.List;

/**
 * Represents a TIFF image frame
 */
public final class TiffFrame extends RasterCachedImage {
    /**
     * Live encoding settings of the frame. Most public accessors reach it through getFrameOptions,
     * which first checks for disposal. releaseManagedResources sets it to null, which is why the
     * resolution accessors test it before use.
     */
    private TiffOptions options;
    /**
     * Current pixel height. Construction sets it, and updateDimensions changes it after a resize
     * or crop; getHeight returns it directly with no disposal check.
     */
    private int height;
    /**
     * Current pixel width, kept in step with height by the same constructors and by
     * updateDimensions.
     */
    private int width;
    /**
     * Exif metadata of the frame. initFromLoader copies it from a wrapped TiffImage, and saveData
     * passes it to writeFrame, which takes the Exif and GPS tag arrays from it.
     */
    private ExifData exifData;
    /**
     * Store behind the path resource accessors. The private constructor creates it from the
     * options it receives, before the public constructors check those options for null.
     */
    private final TiffPathResourceStore pathStore;
    /**
     * True only when copyFrame gave this frame its own copy of a TiffRasterImage loader.
     * disposeLoader frees the loader only in that case, so a loader shared with another frame is
     * left alone.
     */
    private boolean ownsLoader;

    /**
     * Wraps the Java stream and decodes it with default options, TiffOptions(0).
     */
    public TiffFrame(InputStream stream) {
        this(Stream.fromJava(stream));
    }

    /**
     * Same as the options overload, with default TiffOptions(0).
     */
    TiffFrame(Stream stream) {
        this(stream, new TiffOptions(0));
    }

    public static TiffFrame fromStream(Stream stream) {
        return new TiffFrame(stream);
    }

    public TiffFrame(InputStream stream, TiffOptions options) {
        this(Stream.fromJava(stream), options);
    }

    /**
     * this(options) runs first, so the cache editor and path store exist before the null check. A
     * DisposableRasterImage over the stream then becomes the data loader and supplies the size,
     * palette and, for TIFF sources, the metadata.
     */
    TiffFrame(Stream stream, TiffOptions options) {
        this(options);
        if (options == null) {
            throw new ArgumentNullException("options");
        }

        initFromLoader(new DisposableRasterImage(stream), options);
    }

    /**
     * Loads the frame from a file path with default TiffOptions(0).
     */
    public TiffFrame(String path) {
        this(path, new TiffOptions(0));
    }

    /**
     * Same setup as the stream constructor, but the DisposableRasterImage reads from the given
     * path.
     */
    public TiffFrame(String path, TiffOptions options) {
        this(options);
        if (options == null) {
            throw new ArgumentNullException("options");
        }

        initFromLoader(new DisposableRasterImage(path), options);
    }

    /**
     * Wraps an existing raster image with default TiffOptions(0).
     */
    public TiffFrame(RasterImage image) {
        this(image, new TiffOptions(0));
    }

    /**
     * The given image is wrapped as the data loader. Exif, XMP and the load context are taken from
     * it only when it is a TiffImage.
     */
    public TiffFrame(RasterImage image, TiffOptions options) {
        this(options);
        if (options == null) {
            throw new ArgumentNullException("options");
        }

        initFromLoader(new DisposableRasterImage(image), options);
    }

    /**
     * Creates a frame of the given size with no data loader. copyFrame and createFrameFrom use it,
     * then fill the pixels by pushing them in through an OffsetArgb32PixelLoader.
     */
    public TiffFrame(TiffOptions options, int width, int height) {
        this(options);
        if (options == null) {
            throw new ArgumentNullException("options");
        }

        this.options = options;
        this.width = width;
        this.height = height;
    }

    /**
     * Backs createFrame. The caller's pixel loader becomes the data loader only when it is
     * non-null; otherwise the frame starts with no pixel source.
     */
    private TiffFrame(TiffOptions options, int width, int height, IRasterImageArgb32PixelLoader loader) {
        this(options);
        if (options == null) {
            throw new ArgumentNullException("options");
        }

        this.options = options;
        this.width = width;
        this.height = height;
        if (loader != null) {
            setDataLoader(loader);
        }
    }

    /**
     * Shared start of every constructor: it turns off raw data use, installs a TiffFrameEditor
     * over this frame as the cache, and builds the path resource store.
     */
    private TiffFrame(TiffOptions options) {
        setUseRawData(false);
        setCache(new TiffFrameEditor(this));
        pathStore = new TiffPathResourceStore(options);
    }

    /**
     * The background color lives in the frame options, not in the base class. writeFrame reads it
     * from the options when it tints alpha.
     */
    @Override
    public Color getBackgroundColor() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return getFrameOptions().getBackgroundColor();
    }

    @Override
    public void setBackgroundColor(Color value) {
        getFrameOptions().setBackgroundColor(value);
        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    @Override
    public boolean hasAlpha() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        TiffOptions frameOptions = getFrameOptions();
        // Alpha counts as present only when extra samples exist and the alpha storage value is
        // nonzero. hasTransparentColor below also needs extra samples, but only storage value 1
        // qualifies there. So storage 1 reports both alpha and a transparent color, and any other
        // nonzero value reports alpha only.
        return frameOptions.isExtraSamplesPresent() && frameOptions.getAlphaStorage() != 0;
    }

    @Override
    public boolean hasTransparentColor() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        TiffOptions frameOptions = getFrameOptions();
        return frameOptions.isExtraSamplesPresent() && frameOptions.getAlphaStorage() == 1;
    }

    @Override
    public void setTransparentColor(boolean value) {
        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    @Override
    public XmpPacketWrapper getXmpData() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        // xmpData is an inherited field. saveData passes it to writeFrame, where XMP held in the
        // options takes precedence over it.
        return xmpData;
    }

    @Override
    public void setXmpData(XmpPacketWrapper value) {
        xmpData = value;
        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    @Override
    public int getBitsPerPixel() {
        // Bit depth comes from the options, so it reflects what a save would write rather than the
        // decoded source.
        verifyNotDisposed();
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return getFrameOptions().getBitsPerPixel();
    }

    /**
     * Returns the live options object, not a copy, so any change made through it affects the next
     * save. writeFrame works on a deep clone, so nothing it does flows back here.
     */
    public TiffOptions getFrameOptions() {
        verifyNotDisposed();
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return options;
    }

    /**
     * Returns the stored field with no disposal check or handler call. That keeps it usable inside
     * writeFrame and resize paths.
     */
    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public ExifData getExifData() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return exifData;
    }

    public void setExifData(ExifData value) {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        exifData = value;
    }

    /**
     * The XResolution rational from the options wins. The base value is used only when there are
     * no options or the tag is absent, and only that fallback path calls applyFormatHandlers.
     */
    @Override
    public double getHorizontalResolution() {
        TiffRational res = null;
        if (options != null) {
            res = options.getXresolution();
        }

        if (res != null) {
            return res.getValueD();
        }

        applyFormatHandlers(LicenseChecker.currentMethodName());
        return super.getHorizontalResolution();
    }

    /**
     * When options exist, the double is turned into a rational with approximateFraction and stored
     * only in them; the base resolution is then left unchanged.
     */
    @Override
    public void setHorizontalResolution(double value) {
        if (options != null) {
            options.setXresolution(TiffRational.approximateFraction(value));
        }
        else {
            super.setHorizontalResolution(value);
        }

        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    /**
     * Mirrors getHorizontalResolution, using the YResolution rational.
     */
    @Override
    public double getVerticalResolution() {
        TiffRational res = null;
        if (options != null) {
            res = options.getYresolution();
        }

        if (res != null) {
            return res.getValueD();
        }

        applyFormatHandlers(LicenseChecker.currentMethodName());
        return super.getVerticalResolution();
    }

    /**
     * Mirrors setHorizontalResolution for the YResolution value.
     */
    @Override
    public void setVerticalResolution(double value) {
        if (options != null) {
            options.setYresolution(TiffRational.approximateFraction(value));
        }
        else {
            super.setVerticalResolution(value);
        }

        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    /**
     * Converts the store's internal list into a java.util.List. The actual read happens in
     * initializeRaster.
     */
    public List<PathResource> getPathResources() {
        return com.belvovio.signature.internal.vendor.media.imaging.system.collections.Generic.List.toJava(initializeRaster());
    }

    /**
     * In spite of its name, this method only returns the path resources held in pathStore, after
     * running the format handlers.
     */
    public com.belvovio.signature.internal.vendor.media.imaging.system.collections.Generic.List<PathResource> initializeRaster() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return pathStore.getPathResources();
    }

    /**
     * Converts the Java list into the internal list type and delegates to setPathResourceList.
     */
    public void setPathResources(List<PathResource> value) {
        setPathResourceList(com.belvovio.signature.internal.vendor.media.imaging.system.collections.Generic.List.fromJava(value));
    }

    public void setPathResourceList(com.belvovio.signature.internal.vendor.media.imaging.system.collections.Generic.List<PathResource> value) {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        pathStore.setPathResources(value);
    }

    /**
     * A frame inside an image container shares the container's memory settings. setBufferSettings
     * refuses changes in that case, so the two stay consistent.
     */
    @Override
    public MemoryScope getBufferSettings() {
        return getContainer() != null ? getContainer().getBufferSettings() : super.getBufferSettings();
    }

    /**
     * The original options are the frame options, so they share the disposal check and handler
     * call.
     */
    @Override
    public ImageOptionsBase getOriginalOptions() {
        return getFrameOptions();
    }

    /**
     * Change resolutions to be equal ones either vertical or horizontal.
     * If the resolutions already equal the method does nothing. It is useful
     * in cases in non-square pixels are undesirable.
     */
    public void alignResolutions() {
        // 282 and 283 are the standard TIFF XResolution and YResolution tags. When either tag is
        // missing, nothing is resized.
        TiffDataType xresTag = getFrameOptions().getTagByType(282);
        TiffDataType yresTag = getFrameOptions().getTagByType(283);
        if ((xresTag != null) && (yresTag != null)) {
            TiffRational[] xresulution = TypeHelper.castArray(xresTag.getValue(), TiffRational[].class);
            TiffRational[] yresulution = TypeHelper.castArray(yresTag.getValue(), TiffRational[].class);
            TiffRational x = xresulution[0];
            TiffRational y = yresulution[0];
            // The numerator and denominator are compared separately as unsigned 32-bit values. For
            // example, 72/1 and 144/2 count as different even though their values match. The
            // resize ratio is then 1, so the size stays the same and only the tags are unified.
            if (((x.getNominator() & 0xFFFFFFFFL) != (y.getNominator() & 0xFFFFFFFFL)) || ((x.getDenominator() & 0xFFFFFFFFL) != (y.getDenominator() & 0xFFFFFFFFL))) {
                // The axis with the lower resolution is stretched. With x = 300 and y = 150 the
                // ratio is 2, so a height of 100 becomes 200, and the first YResolution entry is
                // replaced with a copy of x's fraction.
                if (x.getValue() > y.getValue()) {
                    double ratio = x.getValueD() / y.getValueD();
                    int nheight = TypeHelper.toInt(height * ratio);
                    resize(width, nheight, 6);
                    yresulution[0] = new TiffRational(x.getNominator(), x.getDenominator());
                }
                else {
                    // The opposite case: with y = 300 and x = 150, a width of 100 becomes 200, and
                    // the first XResolution entry takes y's fraction.
                    double ratio = y.getValueD() / x.getValueD();
                    int nwidth = TypeHelper.toInt(width * ratio);
                    resize(nwidth, height, 6);
                    xresulution[0] = new TiffRational(y.getNominator(), y.getDenominator());
                }

                // Marks the frame modified only when the resolutions differed; equal tags leave
                // the frame and its flag untouched.
                setModified(true);
            }
        }

        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    /**
     * Adapts raw byte loading to a FrameWriter. writeFrame creates one only on its CMYK raw path,
     * where it passes rows straight to writeRawRows without ARGB conversion.
     */
    private static class RawDataLoader implements IPartialRawDataLoader {
        private final FrameWriter frameWriter;
        private final RawDataSettings settings;

        public RawDataLoader(FrameWriter frameWriter, RawDataSettings settings) {
            this.frameWriter = frameWriter;
            this.settings = settings;
        }

        @Override
        public void process(Rectangle rectangle, byte[] bytes, Point point1, Point point2) {
            // The short overload delegates with null load options, so both overloads apply the
            // same format check.
            process(rectangle, bytes, point1, point2, null);
        }

        @Override
        public void process(Rectangle rectangle, byte[] bytes, Point point1, Point point2, LoadOptions options) {
            PixelDataFormat format = settings.getPixelDataFormat();
            // Only CMYK and CMYKA are accepted. Any other format throws before a single byte
            // reaches the writer.
            boolean validFormat = PixelDataFormat.op_Equality(format, PixelDataFormat.getCmyk())
                    || PixelDataFormat.op_Equality(format, PixelDataFormat.getCmyka());
            if (!validFormat) {
                throw new NotSupportedException(StringFormatter.format(
                        "PixelDataFormat {0} does not support raw data loading.",
                        new Object[]{settings.getPixelDataFormat()}));
            }

            frameWriter.writeRawRows(rectangle, bytes, settings);
        }
    }

    /**
     * Creates a copy of another TIFF frame.
     *
     * @param tiffFrame The source TIFF frame.
     * @return Returns a new TIFF frame.
     */
    public static TiffFrame copyFrame(TiffFrame tiffFrame) {
        // Fails fast on null. The rest of the method reads fields of the source directly.
        if (tiffFrame == null) {
            throw new ArgumentNullException("tiffFrame");
        }

        // The copy gets a deep clone of the options, so later edits to either frame's options
        // don't reach the other.
        TiffOptions newOptions = TypeHelper.cast(tiffFrame.getFrameOptions().deepClone(), TiffOptions.class);

        TiffFrame frame = new TiffFrame(newOptions, tiffFrame.width, tiffFrame.height);
        frame.setBufferSettings(tiffFrame.getBufferSettings(), false);
        // The copy uses the source's buffer settings and load context. copyPixelSourceFrom merges
        // the two contexts again at the end.
        frame.attachContext(tiffFrame.loadContext);

        // There are three cases. A TiffRasterImage loader is copied, bound to the new frame and
        // owned by it. Any other loader is shared, not owned. With no loader at all, the source
        // pushes its pixels into the new frame through an OffsetArgb32PixelLoader.
        TiffRasterImage loader = TypeHelper.cast(tiffFrame.getDataLoader(), TiffRasterImage.class);
        if (loader != null) {
            TiffRasterImage newLoader = loader.copy();
            newLoader.setFrame(frame);
            frame.setDataLoader(newLoader);
            frame.ownsLoader = true;
        } else if (tiffFrame.getDataLoader() != null) {
            frame.setDataLoader(tiffFrame.getDataLoader());
        } else {
            tiffFrame.loadPartialArgb32Pixels(tiffFrame.getBounds(), new OffsetArgb32PixelLoader(frame));
        }

        // XMP is deep-cloned, so editing the copy's XMP leaves the source's XMP unchanged.
        if (tiffFrame.xmpData != null) {
            frame.xmpData = tiffFrame.xmpData.deepClone();
        }

        tiffFrame.applyFormatHandlers(LicenseChecker.currentMethodName());
        frame.copyPixelSourceFrom(tiffFrame);
        return frame;
    }

    /**
     * Creates new frame by the source frame and new creation options.
     *
     * @param tiffFrame     The source TIFF frame.
     * @param frameOptions  The new creation options.
     * @return  Returns a new TIFF frame.
     */
    public static TiffFrame createFrameFrom(TiffFrame tiffFrame, TiffOptions frameOptions) {
        // Unlike copyFrame, this method never reuses the source's loader. It always decodes the
        // source's pixels and pushes them into a frame built with the new options.
        if (tiffFrame == null) {
            throw new ArgumentNullException("tiffFrame");
        }

        if (frameOptions == null) {
            throw new ArgumentNullException("options");
        }

        // The new frame takes the caller's options object as it is, without cloning it. Later
        // changes to that object therefore affect the new frame.
        TiffFrame frame = new TiffFrame(frameOptions, tiffFrame.width, tiffFrame.height);
        frame.setBufferSettings(tiffFrame.getBufferSettings(), false);
        frame.attachContext(tiffFrame.loadContext);
        tiffFrame.loadPartialArgb32Pixels(tiffFrame.getBounds(), new OffsetArgb32PixelLoader(frame));
        tiffFrame.applyFormatHandlers(LicenseChecker.currentMethodName());
        frame.copyPixelSourceFrom(tiffFrame);
        return frame;
    }

    /**
     * Gives a TiffRasterImage loader a fresh deep clone of the current options. Frames with any
     * other kind of loader are left unchanged.
     */
    public void clearPixelLoader() {
        TiffRasterImage loader = TypeHelper.cast(getDataLoader(), TiffRasterImage.class);
        if (loader != null) {
            loader.updateOptions(TypeHelper.cast(getFrameOptions().deepClone(), TiffOptions.class));
        }
    }

    /**
     * Creates a new frame from the user provided settings and pixel loader.
     *
     * @param frameData     The new frame creation settings.
     * @param width         The frame width.
     * @param height        The frame height.
     * @param pixelLoader   The pixel loader.
     * @return The newly created frame.
     */
    public static TiffFrame createFrame(TiffOptions frameData, int width, int height, IRasterImageArgb32PixelLoader
            pixelLoader) {
        // The pixel loader may be null, in which case the frame has no pixel source.
        return new TiffFrame(frameData, width, height, pixelLoader);
    }

    /**
     * Frame writer for compression 6 (old-style JPEG). Its strip writer is a BufferedStripWriter,
     * so after encoding it can parse the JPEG it wrote. It then moves the first strip's offset
     * forward by the start-of-scan position and shrinks its byte count by the same amount.
     */
    private static class OJpegFrame extends FrameWriter {
        private boolean loaded = false;
        /**
         * Cached start-of-scan offset found by readOldOffset. It stays -1 until a scan segment is
         * found.
         */
        private int ojpegOffset = -1;

        private static final int noOffset = -1;


        public OJpegFrame(TiffOptions options, long position, TiffStreamWriter writer, int width, int height,
                          MemoryScope mm, UsageCounter cache) {
            super(options, position, writer, width, height, mm, cache);
            // Only a single tile is allowed here, because the offset shift touches only the first
            // entry. The strip layout is not checked at this point; writeFrame forces a single
            // strip for this compression anyway.
            if (options.isTiled() && TiffMathUtil.countTiles(width, height, options.getTileWidth() & 0xFFFFFFFFL,
                    options.getTileLength() & 0xFFFFFFFFL) > 1) {
                throw new NotSupportedException("Multitile TIFF with OJpeg compression is not currently supported.");
            }
        }

        @Override
        public long[] getOffsets() {
            // Works on a copy, so the strip writer's own array stays as written. For example, a
            // base offset of 1000 and a start-of-scan offset of 600 give 1600.
            long[] baseOffsets = getStripWriter().getOffsets();
            long[] offsets = new long[baseOffsets.length];
            System.arraycopy(baseOffsets, 0, offsets, 0, offsets.length);
            offsets[0] = offsets[0] + readOldOffset() & 0xFFFFFFFFL;
            return offsets;
        }

        @Override
        public long[] getByteCounts() {
            // Same copy-and-adjust pattern in the other direction. A first byte count of 5000 with
            // a start-of-scan offset of 600 becomes 4400.
            long[] baseByteCounts = getStripWriter().getByteCounts();
            long[] byteCounts = new long[baseByteCounts.length];
            System.arraycopy(baseByteCounts, 0, byteCounts, 0, byteCounts.length);
            byteCounts[0] = byteCounts[0] - readOldOffset() & 0xFFFFFFFFL;
            return byteCounts;
        }

        /**
         * Parses the buffered JPEG at most once: loaded is set only after a scan segment is found.
         * If the writer is not buffered or no segment turns up, the stored value is returned and
         * the next call tries again.
         */
        private int readOldOffset() {
            if (!loaded) {
                try {
                    BufferedStripWriter writer = TypeHelper.cast(getStripWriter(), BufferedStripWriter.class);
                    if (writer != null) {
                        JpegLoader loader = new JpegLoader();
                        // Rewinds the copy buffer so the JPEG loader reads the stream from its
                        // first byte.
                        writer.getStream().setPosition(0L);
                        StreamContainer container = null;
                        try {
                            container = new StreamContainer(writer.getStream());
                            JpegImage data = (JpegImage) loader.load(container, null);
                            try {
                                // 0xDA is the JPEG start-of-scan marker
                                FillStyle offsets = JpegLoader.lookupSegment((byte) 0xDA, loader.getFrames());
                                if (offsets != null && offsets.getCount() != 0) {
                                    ojpegOffset = offsets.get(0);
                                    loaded = true;
                                }
                            } finally {
                                // Frees the decoded image even when the segment lookup throws.
                                data.dispose();
                            }
                        } finally {
                            // Closes the container over the buffer in every case, including a
                            // failed load.
                            CompressionFactory.closeContainer(container);
                        }
                    }
                }
                catch (RuntimeException e) {
                    // Any runtime failure while parsing is rethrown as a FrameworkException that
                    // carries the original cause.
                    throw new FrameworkException("Failed to load JPEG image with old-style compression", e);
                }
            }

            return ojpegOffset;
        }
    }

    /**
     * Only a standalone frame may change memory settings. A frame inside a container reports the
     * container's settings, and this override throws rather than let them diverge.
     */
    @Override
    public void setBufferSettings(MemoryScope bufferSettings, boolean forEncoding) {
        if (getContainer() == null) {
            super.setBufferSettings(bufferSettings, forEncoding);
        } else {
            throw new NotSupportedException("Setting a memory manager for an image-related frame is not allowed.");
        }
    }

    @Override
    public IColorPalette getPaletteOrNull() {
        // The base palette comes first. The options palette is the fallback, and the result is
        // null when neither exists.
        IColorPalette basePalette = super.getPaletteOrNull();
        if (basePalette != null) {
            return basePalette;
        }
        if (getFrameOptions() != null) {
            return getFrameOptions().getPalette();
        }
        return null;
    }

    @Override
    public boolean trySetPalette(IColorPalette palette) {
        // When the base refuses the palette, the options take it only if they already have one.
        // Otherwise the result is false and nothing changes.
        boolean palSet = super.trySetPalette(palette);
        if (!palSet) {
            TiffOptions options = getFrameOptions();
            palSet = options.getPalette() != null;
            if (palSet) {
                options.setPalette(palette);
            }
        }
        return palSet;
    }

    /**
     * Disposes the loader only when this frame owns it, as set by copyFrame, and only when it is a
     * TiffRasterImage.
     */
    private void disposeLoader() {
        if (ownsLoader) {
            TiffRasterImage loader = TypeHelper.cast(getDataLoader(), TiffRasterImage.class);
            if (loader != null) {
                loader.dispose();
            }
        }
    }

    /**
     * Both release paths free the owned loader before the base class releases its own references.
     */
    @Override
    protected void releaseReferences() {
        disposeLoader();
        super.releaseReferences();
    }

    @Override
    protected void releaseManagedResources() {
        disposeLoader();
        super.releaseManagedResources();
        // Options are cleared last. The resolution accessors check for null, so they fall back to
        // the base values after this.
        options = null;
    }

    @Override
    protected void saveData(Stream stream) {
        verifyNotDisposed();

        // Without a TiffImage container, the frame is written little-endian. Inside a container it
        // uses the container's byte order.
        TiffImage image = TypeHelper.cast(getContainer(), TiffImage.class);
        // 18761 is 0x4949 ("II"), the little-endian byte order mark
        int order = image == null ? 18761 : image.getByteOrder();
        // The last argument to getTiffWriter is true only when the container's runtime type
        // differs from TiffImage itself. A standalone frame uses the TiffImage type, so it passes
        // false.
        AbstractType type = image == null ? TypeHelper.getType(TiffImage.class) : TypeUtils.getType(image);
        StreamContainer container = new StreamContainer(stream);
        try {
            TiffStreamWriter writer = TiffStreamFactory.getTiffWriter(container, order,
                    type != TypeHelper.getType(TiffImage.class));
            // A saved frame is always written as the last IFD (writeEof true) and covers the full
            // bounds.
            writeFrame(this, writer, true, options, exifData, xmpData, getBounds());
        } finally {
            container.dispose();
        }
    }

    /**
     * Runs under cacheLock. It delegates to the pixel loader when there is one, and otherwise
     * resizes the cached data directly. In both cases the frame is marked modified and
     * setResizing(true) runs in finally blocks, even if the resize throws.
     */
    @Override
    public void resize(int width, int height, int interpolationMode) {
        try {
            synchronized (cacheLock) {
                try {
                    FrameOperations opts = getPixelLoader();
                    if (opts != null) {
                        opts.resize(width, height, interpolationMode);
                    } else {
                        resizeNoCacheUpdate(width, height, interpolationMode);
                        applyFormatHandlers(LicenseChecker.currentMethodName());
                    }
                    setModified(true);
                } finally {
                    setModified(true);
                }
            }
        } finally {
            setResizing(true);
        }
    }

    @Override
    public void rotate(float angle, boolean resizeProportionally, Color backgroundColor) {
        // A frame with a pixel loader lets the loader rotate. Otherwise the cached pixels are
        // rotated, with the final false flag passed through.
        FrameOperations opts = getPixelLoader();
        if (opts != null) {
            opts.rotate(angle, resizeProportionally, backgroundColor);
        } else {
            rotateCached(angle, resizeProportionally, backgroundColor, false);
        }
    }

    @Override
    public void crop(Rectangle rectangle) {
        // The loader receives a copy of the rectangle. Without a loader, only checkRectangleSize
        // runs.
        if (getPixelLoader() != null) {
            getPixelLoader().crop(rectangle.Clone());
        } else {
            checkRectangleSize(rectangle.Clone());
        }
    }

    /**
     * Callback that records the new size after a transform and marks the frame modified, so the
     * next save writes the new dimensions.
     */
    @Override
    protected void updateDimensions(int w, int h) {
        width = w;
        height = h;
        setModified(true);
    }

    /**
     * The loader is set before the size is read, because the width, height and palette come from
     * the image it wraps. Exif, XMP and the load context are copied only when that image is a
     * TiffImage.
     */
    private void initFromLoader(DisposableRasterImage loader, TiffOptions options) {
        setDataLoader(loader);
        this.options = options;

        width = loader.getImage().getWidth();
        height = loader.getImage().getHeight();
        setPalette(loader.getImage().getPalette());
        TiffImage tiffImage = TypeHelper.cast(loader.getImage(), TiffImage.class);
        if (tiffImage != null) {
            exifData = tiffImage.getExifData();
            xmpData = tiffImage.getXmpData();
            attachContext(tiffImage.loadContext);
        }
    }

    /**
     * Chooses the writer by compression. Value 6 gets OJpegFrame with its start-of-scan offset
     * handling, and every other value gets a plain FrameWriter.
     */
    private static FrameWriter createFrameWriter(TiffOptions options, long position, TiffStreamWriter writer, int
            width, int height, MemoryScope mm, UsageCounter cache) {
        FrameWriter frameWriter;
        // 6: old-style JPEG compression
        if (options.getCompression() == 6) {
            frameWriter = new OJpegFrame(options, position, writer, width, height, mm, cache);
        } else {
            frameWriter = new FrameWriter(options, position, writer, width, height, mm, cache);
        }

        return frameWriter;
    }

    /**
     * Writes an individual frame.
     *
     * @param frame         The raster image frame.
     * @param streamWriter  The stream writer.
     * @param writeEof      Indicates whether the TIFF frame is the final frame in the image.
     * @param options       The options for writing a TIFF frame.
     * @param exifData      The Exif data.
     * @param xmpData       The XMP wrapper.
     * @param frameRect     The frame bounds.
     */
    public static void writeFrame(RasterImage frame, TiffStreamWriter streamWriter, boolean writeEof, TiffOptions
            options, ExifData exifData, XmpPacketWrapper xmpData, Rectangle frameRect) {
        // Works on a deep clone taken while holding a lock on the caller's options, so concurrent
        // writes never change the shared object. The clone is disposed in the outer finally.
        TiffOptions frameOptions;
        synchronized (options) {
            frameOptions = (TiffOptions) options.deepClone();
        }

        try {
            frameOptions.validate();

            // An empty rectangle means the whole frame. A rectangle given by the caller may reach
            // past the frame; the intersection further down handles that.
            if (frameRect.isEmpty()) {
                frameRect = frame.getBounds();
            }

            long subfileWidth = frameRect.getWidth();
            frameOptions.setImageWidth(subfileWidth);
            long subfileHeight = frameRect.getHeight();
            frameOptions.setImageLength(subfileHeight);

            // For tiled output, a tile width or length of zero, read as unsigned, defaults to the
            // full subfile size. The single placeholder offset and byte count make the tags exist
            // while the IFD is sized.
            boolean isTiled = frameOptions.isTiled();
            if (isTiled) {
                long tileWidth = frameOptions.getTileWidth();
                frameOptions.setTileWidth((tileWidth & 0xFFFFFFFFL) > 0 ? tileWidth : subfileWidth);
                long tileLength = frameOptions.getTileLength();
                frameOptions.setTileLength((tileLength & 0xFFFFFFFFL) > 0 ? tileLength : subfileHeight);

                frameOptions.setTileOffsets(new long[]{0L});
                frameOptions.setTileByteCounts(new long[]{0L});
            } else {
                // The strip height is kept only when it lies between 1 and the image height. For a
                // 300-row image, 0 or 500 becomes 300, while 128 stays 128. The placeholders play
                // the same role as the tile ones.
                long rowsPerStrip = frameOptions.getRowsPerStrip();
                frameOptions.setRowsPerStrip((rowsPerStrip & 0xFFFFFFFFL) > 0 && (rowsPerStrip & 0xFFFFFFFFL) <= (subfileHeight & 0xFFFFFFFFL) ? rowsPerStrip : subfileHeight);
                frameOptions.setStripByteCounts(new long[]{0L});
                frameOptions.setStripOffsets(new long[]{0L});
            }

            switch (frameOptions.getCompression()) {
                case 7: { // JPEG
                    if (RasterImageHelper.isLicensed(frame)) {
                        // Only in the licensed case is JPEG output forced into one tile or strip
                        // covering the whole subfile. Otherwise the layout chosen above remains.
                        if (isTiled) {
                            // A single tile
                            frameOptions.setTileWidth(subfileWidth);
                            frameOptions.setTileLength(subfileHeight);
                        } else {
                            // A single strip
                            frameOptions.setRowsPerStrip(subfileHeight);
                        }
                    }

                    // 530: YCbCrSubSampling tag, photometric 6: YCbCr
                    if (!frameOptions.isTagPresent(530)) {
                        // When the subsampling tag is absent, YCbCr data (photometric 6) gets 2x2
                        // and any other photometric gets 1x1.
                        frameOptions.setYCbCrSubsampling(frameOptions.getPhotometric() == 6
                                ? new int[]{2, 2} : new int[]{1, 1});
                    }
                    break;
                }
                case 6: { // old-style JPEG
                    // Old-style JPEG is always written as one strip or tile. That matches the
                    // single-tile check in OJpegFrame and the way its offset shift adjusts only
                    // the first entry.
                    if (isTiled) {
                        // A single tile
                        frameOptions.setTileWidth(subfileWidth);
                        frameOptions.setTileLength(subfileHeight);
                    } else {
                        // A single strip
                        frameOptions.setRowsPerStrip(subfileHeight);
                    }

                    // JPEGInterchangeFormat
                    TiffLongType jpegInt = new TiffLongType(513);
                    // JPEGInterchangeFormat (513) starts at zero. It is patched with the data
                    // position once the pixels are written.
                    jpegInt.setValues(new long[]{0L});
                    frameOptions.addTag(jpegInt);

                    // JPEGInterchangeFormatLength
                    TiffLongType jpegIntLength = new TiffLongType(514);
                    // JPEGInterchangeFormatLength (514) is also a zero placeholder. It is patched
                    // from the final offsets and byte counts.
                    jpegIntLength.setValues(new long[]{0L});
                    frameOptions.addTag(jpegIntLength);
                    break;
                }
            }

            // For any compression, YCbCr data with no subsampling tag gets 2x2. Compression 7 has
            // already set the tag above, so this covers the other cases.
            if (frameOptions.getPhotometric() == 6 &&
                    !frameOptions.isTagPresent(530)) {
                frameOptions.setYCbCrSubsampling(new int[]{2, 2});
            }

            // Builds the tag set for these options, writes the option values into a tag writer for
            // this frame and rectangle, and collects the result back into the cloned options. The
            // IFD writer below reads them from there.
            TiffTagSet set = TiffTagSetFactory.createTagSet(frameOptions);
            TiffTagWriterBase tagWriter = TiffWriterFactory.create(frameOptions, frame, frameRect.Clone());
            TiffTagWriter writer = new TiffTagWriter(tagWriter, set, true);
            writer.writeTags(frameOptions);
            frameOptions.setTags(tagWriter.collectTags(false));

            // Pick up metadata
            TiffDataType[] metadataTags = null;
            TiffDataType[] gpsTags = null;

            // The Exif and GPS tag arrays stay null when there is no Exif data, and the IFD writer
            // receives them as they are.
            if (exifData != null) {
                metadataTags = exifData.getExifTags();
                gpsTags = exifData.getGPSTags();
            }

            TiffDataType[] xmpTags = null;
            // XMP stored in the options overrides the xmpData argument.
            if (frameOptions.getXmpData() != null) {
                xmpData = frameOptions.getXmpData();
            }
            if (xmpData != null) {
                // 700: XMP tag
                TiffUndefinedType tag = new TiffUndefinedType(700);
                String value = xmpData.getPacketString();
                tag.setData(Encoding.getDefault().getBytes(value));
                xmpTags = new TiffDataType[]{tag};
            }

            // The IFD writer collects the option tags, the metadata tags and the ICC export flag
            // so its size can be computed before any pixel data is written.
            TiffIfdWriter ifdWriter = new TiffIfdWriter(frameOptions.getTags(), metadataTags, gpsTags, xmpTags, frameOptions
                    .isDisableIccExport());

            // The IFD space is reserved first and pixel data begins right after it. With
            // subfilePos 8 and an ifdSize of 250, dataPos is 258, masked to unsigned 32 bits.
            long subfilePos = streamWriter.getPosition();
            long ifdSize = ifdWriter.computeOffsetTo(streamWriter);
            long dataPos = subfilePos + ifdSize & 0xFFFFFFFFL;

            // The pixel writer is sized to frameRect, not to the frame. It encodes with the
            // frame's buffer settings and load context.
            FrameWriter pixelDataWriter = createFrameWriter(frameOptions, dataPos, streamWriter, frameRect.getWidth
                    (), frameRect.getHeight(), frame.getBufferSettings(), frame.loadContext);

            try {
                // We can't use the original bounds because they might go outside of the original frame bounds.
                Rectangle valInterRect = Rectangle.intersect(frameRect, frame.getBounds());
                // Converter that receives ARGB pixels for frameRect, uses the frame's palette, and
                // forwards the encoded rows to pixelDataWriter.
                final InterlacedArgb32Loader converter = new InterlacedArgb32Loader(
                        frame, frameRect, pixelDataWriter, frame.getPalette(), true);
                try {
                    // When frameRect does not overlap the frame, no pixels are loaded, but the
                    // converter is still flushed and closed.
                    if ((valInterRect.getWidth() > 0) && (valInterRect.getHeight() > 0)) {
                        // if frame has Raw CMYK or CMYKA format and is saved into Tiff with Photometric.Separated > save it as is.
                        boolean saveAsIs = frame.isRawDataAvailable() && frame.getUseRawData() &&
                                frameOptions.getPhotometric() == 5 &&
                                (frame.getRawDataFormat() != null) &&
                                (PixelDataFormat.op_Equality(frame.getRawDataFormat(), PixelDataFormat.getCmyka())
                                        || PixelDataFormat.op_Equality(frame.getRawDataFormat(), PixelDataFormat.getCmyk()));
                        // The raw CMYK path bypasses the converter. The loaded bytes go straight
                        // to writeRawRows in CMYK layout, even when the source is CMYKA.
                        if (saveAsIs) {
                            RawDataSettings settings = new RawDataSettings();
                            settings.setPixelDataFormat(PixelDataFormat.getCmyk());
                            // The line size is the channel count times the region width. For
                            // example, 4 channels and width 100 give 400 bytes.
                            settings.setLineSize(settings.getPixelDataFormat().getChannelsCount() * valInterRect.getWidth());
                            RawDataLoader loader = new RawDataLoader(pixelDataWriter, settings);
                            frame.loadRawData(valInterRect.Clone(), settings, loader);
                        } else {
                            // The ARGB path builds a loader chain. A transparent color is swapped
                            // for the frame's background color, and alpha is tinted against the
                            // options' background when the options' alpha storage is 0.
                            IPartialArgb32PixelLoader loader = converter;

                            if (frame.hasTransparentColor()) {
                                loader = new ReplacingPixelLoader(frame.getTransparentColor().toArgb(),
                                        frame.getBackgroundColor().toArgb(), loader);
                            }
                            if (frame.hasAlpha() && frameOptions.getAlphaStorage() == 0) {
                                loader = new TintPixelLoader(frameOptions.getBackgroundColor().toArgb(), loader);
                            }

                            frame.loadPartialPixelsInternal(valInterRect, loader, true);
                        }
                    }

                    // Pushes out any rows the converter still holds, so the strip writer's offsets
                    // and byte counts are complete before they are read below.
                    converter.flush();
                } finally {
                    converter.close();
                }

                com.belvovio.signature.internal.vendor.media.imaging.system.collections.Generic.List<TiffDataType> newTags =
                        new com.belvovio.signature.internal.vendor.media.imaging.system.collections.Generic.List<TiffDataType>();

                // Now that pixel data is written, the real offsets and byte counts replace the
                // placeholders. The tags are re-added so the reserved IFD gets their final values.
                if (isTiled) {
                    frameOptions.setTileByteCounts(pixelDataWriter.getByteCounts());
                    frameOptions.setTileOffsets(pixelDataWriter.getOffsets());

                    // TileWidth, TileLength, TileByteCounts, TileOffsets
                    newTags.addItem(frameOptions.getTagByType(322));
                    newTags.addItem(frameOptions.getTagByType(323));
                    newTags.addItem(frameOptions.getTagByType(325));
                    newTags.addItem(frameOptions.getTagByType(324));
                } else {
                    frameOptions.setStripByteCounts(pixelDataWriter.getByteCounts());
                    frameOptions.setStripOffsets(pixelDataWriter.getOffsets());
                    // The strip writer's row count may differ from the options: StripWriter
                    // replaces zero with the image length.
                    frameOptions.setRowsPerStrip(pixelDataWriter.getStripWriter().getRowsPerStrip());

                    // RowsPerStrip, StripByteCounts, StripOffsets
                    newTags.addItem(frameOptions.getTagByType(278));
                    newTags.addItem(frameOptions.getTagByType(279));
                    newTags.addItem(frameOptions.getTagByType(273));
                }

                // Separated (CMYK) data is written without a predictor (tag 317)
                if (frameOptions.getPhotometric() == 5 &&
                        frameOptions.isTagPresent(317)) {
                    // For separated data, the predictor value is set to 1 in place in the tag's
                    // value array, and that tag is added to the replacements.
                    TiffShortType predictor = TypeHelper.cast(frameOptions.getTagByType(317), TiffShortType.class);
                    predictor.getValues()[0] = 1;
                    newTags.addItem(predictor);
                }

                // JPEGInterchangeFormat points at the start of the data. Its length runs to the
                // end of the first strip. With jpegOffset 258, a shifted first offset of 858 and a
                // byte count of 4400, the length is 858 - 258 + 4400 = 5000, the whole written
                // stream.
                if (frameOptions.getCompression() == 6) {
                    long jpegOffset = subfilePos + ifdSize & 0xFFFFFFFFL;

                    TiffLongType jpegInt = TypeHelper.cast(frameOptions.getTagByType(513),
                            TiffLongType.class);
                    if (jpegInt != null && jpegInt.getValues() != null) {
                        jpegInt.getValues()[0] = jpegOffset & 0xFFFFFFFFL;
                    }

                    TiffLongType jpegIntLength = TypeHelper.cast(frameOptions.getTagByType(514), TiffLongType.class);
                    if (jpegIntLength != null && jpegIntLength.getValues() != null) {
                        jpegIntLength.getValues()[0] = pixelDataWriter.getOffsets()[0]
                                - TypeHelper.toLong(Long.valueOf(jpegOffset), 10)
                                + pixelDataWriter.getByteCounts()[0] & 0xFFFFFFFFL;
                    }

                    newTags.addItem(jpegInt);
                    newTags.addItem(jpegIntLength);
                }

                // Swaps the placeholder tags for their final values. subfileEnd is where the pixel
                // data stopped, and it is passed to the IFD writer.
                ifdWriter.replaceTags(newTags);
                long subfileEnd = pixelDataWriter.getStripWriter().getPosition();

                // Holds the writer's sync root while seeking back and writing the IFD, so strip
                // writes from other frames can't move the position in between.
                synchronized (streamWriter.getSyncRoot()) {
                    streamWriter.setPosition(subfilePos);
                    ifdWriter.writeTo(streamWriter, subfileEnd, writeEof);
                }
            } finally {
                // Disposed in finally, which also releases the pixel encoder when writing fails.
                pixelDataWriter.dispose();
            }
        } finally {
            frameOptions.dispose();
        }
    }

    /**
     * Tries to merge this frame's load context with the source's. When the merge reports false,
     * the source's context is adopted instead.
     */
    private void copyPixelSourceFrom(TiffFrame tiffFrame) {
        if (!UsageCounter.combineInto(loadContext, tiffFrame.loadContext)) {
            loadContext = tiffFrame.loadContext;
        }
    }

    /**
     * Receives ARGB pixel blocks and turns them into encoded TIFF bytes with a TiffBufferReader
     * built from the options. The bytes go to a StripWriter, which tracks where each strip landed.
     */
    private static class FrameWriter extends DisposableObject implements IPartialArgb32PixelLoader {
        private final StripWriter stripWriter;
        private TiffBufferReader pixelEncoder;
        private RawDataSettings settings;

        public FrameWriter(TiffOptions options, long position, TiffStreamWriter writer, int width, int height,
                           MemoryScope mm, UsageCounter cache) {
            pixelEncoder = TiffDecoderFactory.create(options, width, height, mm, cache);
            long rowsPerStrip = options.getRowsPerStrip();
            // The strip writer is sized from the encoder's height. needsEncoding is true for TIFF
            // FillOrder 2, so every written buffer is passed through the bit-order lookup table.
            stripWriter = StripWriter.create(options, writer, position, pixelEncoder.getHeight() & 0xFFFFFFFFL,
                    rowsPerStrip, pixelEncoder.getOptions().getFillOrder() == 2);
        }

        /**
         * The offsets array is the strip writer's own live array, not a copy.
         */
        public long[] getOffsets() {
            return stripWriter.getOffsets();
        }

        /**
         * Byte counts are likewise the live array, filled in as strips close.
         */
        public long[] getByteCounts() {
            return stripWriter.getByteCounts();
        }

        public StripWriter getStripWriter() {
            return stripWriter;
        }

        public RawDataSettings getSettings() {
            return settings;
        }

        public void setSettings(RawDataSettings value) {
            settings = value;
        }

        @Override
        public void process(Rectangle rectangle, int[] pixels, Point point1, Point point2) {
            try {
                // The encoder reads the pixels and writes strips into stripWriter. Running out of
                // memory surfaces as a FrameworkException.
                pixelEncoder.readInt32Pixels(pixels, rectangle, stripWriter);
            } catch (OutOfMemoryError r) {
                throw new FrameworkException("Fatal error", r);
            }
        }

        public void writeRawRows(final Rectangle rect, final byte[] data, RawDataSettings rawDataSettings) {
            try {
                // Raw CMYK rows follow the same route as ARGB pixels, with the raw settings
                // guiding how the bytes are read.
                pixelEncoder.readBytePixels(data, rect, stripWriter, rawDataSettings);
            } catch (OutOfMemoryError r) {
                throw new FrameworkException("Fatal error", r);
            }
        }

        @Override
        protected void releaseManagedResources() {
            // The encoder is set to null after disposal, so a second release skips it.
            if (pixelEncoder != null) {
                pixelEncoder.dispose();
                pixelEncoder = null;
            }

            super.releaseManagedResources();
        }
    }

    /**
     * Writes strips to the target like its base class and also keeps a copy of every byte in
     * memory. OJpegFrame can then parse the JPEG it just wrote.
     */
    private static class BufferedStripWriter extends StripWriter implements IAdvancedBufferProcessor {
        private final MemoryStream buffer = new MemoryStream();

        public BufferedStripWriter(TiffOptions options, TiffStreamWriter writer, long position, long imageLength,
                                   long rowsPerStrip, boolean needsEncoding) {
            super(options, writer, position, imageLength, rowsPerStrip, needsEncoding);
        }

        public Stream getStream() {
            return buffer;
        }

        @Override
        public void processBuffer(byte[] data, int length) {
            // The base write runs first, including the bit-order table when it applies, so the
            // copy holds the bytes as written.
            super.processBuffer(data, length);
            buffer.write(data, 0, length);
        }

        @Override
        public void processStream(MemoryStream stream) {
            // For streams, the base write runs first and the stream's contents are then appended
            // to the copy.
            super.processStream(stream);
            stream.writeTo(buffer);
        }
    }

    /**
     * Writes encoded bytes at a running file position and splits them into strips or tiles by
     * counting finished rows. At each boundary it records the byte total as that strip's count and
     * the current position as the next strip's offset.
     */
    private static class StripWriter implements IBufferProcessor {
        private final TiffStreamWriter writer;
        private final long rowsPerStrip;
        private final long[] offsets;
        private final long[] byteCounts;
        private final long rowsPerTile;
        private final boolean needsEncoding;
        private long position;
        private long rowCount;
        private long stripIndex;
        private long byteTotal;

        public StripWriter(TiffOptions options, TiffStreamWriter writer, long position, long imageLength, long
                rowsPerStrip, boolean needsEncoding) {
            this.needsEncoding = needsEncoding;
            this.writer = writer;
            this.position = position;

            long stripCount;
            // For tiles, the strip height is the tile length and the count is tiles across times
            // tiles down. For example, 500x300 with 256x256 tiles gives 2 x 2 = 4.
            if (options.isTiled()) {
                this.rowsPerStrip = options.getTileLength();
                stripCount = (long) TiffMathUtil.ceilDivide(options.getImageWidth() & 0xFFFFFFFFL, options
                        .getTileWidth() & 0xFFFFFFFFL) * TiffMathUtil.ceilDivide(options.getImageLength() & 0xFFFFFFFFL,
                        options.getTileLength() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            } else {
                // A strip height of zero means one strip for the whole image. The count rounds up:
                // 300 rows at 128 per strip give 2 full strips plus 1 partial, so 3.
                long stripRows = (rowsPerStrip & 0xFFFFFFFFL) == 0 ? imageLength : rowsPerStrip;
                this.rowsPerStrip = stripRows;
                stripCount = (imageLength & 0xFFFFFFFFL) / (stripRows & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                if (((imageLength & 0xFFFFFFFFL) % (stripRows & 0xFFFFFFFFL) & 0xFFFFFFFFL) != 0) {
                    stripCount += 1L;
                }
            }

            // 1: chunky planar configuration
            long planeCount = options.getPlanarConfiguration() == 1 ? stripCount :
                    (stripCount & 0xFFFFFFFFL) * (options.getSamplesPerPixel() & 0xFFFF) & 0xFFFFFFFFL;
            offsets = new long[(int) (planeCount & 0xFFFFFFFFL)];
            byteCounts = new long[(int) (planeCount & 0xFFFFFFFFL)];
            // Only the first offset is known in advance, namely the data position. finishRows
            // fills the others as strips close.
            offsets[0] = TypeHelper.toLong(Long.valueOf(position), 10);

            // When tiled, rows per tile is the image length rounded up to a multiple of the tile
            // length: 300 rows with 256-row tiles give 512. When not tiled, it is the image
            // length, so the last partial strip still closes.
            rowsPerTile = options.isTiled() ? TiffMathUtil.roundUpToMultipleOf(imageLength & 0xFFFFFFFFL, options
                    .getTileLength() & 0xFFFFFFFFL) & 0xFFFFFFFFL : imageLength;
        }

        public long[] getOffsets() {
            return offsets;
        }

        public long[] getByteCounts() {
            return byteCounts;
        }

        public long getRowsPerStrip() {
            return rowsPerStrip;
        }

        public long getPosition() {
            return position;
        }

        public static StripWriter create(TiffOptions options, TiffStreamWriter writer, long position, long imageLength,
                                         long rowsPerStrip, boolean needsEncoding) {
            StripWriter stripWriter;
            // Compression 6 needs the in-memory copy for the start-of-scan lookup. Every other
            // compression writes straight to the target.
            if (options.getCompression() == 6) {
                stripWriter = new BufferedStripWriter(options, writer, position, imageLength, rowsPerStrip,
                        needsEncoding);
            } else {
                stripWriter = new StripWriter(options, writer, position, imageLength, rowsPerStrip, needsEncoding);
            }

            return stripWriter;
        }

        @Override
        public void processBuffer(byte[] data, int byteCount) {
            if (needsEncoding) {
                TiffColorConverterBase.applyLookupTable(data, 0, byteCount);
            }

            synchronized (writer.getSyncRoot()) {
                writer.setPosition(position);
                writer.write(data, 0, byteCount);
            }

            position = position + byteCount & 0xFFFFFFFFL;
            byteTotal = (byteTotal & 0xFFFFFFFFL) + (byteCount & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        }

        @Override
        public void processStream(MemoryStream stream) {
            // The stream length is taken as an int. With encoding on, the bytes are copied out and
            // translated before writing; otherwise the memory stream is written directly.
            int byteCount = (int) stream.getLength();
            if (needsEncoding) {
                byte[] data = new byte[byteCount];
                stream.read(data, 0, byteCount);
                TiffColorConverterBase.applyLookupTable(data, 0, byteCount);

                // Each write seeks to this writer's own position under the sync root, because the
                // stream writer is shared with the IFD write in writeFrame.
                synchronized (writer.getSyncRoot()) {
                    writer.setPosition(position);
                    writer.write(data, 0, byteCount);
                }
            } else {
                synchronized (writer.getSyncRoot()) {
                    writer.setPosition(position);
                    writer.writeMemoryStream(stream);
                }
            }

            // Unlike processBuffer, the position here is not masked to 32 bits, though byteTotal
            // still is.
            position += byteCount;
            byteTotal = (byteTotal & 0xFFFFFFFFL) + (byteCount & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        }

        @Override
        public void finishRow() {
            // A single finished row counts as finishRows(1).
            finishRows(1);
        }

        @Override
        public void finishRows(int rowsWritten) {
            // Adds the finished rows and then tests for a boundary. With 128 rows per strip in a
            // 300-row image, strips close at rows 128 and 256. The third closes at 300, where
            // rowCount is divisible by rowsPerTile.
            rowCount = (rowCount & 0xFFFFFFFFL) + (rowsWritten & 0xFFFFFFFFL) & 0xFFFFFFFFL;

            // New strip or tile is about to begin.
            if (((rowCount & 0xFFFFFFFFL) % (rowsPerStrip & 0xFFFFFFFFL) & 0xFFFFFFFFL) == 0 || ((rowCount & 0xFFFFFFFFL) %
                    (rowsPerTile & 0xFFFFFFFFL) & 0xFFFFFFFFL) == 0) {
                // Stores the bytes written since the last boundary as this strip's count, then
                // moves to the next index.
                byteCounts[(int) (stripIndex++)] = byteTotal;
                // The last strip has no next slot, so no offset is recorded after the final
                // boundary.
                if ((stripIndex & 0xFFFFFFFFL) < offsets.length) {
                    offsets[(int) stripIndex] = position;
                }

                byteTotal = 0;
            }
        }
    }
}
