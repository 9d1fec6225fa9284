/*
 * Represents one TIFF frame as a rendering context and encodes raster pixels into a TIFF stream as
 * strip data followed by an image file directory. A frame is built from a stream, a file path, a
 * raster image or a bare size, and keeps encoding options that back its resolution, alpha, indexed
 * and foreground color properties. The static decodeInto copies the options and fixes the strip
 * and compression tags for the region. It reserves room for the directory at the writer's current
 * position and streams pixels through a StripFrame into a StripLayout, which records strip offsets
 * and byte counts. It then seeks back and writes the directory with those final values. For
 * compression 6 the strip bytes are also kept in memory, so that JpegOldStyleFrame can find the
 * scan data inside them and adjust the first strip.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff6;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiffwriter.ImageTagWriter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exif2.JpegParser;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.binary.DataWriter;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.binary.IfdFactory;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.values.ValueProvider;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.tifftags.TiffTagsBase;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffdata.CodecFactory;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.exif2.ImageSource;
import com.belvovio.signature.internal.filters2.FilterFactory;
import com.belvovio.signature.internal.filters2.PredictorFactory;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.ByteArrayTag;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UnsignedIntArrayValue;
import com.belvovio.signature.internal.raster2.ColorBlender;
import com.belvovio.signature.internal.raster2.ColorRemapper;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.DisposableBase;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.InterlacedRegionProcessor;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.PixelWriter;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.raster2.RasterImageWrapper;
import com.belvovio.signature.internal.raster2.RenderingContextBase;
import com.belvovio.signature.internal.raster2.StreamCache;
import com.belvovio.signature.internal.xmp2.XmpDocument;

import java.io.InputStream;

public class TiffFrame2 extends RenderingContextBase
{

    /**
     * Wraps the plain stream in an AsyncStream and uses default options built with 0.
     */
    public TiffFrame2(InputStream inputStream)
    {
        this(AsyncStream.fromInputStream(inputStream));
    }

    TiffFrame2(AsyncStream src)
    {
        this(src, new TiffOptions2(0));
    }

    public TiffFrame2(InputStream inputStream, TiffOptions2 options)
    {
        this(AsyncStream.fromInputStream(inputStream), options);
    }

    /**
     * Every source-taking constructor rejects null options before anything else, then hands a
     * RasterImageWrapper to initFromSource, which takes the size and owner from the wrapped image.
     */
    TiffFrame2(AsyncStream src, TiffOptions2 options)
    {
        if (options == null)
        {
            throw new ArgumentNullException2("options");
        }

        initFromSource(new RasterImageWrapper(src), options);
    }

    public TiffFrame2(String src)
    {
        this(src, new TiffOptions2(0));
    }

    public TiffFrame2(String src, TiffOptions2 options)
    {
        if (options == null)
        {
            throw new ArgumentNullException2("options");
        }

        initFromSource(new RasterImageWrapper(src), options);
    }

    public TiffFrame2(RasterImageBase src)
    {
        this(src, new TiffOptions2(0));
    }

    public TiffFrame2(RasterImageBase src, TiffOptions2 options)
    {
        if (options == null)
        {
            throw new ArgumentNullException2("options");
        }

        initFromSource(new RasterImageWrapper(src), options);
    }

    /**
     * Creates a frame with only options and a size. No pixel source is attached, so pixels must
     * come from elsewhere, as copyFrame does through a PixelWriter.
     */
    public TiffFrame2(TiffOptions2 options, int width, int height)
    {
        if (options == null)
        {
            throw new ArgumentNullException2("options");
        }

        this.options = options;
        this.width = width;
        this.height = height;
    }

    /**
     * Backs createWithIfd. A null target leaves the pixel source unset, giving the same state as
     * the public size-only constructor.
     */
    private TiffFrame2(TiffOptions2 options, int width, int height, ReadableTarget target)
    {
        if (options == null)
        {
            throw new ArgumentNullException2("options");
        }

        this.options = options;
        this.width = width;
        this.height = height;
        if (target != null)
        {
            setPixelSource(target);
        }
    }

    @Override
    public DrawingColor getForegroundColor()
    {
        // The foreground color is stored in the options, not in this object. decodeInto uses the
        // same value to flatten alpha when the output has no extra samples.
        return getOptions().getMetadata2();
    }

    @Override
    public void setForegroundColor(DrawingColor value)
    {
        // Stores a copy of the given color, so later changes to the caller's instance do not reach
        // the options.
        getOptions().copyMetadataInto(value.copy());
    }

    @Override
    public boolean hasAlpha()
    {
        // Alpha is reported when the options declare extra samples and their count is not zero.
        return (getOptions().hasExtraSamples() && (getOptions().getExtraSampleCount() != 0));
    }

    @Override
    public boolean isIndexed()
    {
        // Reports indexed only when exactly one extra sample is declared. The setter below does
        // not change this, because the answer is derived from the options.
        return (getOptions().hasExtraSamples() && (getOptions().getExtraSampleCount() == 1));
    }

    @Override
    public void setIndexed(boolean value)
    {
        // ignore
    }

    private XmpDocument metadata2;

    @Override
    public XmpDocument getMetadata()
    {
        return metadata2;
    }

    @Override
    public void setMetadata(XmpDocument value)
    {
        metadata2 = value;
    }

    @Override
    public int getBitDepth()
    {
        // throwIfDisposed runs first, so the bit depth is not read from options that
        // releaseManagedResources has already cleared.
        throwIfDisposed();
        return getOptions().getTotalBitsPerPixel();
    }

    private TiffOptions2 options;

    /**
     * Throws once the frame is disposed. Internal code that must work after disposal reads the
     * options field directly, as the resolution accessors do.
     */
    public final TiffOptions2 getOptions()
    {
        throwIfDisposed();
        return options;
    }

    private int height;

    @Override
    public int getHeight()
    {
        return height;
    }

    private int width;

    @Override
    public int getWidth()
    {
        return width;
    }

    /**
     * Exif and GPS tags that loadFromStream passes to decodeInto. initFromSource fills them from a
     * TiffImage2's active frame state.
     */
    private ImageSource extraTags;

    public final ImageSource getExtraTags()
    {
        return extraTags;
    }

    public final void setExtraTags(ImageSource value)
    {
        extraTags = value;
    }

    @Override
    public double getHorizontalResolution()
    {
        // Reads the field rather than getOptions, so this works after disposal. It falls back to
        // the base value when the options are gone or carry no XResolution, for example 72 from
        // the base if the tag is unset.
        Rational p = null;
        if (options != null)
        {
            p = options.getXResolution();
        }
        return (p != null) ? p.doubleValue() : super.getHorizontalResolution();
    }

    @Override
    public void setHorizontalResolution(double value)
    {
        if (options != null)
        {
            // The value is stored as a rational in the options. The base class only keeps it when
            // no options exist.
            options.setXResolution(Rational.fromDouble(value));
        }
        else
        {
            super.setHorizontalResolution(value);
        }
    }

    @Override
    public double getVerticalResolution()
    {
        // Same fallback as the horizontal case, using YResolution.
        Rational p = null;
        if (options != null)
        {
            p = options.getYResolution();
        }
        return (p != null) ? p.doubleValue() : super.getVerticalResolution();
    }

    @Override
    public void setVerticalResolution(double value)
    {
        if (options != null)
        {
            options.setYResolution(Rational.fromDouble(value));
        }
        else
        {
            super.setVerticalResolution(value);
        }
    }

    /**
     * Builds a new size-only frame with the given options and pushes every pixel of the source
     * frame's bounds into it through a PixelWriter. The source frame itself is not changed.
     */
    public static TiffFrame2 copyFrame(TiffFrame2 tiffFrame, TiffOptions2 options)
    {
        if (tiffFrame == null)
        {
            throw new ArgumentNullException2("tiffFrame");
        }

        if (options == null)
        {
            throw new ArgumentNullException2("options");
        }

        TiffFrame2 result = new TiffFrame2(options, tiffFrame.width, tiffFrame.height);
        tiffFrame.apply(tiffFrame.getHolder().getBounds(), new PixelWriter(result));
        return result;
    }

    /**
     * Only acts when the pixel source is a TiffFrameWriter. That writer then gets a fresh copy of
     * the current options, so later edits on this frame do not reach it until the next call.
     */
    final void syncOptionsToOwner()
    {
        TiffFrameWriter writer = TypeHelper.tryCast(getPixelSource(), TiffFrameWriter.class);
        if (writer != null)
        {
            writer.updateDataOptions(new TiffOptions2(getOptions()));
        }
    }

    /**
     * Creates a frame with the given options and size.
     *
     * @param options  The encoding options for the frame
     * @param width    Frame width
     * @param height   Frame height
     * @param callback Pixel source of the frame, may be null
     * @return the new frame
     */
    public static TiffFrame2 createWithIfd(TiffOptions2 options, int width, int height, ReadableTarget callback)
    {
        // Delegates to the private constructor, which attaches callback as pixel source only when
        // it is not null.
        return new TiffFrame2(options, width, height, callback);
    }

    /// <summary>
    /// Writes a region of the specified <see cref="RasterImageBase"/> as one TIFF frame:
    /// the strip data followed by the frame's image file directory.
    /// </summary>
    /// <param name="image">The <see cref="RasterImageBase"/> to take the pixels from.</param>
    /// <param name="fileChain">The <see cref="DataWriter"/> the frame is written to.</param>
    /// <param name="appendTiff">Passed on when the directory is written.</param>
    /// <param name="guidelineOptions">The <see cref="TiffOptions2"/> to encode with; a copy of them is used.</param>
    /// <param name="extraInfo">Exif and GPS tags to add, may be null.</param>
    /// <param name="metadata">XMP metadata to add, may be null.</param>
    /// <param name="_location_">The region of the image to write.</param>
    public static void decodeInto
    (
        RasterImageBase image,
        DataWriter fileChain,
        boolean appendTiff,
        TiffOptions2 guidelineOptions,
        ImageSource extraInfo,
        XmpDocument metadata,
        Rect2 _location_
    )
    {
        TiffOptions2 options2;
        // The caller's options are copied under their own lock, and everything below edits only
        // the copy. Shared options are never changed by a write, and the copy is released in the
        // outer finally.
        synchronized (guidelineOptions)
        {
            options2 = new TiffOptions2(guidelineOptions);
        }

        try
        {

            options2.invalidate();

            // An empty region asks the image holder to reset it before its width and height are
            // read below.
            if (_location_.isEmpty())
            {
                image.getHolder().resetRegion(_location_);
            }

            options2.setImageWidth(_location_.getWidth() & 0xffffffffL);
            options2.setImageLength(_location_.getHeight() & 0xffffffffL);
            // The all-ones value 0xffffffff is treated as unset and replaced by the region height,
            // giving one strip. For example, a 300 by 200 region with no row count gets 200 rows
            // per strip.
            options2.setRowsPerStrip((options2.getRowsPerStrip() == 0xffffffffL) ? _location_.getHeight() & 0xffffffffL : options2.getRowsPerStrip());

            // Compression 7 forces a single strip covering the whole region. It also fills in
            // subsampling (tag 530) and planar configuration (tag 284) only when the caller did
            // not set them: 2 by 2 subsampling for photometric 6, otherwise 1 by 1, and planar
            // configuration 1.
            if (options2.getCompression() == 7)
            {
                options2.setRowsPerStrip(_location_.getHeight() & 0xffffffffL);

                if (options2.getPhotometric() == 6)
                {
                    if (!options2.hasTag(530))
                    {
                        options2.setYCbCrSubsampling(new int[]{2, 2});
                    }
                }
                else
                {
                    if (!options2.hasTag(530))
                    {
                        options2.setYCbCrSubsampling(new int[]{1, 1});
                    }
                }

                if (!options2.hasTag(284))
                {
                    options2.setPlanarConfiguration(1);
                }
            }

            // Compression 6 also forces one strip and adds tags 513 and 514 with a zero
            // placeholder each. The directory size computed below therefore already counts them,
            // and the real values are patched in after the pixels are written.
            if (options2.getCompression() == 6)
            {
                options2.setRowsPerStrip(_location_.getHeight() & 0xffffffffL);
                UnsignedIntArrayValue jpegOffsetTag = new UnsignedIntArrayValue(513);
                jpegOffsetTag.setLongs(new long[]{0L});

                options2.addTag(jpegOffsetTag);

                UnsignedIntArrayValue jpegLengthTag = new UnsignedIntArrayValue(514);
                jpegLengthTag.setLongs(new long[]{0L});

                options2.addTag(jpegLengthTag);
            }

            // Applies the 2 by 2 subsampling default for photometric 6 with any compression, not
            // only compression 7.
            if (options2.getPhotometric() == 6)
            {
                if (!options2.hasTag(530))
                {
                    options2.setYCbCrSubsampling(new int[]{2, 2});
                }
            }

            // Single zero entries stand in until StripLayout reports the real arrays after
            // encoding.
            options2.setStripByteCounts(new long[]{0L});
            options2.setStripOffsets(new long[]{0L});

            // Without tag 278, the all-ones row count is stored, the same value treated as unset
            // above.
            if (!options2.hasTag(278))
            {
                options2.setRowsPerStrip(0xffffffffL);
            }

            ValueProvider predictors = PredictorFactory.create(options2);

            // The predictor and filter objects derive from the prepared options. ImageTagWriter
            // writes their tags into options2, and the filtered tag set then replaces the option
            // tags used to build the directory.
            TiffTagsBase filtered = FilterFactory.create(options2, image, _location_.toRect());

            new ImageTagWriter(filtered, predictors, true).writeTags(options2);
            options2.setTags(filtered.filterTags(false).toArray(new TiffDataType2[0]));
            TiffDataType2[] extra1 = null;
            TiffDataType2[] extra2 = null;

            if (extraInfo != null)
            {
                extra1 = extraInfo.getExifTags();
                extra2 = extraInfo.getGpsTags();
            }

            TiffDataType2[] xmpTags = null;
            if (metadata != null)
            {
                // XMP metadata is serialized to XML and stored as UTF-8 bytes in tag 700 as a
                // single extra directory entry.
                ByteArrayTag xmpTag = new ByteArrayTag(700);
                String xml = metadata.toXml();
                xmpTag.setValues(CharsetHolder.getUTF8().getBytes(xml));
                xmpTags = new TiffDataType2[]{xmpTag};
            }

            TiffDirectory directory = new TiffDirectory(options2.getTags(), extra1, extra2, xmpTags);
            // The directory is laid out at the writer's current position, and pixel data begins
            // right after the space it needs. For example, position 8 with a 150-byte directory
            // puts the first strip at 158.
            long nextOffset = fileChain.getPosition();
            long dirSize = directory.getDirectorySize();

            StripFrame writer = createFrameByType(options2, (nextOffset + dirSize) & 0xffffffffL, fileChain, _location_.getWidth(), _location_.getHeight());
            try
            {

                // Only the part of the region inside the image is read. If the intersection is
                // empty, no pixels are sent, but the interlacer is still flushed and the directory
                // still written.
                Rect2 bounds = Rect2.intersect(_location_.toRect(), image.getHolder().getBounds()).toRect();

                InterlacedRegionProcessor interlacer = new InterlacedRegionProcessor(image, _location_.toRect(), writer, image.getOwner(), true);
                try
                {
                    if (bounds.getWidth() > 0 && bounds.getHeight() > 0)
                    {
                        // For photometric 5 on a ready, cached image whose palette is one of the
                        // two CMYK formats, the raw CMYK bytes skip the ARGB path. RawDataLoader
                        // passes them straight to writeByteRows.
                        if (image.isReady() && image.isCached2() && options2.getPhotometric() == 5 && image.getColorPalette() != null &&
                                (PixelFormat2.equal(image.getColorPalette(), PixelFormat2.createCmyk5()) ||
                                        PixelFormat2.equal(image.getColorPalette(), PixelFormat2.getCmyk())))
                        {
                            ContextState jpegImageData = new ContextState();
                            jpegImageData.setClipper(PixelFormat2.getCmyk());
                            // Set to the channel count times the region width. For example, 4
                            // channels and a width of 300 give 1,200.
                            jpegImageData.setOpacity(jpegImageData.getClipper().getChannelCount() * bounds.getWidth());

                            RawDataLoader loader = new RawDataLoader(writer, jpegImageData);
                            // The raw path uses the StripFrame directly and bypasses the
                            // interlacer, which still gets flushed and released below.
                            image.apply(bounds.toRect(), jpegImageData, loader);
                        }
                        else
                        {

                            // The ARGB path sends integer pixels through the interlacer,
                            // optionally wrapped by the two converters below.
                            IntSegmentWriter parm = interlacer;

                            if (image.isIndexed())
                            {

                                // Indexed images are remapped using their background and
                                // foreground ARGB values before reaching the interlacer.
                                parm = new ColorRemapper(image.getBackgroundColor().getArgbInt(), image.getForegroundColor().getArgbInt(), parm);
                            }

                            if (image.hasAlpha() && options2.getExtraSampleCount() == 0)
                            {
                                // When the source has alpha but the output declares no extra
                                // samples, pixels are blended against the options' color, the same
                                // value getForegroundColor returns, so the output carries no
                                // alpha.
                                parm = new ColorBlender(options2.getMetadata2().getArgbInt(), parm);
                            }

                            image.apply(bounds.toRect(), parm);
                        }
                    }

                    // Flushing pushes any rows still held by the interlacer into the writer, so
                    // the strip counts read below are complete.
                    interlacer.flush();
                }
                finally
                {
                    if (interlacer != null)
                    {
                        interlacer.release();
                    }
                }

                // The strip arrays and row count are taken from the writer after encoding. For
                // compression 6 the JpegOldStyleFrame versions move the start of the first strip
                // past the JPEG header bytes.
                options2.setStripByteCounts(writer.getStripByteCounts());
                options2.setStripOffsets(writer.getStripOffsets());
                options2.setRowsPerStrip(writer.getWriter().getRowsPerStrip());
                GenericList<TiffDataType2> tagList = new GenericList<>();

                // Only tags 278, 279 and 273, plus 513 and 514 for compression 6, are swapped into
                // the directory. Their values changed after the directory was first sized.
                tagList.append(options2.getTag(278));
                tagList.append(options2.getTag(279));
                tagList.append(options2.getTag(273));

                if (options2.getCompression() == 6)
                {
                    // The JPEG stream starts where pixel data starts. Its length runs from there
                    // to the end of the first strip. For example, start 2000, strip offset 2600
                    // and 4400 strip bytes give 600 + 4400 = 5000.
                    long jpegOffset = (nextOffset + dirSize) & 0xffffffffL;
                    UnsignedIntArrayValue frameOffset = TypeHelper.tryCast(options2.getTag(513), UnsignedIntArrayValue.class);
                    if (frameOffset != null && frameOffset.getLongs() != null)
                    {
                        frameOffset.getLongs()[0] = jpegOffset;
                    }

                    UnsignedIntArrayValue frameLength = TypeHelper.tryCast(options2.getTag(514), UnsignedIntArrayValue.class);
                    if (frameLength != null && frameLength.getLongs() != null)
                    {
                        frameLength.getLongs()[0] = ((((options2.getStripOffsets()[0] & 0xffffffffL) - (jpegOffset & 0xffffffffL)) & 0xffffffffL) + (options2.getStripByteCounts()[0] & 0xffffffffL)) & 0xffffffffL;
                    }

                    tagList.append(frameOffset);
                    tagList.append(frameLength);
                }

                directory.replaceEntries(tagList.toArray(new TiffDataType2[0]));
                // getFileName returns the writer's offset after the last byte written, that is,
                // the end of the pixel data. It is passed on when the directory is written.
                long leftover = writer.getWriter().getFileName();
                // Locks the same object that StripLayout.write locks. The seek back to the
                // reserved directory position and the directory write cannot then interleave with
                // other writes to the shared output.
                synchronized (fileChain.getValue())
                {
                    fileChain.setPosition(nextOffset);
                    directory.write(fileChain, leftover & 0xffffffffL, appendTiff);
                }
            }
            finally
            {
                if (writer != null)
                {
                    writer.release();
                }
            }
        }
        finally
        {
            if (options2 != null)
            {
                options2.release();
            }
        }
    }

    @Override
    public TileData getSource()
    {
        // A source held by the base class takes priority. Otherwise the options' source info is
        // returned, or null once the options are gone.
        TileData baseSource = super.getSource();
        if (baseSource != null)
        {
            return baseSource;
        }
        return (getOptions() != null) ? getOptions().getSourceInfo() : null;
    }

    @Override
    public boolean trySetSource(TileData value)
    {
        // When the base class refuses the value, it is stored in the options only if they already
        // hold source info. The result tells the caller whether either place accepted it.
        boolean result = super.trySetSource(value);

        if (!result)
        {
            result = getOptions().getSourceInfo() != null;
            if (result)
            {
                getOptions().setSourceInfo(value);
            }
        }

        return result;
    }

    @Override
    protected void releaseManagedResources()
    {
        // Clearing the options makes getOptions fail through throwIfDisposed, while the resolution
        // accessors fall back to the base values.
        options = null;

        super.releaseManagedResources();
    }

    @Override
    protected void loadFromStream(AsyncStream streamer)
    {
        throwIfDisposed();

        // 0x4949, the little-endian ("II") byte order mark
        int endianess = 18761;

        // A TiffImage2 parent overrides the little-endian default with its own byte order, so the
        // frame matches the file it belongs to.
        if (TypeHelper.isInstance(getParent(), TiffImage2.class))
        {
            endianess = TypeHelper.tryCast(getParent(), TiffImage2.class).getByteOrder();
        }

        OffsetStream posStream = new OffsetStream(streamer);

        try
        {

            // Encodes this frame's full bounds with its own options, extra tags and metadata into
            // a directory writer created for the wrapped stream, with appendTiff true. The
            // OffsetStream is released afterwards even if encoding throws.
            decodeInto(this, IfdFactory.create(posStream, endianess), true, options, extraTags, getMetadata(), getHolder().getBounds());
        }
        finally
        {
            if (posStream != null)
            {
                posStream.release();
            }
        }
    }

    @Override
    protected void fillRange(int width, int height)
    {
        // Records the new size and marks the frame changed. No pixels are touched here.
        this.width = width;
        this.height = height;
        setChanged(true);
    }

    private void initFromSource(RasterImageWrapper image, TiffOptions2 opts)
    {

        // The source is attached before the size and owner are copied from the wrapped image.
        attachSource(image);
        options = opts;

        width = image.getImage().getWidth();
        height = image.getImage().getHeight();
        setOwner(image.getImage().getOwner());

        // Only a TiffImage2 source supplies extra tags and metadata. Other sources leave both
        // null.
        TiffImage2 i = TypeHelper.tryCast(image.getImage(), TiffImage2.class);
        if (i != null)
        {
            setExtraTags(i.getActiveFrameState());
            setMetadata(i.getMetadata());
        }
    }

    /**
     * Compression 6 gets a JpegOldStyleFrame, and every other value a plain StripFrame. Through
     * createLayout the same switch gives that frame a BufferedStripFrame layout.
     */
    protected static StripFrame createFrameByType(TiffOptions2 options, long offset, DataWriter fileChain, int width, int height)
    {
        StripFrame rv = null;

        switch (options.getCompression())
        {
            case 6:
                rv = new JpegOldStyleFrame(options, offset, fileChain, width, height);
                break;
            default:
                rv = new StripFrame(options, offset, fileChain, width, height);
                break;
        }

        return rv;
    }

    /**
     * Receives pixel rows from the region processors, encodes them with a codec chosen from the
     * options, and writes the encoded bytes through its StripLayout, which tracks where each strip
     * lands.
     */
    public static class StripFrame extends DisposableBase implements IntSegmentWriter
    {
        private final StripLayout writer;
        private TiffCodecBase decoder;
        private ContextState jpegParams;

        public StripFrame(TiffOptions2 opts, long startFileName, DataWriter fileChain, int width, int height)
        {
            // The codec is created first because the layout takes its height from the codec. Byte
            // swapping is turned on when the codec's cell width is 2.
            decoder = CodecFactory.create(opts, width, height);

            long rows = opts.getRowsPerStrip();

            writer = StripLayout.createLayout(opts, fileChain, startFileName, decoder.getHeight() & 0xffffffffL, rows,
                    decoder.getOptions().getCellWidth() == 2);
        }

        /**
         * Returns the layout's live arrays, not copies. Later writes still change them.
         */
        public long[] getStripOffsets()
        {
            return writer.getStream();
        }

        public long[] getStripByteCounts()
        {
            return writer.supportsDirectSave();
        }

        public final StripLayout getWriter()
        {
            return writer;
        }

        public final ContextState getJpegParams()
        {
            return jpegParams;
        }

        public final void setJpegParams(ContextState value)
        {
            jpegParams = value;
        }

        /**
         * OutOfMemoryError during encoding is rethrown as XmpBaseException, so callers see a
         * regular runtime failure and the finally blocks in decodeInto still release the writer
         * and options.
         */
        public final void write(Rect2 block, int[] src, IntPoint sourcePosition, IntPoint sourceSize)
        {
            try
            {
                decoder.decodeScanline(src, block.toRect(), writer);
            }
            catch (OutOfMemoryError e)
            {
                throw new XmpBaseException("Fatal error", e);
            }
        }

        public final void writeByteRows(Rect2 block, byte[] src, ContextState param, IntPoint sourcePosition, IntPoint sourceSize)
        {
            try
            {
                decoder.decodeScanline(src, block.toRect(), writer, param);
            }
            catch (OutOfMemoryError e)
            {
                throw new XmpBaseException("Fatal error", e);
            }
        }

        @Override
        protected void releaseManagedResources()
        {
            // The codec is released only if it is Releasable, and the field is cleared only in
            // that case.
            Releasable d = TypeHelper.tryCast(decoder, Releasable.class);
            if (d != null)
            {
                d.release();
                decoder = null;
            }

            super.releaseManagedResources();
        }
    }

    /**
     * Layout used for compression 6. Every byte written to the file is also copied into an
     * in-memory buffer, so JpegOldStyleFrame can parse the encoded JPEG afterwards.
     */
    private static class BufferedStripFrame extends StripLayout implements FlushableWriter
    {
        private final ByteBuffer2 buffer = new ByteBuffer2();

        public BufferedStripFrame(TiffOptions2 opts, DataWriter fileChain, long startFileName, long height, long rowsPerStrip,
                                  boolean swapBytes)
        {
            super(opts, fileChain, startFileName, height, rowsPerStrip, swapBytes);
        }

        final AsyncStream getBuffer()
        {
            return buffer;
        }

        @Override
        public final void write(byte[] buffer, int count)
        {
            // The base write may swap bytes in place first, so the buffer receives the same bytes
            // that reach the file.
            super.write(buffer, count);
            this.buffer.write(buffer, 0, count);
        }
    }

    /**
     * Places encoded strip bytes at consecutive file offsets from the start offset on. It counts
     * rows to decide where each strip ends and records each strip's offset and byte count.
     */
    public static class StripLayout implements FlushableWriter
    {
        private final DataWriter output;
        private final long rowsPerStrip;
        private final long[] stripOffsets;
        private final long[] stripByteCounts;
        private final long imageHeight;
        private final boolean swapBytes;
        private long currentOffset;
        private long rowCounter;
        private long stripIndex;
        private long currentByteCount;

        public StripLayout(TiffOptions2 options, DataWriter emitter, long startFileName,
                           long height, long rowsPerStrip, boolean swapBytes)
        {

            this.swapBytes = swapBytes;
            output = emitter;
            currentOffset = startFileName;
            // A row count of zero means the whole height is one strip.
            this.rowsPerStrip = (rowsPerStrip & 0xffffffffL) == 0L ? height : rowsPerStrip;

            // The strip count is the height divided by rows per strip, rounded up. For example,
            // 100 rows at 30 per strip give 3 with a remainder, so 4 strips.
            long stripCount = (height & 0xffffffffL) / (this.rowsPerStrip & 0xffffffffL) & 0xffffffffL;
            if (((height & 0xffffffffL) % (this.rowsPerStrip & 0xffffffffL) & 0xffffffffL) != 0L)
            {
                stripCount += 1L;
            }

            // Planar configuration 1 stores all samples together. Any other value gets one set of
            // strips per sample, so 4 strips and 3 samples give 12 entries.
            long planes = (options.getPlanarConfiguration() == 1) ? 1L : ((options.getSamplesPerPixel() & 0xffff));

            long count = ((stripCount & 0xffffffffL) * planes) & 0xffffffffL;
            stripOffsets = new long[(int) (count & 0xffffffffL)];
            stripByteCounts = new long[(int) (count & 0xffffffffL)];
            // Only the first offset is known in advance. flush and setMode fill in each following
            // entry as a strip closes.
            stripOffsets[0] = startFileName;
            imageHeight = height;
        }

        public final long[] getStream()
        {
            return stripOffsets;
        }

        public final long[] supportsDirectSave()
        {
            return stripByteCounts;
        }

        public final long getRowsPerStrip()
        {
            return rowsPerStrip;
        }

        public final long getFileName()
        {
            return currentOffset;
        }

        static StripLayout createLayout(TiffOptions2 options, DataWriter fileChain, long dataOffset, long height,
                                        long rowsPerStrip, boolean invertBytes)
        {
            StripLayout rv = null;

            switch (options.getCompression())
            {
                case 6:
                    rv = new BufferedStripFrame(options, fileChain, dataOffset, height, rowsPerStrip, invertBytes);
                    break;
                default:
                    rv = new StripLayout(options, fileChain, dataOffset, height, rowsPerStrip, invertBytes);
                    break;
            }
            return rv;
        }

        /**
         * Each write seeks to this layout's own offset under the output's lock, because other
         * writers and the directory write move the same output's position.
         */
        public void write(byte[] buffer, int count)
        {
            if (swapBytes)
            {
                TiffColorConverter.invertBytes(buffer, 0, count);
            }
            synchronized (output.getValue())
            {
                output.setPosition(currentOffset & 0xffffffffL);
                output.write(buffer, 0, count);
            }

            // Both counters wrap at 32 bits, matching the unsigned 32-bit offsets stored in the
            // directory.
            currentOffset = (currentOffset & 0xffffffffL) + (count & 0xffffffffL) & 0xffffffffL;
            currentByteCount = (currentByteCount & 0xffffffffL) + (count & 0xffffffffL) & 0xffffffffL;
        }

        /**
         * Called once per encoded row. A strip closes when the row count reaches a multiple of
         * rows per strip or of the image height. For example, with 30 rows per strip and height
         * 100, strips close after rows 30, 60, 90 and 100. Closing stores the byte count, starts
         * the next offset if there is room, and resets the count.
         */
        public final void flush()
        {
            rowCounter++;
            if (((rowCounter & 0xffffffffL) % (rowsPerStrip & 0xffffffffL) & 0xffffffffL) == 0L || ((rowCounter & 0xffffffffL) % (imageHeight & 0xffffffffL) & 0xffffffffL) == 0L)
            {
                stripByteCounts[(int) stripIndex++] = currentByteCount;
                if ((stripIndex & 0xffffffffL) < stripOffsets.length)
                {
                    stripOffsets[(int) stripIndex] = currentOffset;
                }
                currentByteCount = 0;
            }
        }

        public final void setMode(int rows)
        {
            // "Mode" is number of rows here...
            rowCounter = (rowCounter & 0xffffffffL) + (rows & 0xffffffffL) & 0xffffffffL;
            // Same strip closing rule as flush, but the counter advances by several rows at once.
            // A jump that skips over a multiple does not close a strip.
            if (((rowCounter & 0xffffffffL) % (rowsPerStrip & 0xffffffffL) & 0xffffffffL) == 0L || ((rowCounter & 0xffffffffL) % (imageHeight & 0xffffffffL) & 0xffffffffL) == 0L)
            {
                stripByteCounts[(int) stripIndex++] = currentByteCount;
                if ((stripIndex & 0xffffffffL) < stripOffsets.length)
                {
                    stripOffsets[(int) stripIndex] = currentOffset;
                }
                currentByteCount = 0;
            }
        }
    }

    /**
     * Forwards raw byte rows to the StripFrame on the CMYK shortcut path in decodeInto, with the
     * pixel format parameters set there.
     */
    private static class RawDataLoader implements ResultSink
    {
        private final StripFrame frame;
        private final ContextState params;

        public RawDataLoader(StripFrame frame, ContextState param)
        {
            this.frame = frame;
            this.params = param;
        }

        public final void write(Rect2 target, byte[] data, IntPoint sourcePosition, IntPoint sourceSize)
        {
            // The shorter overload passes copies of the points and no fill settings.
            write(target.toRect(), data, sourcePosition.copy(), sourceSize.copy(), null);
        }

        public final void write(Rect2 target, byte[] data, IntPoint sourcePosition, IntPoint sourceSize, FillSettings fillSettings)
        {
            // Accepts only the two CMYK formats that decodeInto checks before choosing this
            // loader. Any other format throws NotSupportedException2.
            if (!(PixelFormat2.equal(params.getClipper(), PixelFormat2.getCmyk()) || PixelFormat2.equal(params.getClipper(), PixelFormat2.createCmyk5())))
            {
                throw new NotSupportedException2(StringHelper.format("PixelDataFormat {0} not supported the raw loader", params.getClipper()));
            }

            frame.writeByteRows(target.toRect(), data, params, sourcePosition.copy(), sourceSize.copy());
        }
    }

    /**
     * StripFrame for compression 6. The reported first strip is moved to start at the scan data
     * found in the buffered JPEG bytes, and its byte count shrinks by the same amount.
     */
    private static class JpegOldStyleFrame extends StripFrame
    {
        private boolean resolved = false;
        private int interchangeOffset = UNSET_OFFSET;
        private static final int UNSET_OFFSET = -1;

        public JpegOldStyleFrame(TiffOptions2 opts, long startFileName, DataWriter fileChain, int width, int height)
        {
            super(opts, startFileName, fileChain, width, height);
        }

        @Override
        public long[] getStripOffsets()
        {
            // Copies the layout's array before changing it, so the layout keeps the real offsets.
            long[] rv = new long[getWriter().getStream().length];
            DotNetArray.arraycopy(getWriter().getStream(), 0, rv, 0, rv.length);
            // For example, a strip at 2000 with scan data at 600 bytes into the JPEG is reported
            // at 2600.
            rv[0] = ((rv[0] & 0xffffffffL) + (readJpegInterchangeOffset() & 0xffffffffL)) & 0xffffffffL;
            return rv;
        }

        @Override
        public long[] getStripByteCounts()
        {
            long[] rv = new long[getWriter().supportsDirectSave().length];
            DotNetArray.arraycopy(getWriter().supportsDirectSave(), 0, rv, 0, rv.length);
            // With the same numbers, 5000 written bytes are reported as 4400, so offset plus count
            // still ends where the strip ends.
            rv[0] = ((rv[0] & 0xffffffffL) - (readJpegInterchangeOffset() & 0xffffffffL)) & 0xffffffffL;
            return rv;
        }

        private int readJpegInterchangeOffset()
        {
            // The scan position is worked out once and cached. Until a marker is found, each call
            // parses the buffer again and returns UNSET_OFFSET.
            if (!resolved)
            {

                try
                {
                    BufferedStripFrame bsf = TypeHelper.tryCast(getWriter(), BufferedStripFrame.class);
                    if (bsf != null)
                    {

                        JpegParser parser = new JpegParser();
                        // The buffer is rewound to its start, so marker positions count from the
                        // first byte of the encoded JPEG.
                        bsf.getBuffer().setPosition(0L);

                        OffsetStream tag = null;

                        try
                        {

                            tag = new OffsetStream(bsf.getBuffer());

                            Releasable bmp = (JpegImage2) parser.load(tag, null);
                            try
                            {

                                // The first position of marker 0xda becomes the offset inside the
                                // JPEG. The decoded image is released whether or not one is found.
                                GenericList<Integer> idx = JpegParser.getMarkerList((byte) 0xda, parser.getMarkerPositions());
                                if (idx != null && idx.size() != 0)
                                {

                                    interchangeOffset = idx.getItem(0);
                                    resolved = true;
                                }
                            }
                            finally
                            {
                                if (bmp != null)
                                {
                                    bmp.release();
                                }
                            }
                        }
                        finally
                        {
                            ((StreamCache) StreamCache.getInstance()).releaseImage(tag);
                        }
                    }
                }
                catch (RuntimeException ex)
                {
                    // Any runtime failure while parsing is wrapped in XmpBaseException. This
                    // reaches decodeInto when it asks for the strip arrays.
                    throw new XmpBaseException("Failed to load JPEG image with old-style compression", ex);
                }
            }

            return interchangeOffset;
        }
    }
}
