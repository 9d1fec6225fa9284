/*
 * Represents one TIFF frame as a cached raster image and writes it out as an image file directory
 * plus strip data. Frames are built from a stream, path or raster image (wrapped in a
 * PngImageSource that becomes the data loader), from bare options and a size, or by cloning
 * another frame. Background colour, bit depth, palette and resolution are read and written through
 * the frame's TiffOptions2. Writing goes through writeFrame, which copies the options, reserves
 * room for the directory at the writer's current position, streams pixels through a StripFrame
 * whose StripLayout places strips after that room and records their offsets and byte counts, then
 * seeks back and writes the directory with the final values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff.types;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.ColorMapReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffcodecs.StripCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffcodecs.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.CodecFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.ImageFileDirectory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tifftags.TiffDirectoryBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writerfactory.TiffWriterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writerfactory.TiffCompressionWriterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.directorywriters.TiffDirectoryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.TiffWriterBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.FrameHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources3.ResourceAccessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.JpegLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.processing.TransparencyProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.processing.RasterPixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ChannelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PngImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ProcessorHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.processing.RasterCache;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RowSink;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.exif.ExifData2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.resources.ResourceItem;
import com.belvovio.signature.internal.c.a.pd.internal.tiffstreams.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.TiffByteTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.UnsignedLongArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.io.InputStream;
import java.util.List;

/**
 * Width and height live in their own fields; they are set at construction and replaced through
 * updateDimensions, not re-read from the options.
 */
public final class TiffFrame2 extends CachedRasterImage
{
    /**
     * Set to null by releaseManagedResources; the resolution accessors test for null and fall back
     * to the base class in that case.
     */
    private TiffOptions2 options;
    private int height;
    private int width;
    /**
     * Built from the options in the shared private constructor, so every public constructor has a
     * tag store before its own null check runs.
     */
    private final ResourceAccessor tagStore;
    /**
     * Filled from the source TiffImage2's getDecoder() in initFromSource, and passed as the
     * exif-data argument of writeFrame when the frame is saved.
     */
    private ExifData2 colorMap;
    /**
     * True only after cloneFrame gave this frame its own duplicated RasterImage2 loader;
     * releaseManagedResources releases the loader only in that case.
     */
    private boolean sharesLoader;

    public TiffFrame2(InputStream stream) {
        this(BaseStream.fromJava(stream));
    }

    /**
     * Package-level stream entry; new TiffOptions2(0) supplies default options for frames read
     * without explicit ones.
     */
    TiffFrame2(BaseStream stream) {
        this(stream, new TiffOptions2(0));
    }

    public static TiffFrame2 fromData(BaseStream stream) {
        return new TiffFrame2(stream);
    }

    public TiffFrame2(InputStream stream, TiffOptions2 options) {
        this(BaseStream.fromJava(stream), options);
    }

    /**
     * The chained private constructor must run first, so the null check on options comes after the
     * tag store is already created from them.
     */
    TiffFrame2(BaseStream stream, TiffOptions2 options) {
        this(options);
        if(options == null) {
            throw new ArgumentNullException("options");
        } else {
            this.initFromSource(new PngImageSource(stream), options);
        }
    }

    public TiffFrame2(String path) {
        this(path, new TiffOptions2(0));
    }

    public TiffFrame2(String path, TiffOptions2 options) {
        this(options);
        if(options == null) {
            throw new ArgumentNullException("options");
        } else {
            this.initFromSource(new PngImageSource(path), options);
        }
    }

    public TiffFrame2(RasterImage3 image) {
        this(image, new TiffOptions2(0));
    }

    public TiffFrame2(RasterImage3 image, TiffOptions2 options) {
        this(options);
        if(options == null) {
            throw new ArgumentNullException("options");
        } else {
            this.initFromSource(new PngImageSource(image), options);
        }
    }

    /**
     * Creates an empty frame of the given size with no data loader; pixels arrive later, for
     * example through the ChannelSource that cloneFrame and cloneFrameWithOptions pass to
     * loadPartialArgb32Pixels.
     */
    public TiffFrame2(TiffOptions2 options, int width, int height) {
        this(options);
        if(options == null) {
            throw new ArgumentNullException("options");
        } else {
            this.options = options;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Reached only through createFrame; a null dataLoader leaves the frame without a loader rather
     * than failing.
     */
    private TiffFrame2(TiffOptions2 options, int width, int height, DataLoader dataLoader) {
        this(options);
        if(options == null) {
            throw new ArgumentNullException("options");
        } else {
            this.options = options;
            this.width = width;
            this.height = height;
            if(dataLoader != null) {
                this.setDataLoader(dataLoader);
            }

        }
    }

    /**
     * Shared setup for every constructor: raw data use is switched off, a FrameHandler is bound to
     * this frame and the tag store is created from the options.
     */
    private TiffFrame2(TiffOptions2 options) {
        this.sharesLoader = false;
        this.setUseRawData(false);
        this.setFrameHandler(new FrameHandler(this));
        this.tagStore = new ResourceAccessor(options);
    }

    @Override
    public Color2 getBackgroundColor() {
        // The background colour is the white point stored in the options, so changing one changes
        // the other.
        return this.getOptions().getWhitePoint();
    }

    @Override
    public void setBackgroundColor(Color2 color) {
        this.getOptions().setWhitePoint(color);
    }

    @Override
    public boolean hasAlpha() {
        // Alpha is reported when extra samples exist and their count is non-zero; with one extra
        // sample both this and hasTransparentColor return true, with two only this does.
        TiffOptions2 frameOptions = this.getOptions();
        return frameOptions.hasExtraSamples() && frameOptions.getExtraSamplesCount() != 0;
    }

    @Override
    public boolean hasTransparentColor() {
        TiffOptions2 frameOptions = this.getOptions();
        return frameOptions.hasExtraSamples() && frameOptions.getExtraSamplesCount() == 1;
    }

    @Override
    public void setTransparentColor(boolean value) {
    }

    @Override
    public XmpMetadata getXmpData() {
        return this.xmpData;
    }

    @Override
    public void setXmpData(XmpMetadata xmpData) {
        this.xmpData = xmpData;
    }

    @Override
    public int getBitsPerPixel() {
        // Fails on a disposed frame before reading the options.
        this.verifyNotDisposed();
        return this.getOptions().getBitsPerPixel();
    }

    public TiffOptions2 getOptions() {
        this.verifyNotDisposed();
        return this.options;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    public ExifData2 getColorMap() {
        return this.colorMap;
    }

    public void setColorMap(ExifData2 colorMap) {
        this.colorMap = colorMap;
    }

    @Override
    public double getHorizontalResolution() {
        LongRational resolution = null;
        if(this.options != null) {
            resolution = this.options.getXResolution();
        }

        // Falls back to the base-class value when the options were released or carry no X
        // resolution.
        return resolution != null?resolution.toDouble():super.getHorizontalResolution();
    }

    @Override
    public void setHorizontalResolution(double resolution) {
        if(this.options != null) {
            // Stored as a rational from LongRational.fromDouble, so the value read back is the
            // rational's double, not necessarily the exact double passed in.
            this.options.setXResolution(LongRational.fromDouble(resolution));
        } else {
            super.setHorizontalResolution(resolution);
        }

    }

    @Override
    public double getVerticalResolution() {
        LongRational resolution = null;
        if(this.options != null) {
            resolution = this.options.getYResolution();
        }

        // Same fallback as getHorizontalResolution, applied to the Y resolution.
        return resolution != null?resolution.toDouble():super.getVerticalResolution();
    }

    @Override
    public void setVerticalResolution(double resolution) {
        if(this.options != null) {
            this.options.setYResolution(LongRational.fromDouble(resolution));
        } else {
            super.setVerticalResolution(resolution);
        }

    }

    /**
     * Converts the tag store's ObjectList into a Java List on each call; setTagList converts the
     * other way before storing.
     */
    public final List<ResourceItem> getTagList() {
        return ObjectList.toJava(this.getTags());
    }

    public final ObjectList<ResourceItem> getTags() {
        return this.tagStore.getResources();
    }

    public final void setTagList(List<ResourceItem> tags) {
        this.setTags(ObjectList.fromJava(tags));
    }

    public final void setTags(ObjectList<ResourceItem> tags) {
        this.tagStore.setResources(tags);
    }

    @Override
    public MemoryManager getMemoryManager() {
        // A frame attached to a container uses the container's memory manager; setMemoryManager
        // refuses a change in that state.
        return this.getContainer() != null?this.getContainer().getMemoryManager():super.getMemoryManager();
    }

    // Resamples the frame so that both axes end up with the higher of the two resolutions.
    public void matchResolution() {
        // Tags 282 and 283 are read as the X and Y resolution rationals; nothing happens unless
        // both are present.
        TiffTag xTag = this.getOptions().getTag(282);
        TiffTag yTag = this.getOptions().getTag(283);
        if(xTag != null && yTag != null) {
            LongRational[] xResolutions = TypeHelper.castArray(xTag.getValue(), LongRational[].class);
            LongRational[] yResolutions = TypeHelper.castArray(yTag.getValue(), LongRational[].class);
            
            // Only the first rational of each tag is compared and rewritten.
            LongRational xResolution = xResolutions[0];
            LongRational yResolution = yResolutions[0];
            // Numerator and denominator are compared as unsigned 32-bit values, so 300/1 against
            // 600/2 counts as different even though the values match; that case goes to the else
            // branch with a ratio of 1, keeps the width, and copies 600/2 into the X slot.
            if((xResolution.getNumerator() & 4294967295L) != (yResolution.getNumerator() & 4294967295L) || (xResolution.getDenominator() & 4294967295L) != (yResolution.getDenominator() & 4294967295L)) {
                if((double)xResolution.toFloat() > (double)yResolution.toFloat()) {
                    // Example: X 300/1 and Y 150/1 give a ratio of 2, so a height of 100 becomes
                    // 200 and Y takes the value 300/1.
                    double ratio = xResolution.toDouble() / yResolution.toDouble();
                    int newHeight = TypeHelper.roundToInt((double)this.height * ratio);
                    this.resize(this.width, newHeight, 6);
                    yResolutions[0] = new LongRational(xResolution.getNumerator(), xResolution.getDenominator());
                } else {
                    double ratio = yResolution.toDouble() / xResolution.toDouble();
                    int newWidth = TypeHelper.roundToInt((double)this.width * ratio);
                    this.resize(newWidth, this.height, 6);
                    xResolutions[0] = new LongRational(yResolution.getNumerator(), yResolution.getDenominator());
                }

                // Marks the frame dirty only when a resample actually took place.
                this.setDirty(true);
            }
        }
    }

    public static TiffFrame2 cloneFrame(TiffFrame2 source) {
        if(source == null) {
            throw new ArgumentNullException("tiffFrame");
        } else {
            // The clone gets a copy of the options, so later changes to either frame's options do
            // not reach the other.
            TiffOptions2 cloneOptions = new TiffOptions2(source.options);
            TiffFrame2 clone = new TiffFrame2(cloneOptions, source.width, source.height);
            RasterImage2 loader = TypeHelper.tryCast(source.getDataLoader(), RasterImage2.class);
            // Set before any loader is attached, so pixel copying in the last branch runs under
            // the source's memory manager.
            clone.setMemoryManager(source.getMemoryManager(), false);
            if(loader != null) {
                // A RasterImage2 loader is duplicated and re-pointed at the clone; sharesLoader
                // makes the clone release that copy when it is disposed.
                RasterImage2 loaderCopy = loader.duplicate();
                loaderCopy.setImage(clone);
                clone.setDataLoader(loaderCopy);
                clone.sharesLoader = true;
            } else if(source.getDataLoader() != null) {
                // Any other loader is shared by reference, and sharesLoader stays false, so the
                // clone does not release it.
                clone.setDataLoader(source.getDataLoader());
            } else {
                // With no loader at all, the source's ARGB pixels are pushed into the clone
                // through a ChannelSource.
                source.loadPartialArgb32Pixels(source.getBounds(), new ChannelSource(clone));
            }

            if(source.xmpData != null) {
                // XMP is deep-copied; the colorMap field and the tag list are not carried over to
                // the clone.
                clone.xmpData = source.xmpData.deepCopy();
            }

            return clone;
        }
    }

    /**
     * Unlike cloneFrame, the given options are used as they are, not copied, pixels are always
     * re-read from the source, and XMP is not copied.
     */
    public static TiffFrame2 cloneFrameWithOptions(TiffFrame2 source, TiffOptions2 options) {
        if(source == null) {
            throw new ArgumentNullException("tiffFrame");
        } else if(options == null) {
            throw new ArgumentNullException("options");
        } else {
            TiffFrame2 clone = new TiffFrame2(options, source.width, source.height);
            clone.setMemoryManager(source.getMemoryManager(), false);
            source.loadPartialArgb32Pixels(source.getBounds(), new ChannelSource(clone));
            return clone;
        }
    }

    public void syncLoaderOptions() {
        RasterImage2 loader = TypeHelper.tryCast(this.getDataLoader(), RasterImage2.class);
        if(loader != null) {
            // The loader receives its own copy of the current options, so later edits to this
            // frame's options need another call to reach it.
            loader.updateDataOptions(new TiffOptions2(this.getOptions()));
        }

    }

    public static TiffFrame2 createFrame(TiffOptions2 options, int width, int height, DataLoader dataLoader) {
        return new TiffFrame2(options, width, height, dataLoader);
    }

    public static void writeFrame(RasterImage3 image, StreamWriter2 writer, boolean isLastDirectory, TiffOptions2 options, ExifData2 exifData, XmpMetadata xmp, Rectangle2 bounds) {
        TiffOptions2 frameOptions;
        // The copy is taken while locked on the caller's options object; all later changes go to
        // the copy, which is disposed at the end, leaving the caller's options unchanged.
        synchronized(options) {
            frameOptions = new TiffOptions2(options);
        }

        try
        {
        frameOptions.clearValidity();
        // An empty rectangle means "write the whole image".
        if(bounds.isEmpty()) {
            bounds = image.getBounds();
        }

        frameOptions.setImageWidth(bounds.getWidth() & 4294967295L);
        frameOptions.setImageLength(bounds.getHeight() & 4294967295L);
        // A rows-per-strip value of 0xFFFFFFFF is replaced by the output height, giving one strip;
        // any other value is kept.
        frameOptions.setRowsPerStrip(((frameOptions.getRowsPerStrip() & 4294967295L)!=4294967295L) ? frameOptions.getRowsPerStrip() : bounds.getHeight() & 4294967295L);
        // For compression 7 the frame is forced to one strip, and subsampling and planar
        // configuration get defaults only when tags 530 and 284 are absent: 2x2 for photometric 6,
        // otherwise 1x1.
        if(frameOptions.getCompression() == 7) {
            frameOptions.setRowsPerStrip(bounds.getHeight() & 4294967295L);
            if(frameOptions.getPhotometric() == 6) {
                if(!frameOptions.hasTag(530)) {
                    frameOptions.setYCbCrSubsampling(new int[]{2, 2});
                }
            } else if(!frameOptions.hasTag(530)) {
                frameOptions.setYCbCrSubsampling(new int[]{1, 1});
            }

            if(!frameOptions.hasTag(284)) {
                frameOptions.setPlanarConfiguration(1);
            }
        }

        // Compression 6 is written as a single strip; tags 513 and 514 are added with zero
        // placeholders so the directory has its final size now and the values can be patched once
        // the JPEG data is written.
        if(frameOptions.getCompression() == 6) {
            frameOptions.setRowsPerStrip(bounds.getHeight() & 4294967295L);
            UnsignedLongArrayValue jpegOffsetTag = new UnsignedLongArrayValue(513);
            jpegOffsetTag.setValues(new long[]{0L});
            frameOptions.addTag(jpegOffsetTag);
            UnsignedLongArrayValue jpegLengthTag = new UnsignedLongArrayValue(514);
            jpegLengthTag.setValues(new long[]{0L});
            frameOptions.addTag(jpegLengthTag);
        }

        // Applies the 2x2 subsampling default for photometric 6 under any compression.
        if(frameOptions.getPhotometric() == 6 && !frameOptions.hasTag(530)) {
            frameOptions.setYCbCrSubsampling(new int[]{2, 2});
        }

        // One-entry placeholders let the directory be sized before the real strip arrays are
        // known; they are replaced after the pixels are written.
        frameOptions.setStripByteCounts(new long[]{0L});
        frameOptions.setStripOffsets(new long[]{0L});
        if(!frameOptions.hasTag(278)) {
            frameOptions.setRowsPerStrip(4294967295L);
        }

             TiffWriterBase compressionWriter = TiffCompressionWriterFactory.create(frameOptions);
             // Runs the compression writer and directory writer against the copied options, then
             // replaces the options' tags with the tags the directory builds.
             TiffDirectoryBase directory = TiffWriterFactory.create(frameOptions, image, bounds);
             (new TiffDirectoryWriter(directory, compressionWriter, true)).write(frameOptions);
             frameOptions.setTags(directory.buildTags(false).toArray(new TiffTag[0]));
             TiffTag[] ifd1Tags = null;
             TiffTag[] ifd2Tags = null;
        if(exifData != null) {
            ifd1Tags = exifData.getIfd1();
            ifd2Tags = exifData.getIfd2();
        }

             TiffTag[] xmpTags = null;
        // XMP carried in the options takes precedence over the xmp argument.
        if(frameOptions.getXmpData() != null) {
            xmp = frameOptions.getXmpData();
        }

        if(xmp != null) {
            // The serialized XMP packet is stored as bytes in tag 700, using the encoding from
            // Encoding2.getEncoding().
            TiffByteTag xmpTag = new TiffByteTag(700);
            String xmpText = xmp.serialize();
            xmpTag.setData(Encoding2.getEncoding().getBytes(xmpText));
            xmpTags = new TiffTag[]{xmpTag};
        }

              ImageFileDirectory ifd = new ImageFileDirectory(frameOptions.getTags(), ifd1Tags, ifd2Tags, xmpTags, frameOptions.isAlphaEnabled());
              // The directory goes at the writer's current position, and the pixel data starts
              // right after it, at ifdPosition plus the directory's byte size masked to 32 bits.
              long ifdPosition = writer.getPosition();
              long ifdSize = ifd.getIfdByteSize();
            StripFrame stripFrame = createStripFrame(frameOptions, ifdPosition + ifdSize & 4294967295L, writer, bounds.getWidth(), bounds.getHeight(), image.getMemoryManager());

            try {
                // Only the part of the requested bounds that lies inside the image is read; pixel
                // rows for the full bounds still go to the strip writer through the pixel loader.
                Rectangle2 visibleBounds = Rectangle2.intersect(bounds, image.getBounds());
                RasterPixelLoader pixelLoader = new RasterPixelLoader(image, bounds, stripFrame, image.getPalette(), true);

                try {
                    if(visibleBounds.getWidth() > 0 && visibleBounds.getHeight() > 0) {
                        // The raw path is taken only when the image offers raw data, raw use is
                        // on, photometric is 5 and the raw format is CMYK or CMYKA; it always
                        // requests plain CMYK rows.
                        if(image.isRawDataAvailable() && image.getUseRawData() && frameOptions.getPhotometric() == 5 && image.getRawDataFormat() != null && (PixelDataFormat2.op_Equality(image.getRawDataFormat(), PixelDataFormat2.getCmyka()) || PixelDataFormat2.op_Equality(image.getRawDataFormat(), PixelDataFormat2.getCmyk()))) {
                            RawDataSettings2 rawSettings = new RawDataSettings2();
                            rawSettings.setPixelDataFormat(PixelDataFormat2.getCmyk());
                            // Line size is channel count times visible width, for example 4
                            // channels x 100 pixels = 400 bytes.
                            rawSettings.setLineSize(rawSettings.getPixelDataFormat().getChannelsCount() * visibleBounds.getWidth());
                            TiffFrame2.RawProcessor rawProcessor = new TiffFrame2.RawProcessor(stripFrame, rawSettings);
                            image.loadRawData(visibleBounds, rawSettings, rawProcessor);
                        } else {
                            // The ARGB path wraps the pixel loader as needed: a
                            // TransparencyProcessor is added first, then a ProcessorHolder, so the
                            // holder sees pixels before the transparency step does.
                            PixelProcessor processor = pixelLoader;
                            if(image.hasTransparentColor()) {
                                processor = new TransparencyProcessor(image.getTransparentColor().toArgb(), image.getBackgroundColor().toArgb(), processor);
                            }

                            // Used when the source has alpha but the output has no extra samples
                            // to hold it, with the white point as the colour passed to the holder.
                            if(image.hasAlpha() && frameOptions.getExtraSamplesCount() == 0) {
                                processor = new ProcessorHolder(frameOptions.getWhitePoint().toArgb(), processor);
                            }

                            image.loadPartialArgb32Pixels(visibleBounds, processor);
                        }
                    }

                    // Called even when the visible area is empty, so the pixel loader always gets
                    // to finish its output.
                    pixelLoader.finish();
                } finally {
                    pixelLoader.close();
                }

                // Real strip values replace the placeholders; for compression 6 they come from
                // OldJpegFrame, which moves the first strip to the JPEG scan data.
                frameOptions.setStripByteCounts(stripFrame.getStripByteCounts());
                frameOptions.setStripOffsets(stripFrame.getStripOffsets());
                frameOptions.setRowsPerStrip(stripFrame.getLayout().getRowsPerStrip());
                ObjectList<TiffTag> updatedTags = new ObjectList<TiffTag>();
                // Only tags 278, 279 and 273 (plus 513 and 514 for compression 6) are refreshed in
                // the directory, because only their values changed after it was built.
                updatedTags.addItem(frameOptions.getTag(278));
                updatedTags.addItem(frameOptions.getTag(279));
                updatedTags.addItem(frameOptions.getTag(273));
                if(frameOptions.getCompression() == 6) {
                    // The JPEG data starts where the strip data starts, right after the directory.
                    long jpegOffset = ifdPosition + ifdSize & 4294967295L;
                    UnsignedLongArrayValue jpegOffsetTag = TypeHelper.tryCast(frameOptions.getTag(513), UnsignedLongArrayValue.class);
                    if(jpegOffsetTag != null && jpegOffsetTag.getValues() != null) {
                        jpegOffsetTag.getValues()[0] = jpegOffset;
                    }

                    UnsignedLongArrayValue jpegLengthTag = TypeHelper.tryCast(frameOptions.getTag(514), UnsignedLongArrayValue.class);
                    if(jpegLengthTag != null && jpegLengthTag.getValues() != null) {
                        // Length runs from the JPEG start to the end of the first strip: with
                        // jpegOffset 208, a scan start of 600 and 5000 buffered bytes, the strip
                        // offset is 808 and its count 4400, so the length is 808 - 208 + 4400 =
                        // 5000.
                        jpegLengthTag.getValues()[0] = ((frameOptions.getStripOffsets()[0] & 4294967295L) - (jpegOffset & 4294967295L) & 4294967295L) + (frameOptions.getStripByteCounts()[0] & 4294967295L) & 4294967295L;
                    }

                    updatedTags.addItem(jpegOffsetTag);
                    updatedTags.addItem(jpegLengthTag);
                }

                ifd.replaceTags((TiffTag[])updatedTags.toArray(new TiffTag[0]));
                // The layout's running offset after the last strip byte is passed to ifd.write
                // along with the last-directory flag.
                long endOffset = stripFrame.getLayout().getCurrentOffset();
                // The seek and directory write share the writer's sync root, the same lock each
                // strip write takes, so another writer cannot move the position between them.
                synchronized(writer.getSyncRoot()) {
                    writer.setPosition(ifdPosition);
                    ifd.write(writer, endOffset&4294967295L, isLastDirectory);
                }
            } finally {
                stripFrame.dispose();
            }
         } finally {
            frameOptions.dispose();
        }
    }

    @Override
    public void setMemoryManager(MemoryManager memoryManager, boolean flag) {
        if(this.getContainer() != null) {
            throw new NotSupportedException("Setting a memory manager for an image-related frame is not allowed.");
        } else {
            super.setMemoryManager(memoryManager, flag);
        }
    }

    @Override
    public ImagePalette getPaletteCore() {
        // A palette held by the base class wins; otherwise the options' palette is used, or null
        // when the options are gone.
        ImagePalette basePalette = super.getPaletteCore();
        if(basePalette != null) {
            return basePalette;
        }

        return this.getOptions() != null?this.getOptions().getPalette():null;
    }

    @Override
    public boolean setPaletteCore(ImagePalette palette) {
        // When the base class does not accept the palette, it goes into the options only if they
        // already hold one; the return value says whether it was stored anywhere.
        boolean applied = super.setPaletteCore(palette);
        if(!applied) {
            TiffOptions2 frameOptions = this.getOptions();
            applied = frameOptions.getPalette() != null;
            if(applied) {
                frameOptions.setPalette(palette);
            }
        }

        return applied;
    }

    @Override
    protected void releaseManagedResources() {
        // Options are dropped before the loader is released, and only a loader this frame owns
        // through cloneFrame is released.
        this.options = null;
        if(this.sharesLoader) {
            RasterImage2 loader = TypeHelper.tryCast(this.getDataLoader(), RasterImage2.class);
            if(loader != null) {
                loader.release();
            }
        }

        super.releaseManagedResources();
    }

    @Override
    protected void saveData(BaseStream stream) {
        this.verifyNotDisposed();
        // 0x4949 ("II"): little-endian byte order unless the container says otherwise
        int byteOrder = '\u4949';
        if(TypeHelper.isOfType(this.getContainer(), TiffImage2.class)) {
            byteOrder = TypeHelper.tryCast(this.getContainer(), TiffImage2.class).getByteOrder();
        }

        DataWriter dataWriter = new DataWriter(stream);

        try {
            // The frame is written as the last directory, using its own bounds and current XMP.
            writeFrame(this, StreamFactory.createWriter(dataWriter, byteOrder), true, this.options, this.colorMap, this.xmpData, this.getBounds());
        } finally {
            dataWriter.dispose();
        }

    }

    @Override
    public void resize(int newWidth, int newHeight, int resizeType) {
        try {
            // Resizing is done under the frame's sync lock, through the raw-data cache when one is
            // available and through resizeWith otherwise.
            synchronized(this.syncLock) {
                try {
                    RasterCache cache = this.ensureRawDataAccess();
                    if(cache != null) {
                        cache.resize(newWidth, newHeight, resizeType);
                    } else {
                        this.resizeWith(newWidth, newHeight, resizeType);
                    }

                    this.setDirty(true);
                } finally {
                    this.setDirty(true);
                }

            }
        } finally {
            // The resizing flag is set in a finally block, so it is set even when the resize
            // throws.
            this.setResizing(true);
        }
    }

    @Override
    public void rotate(float angle, boolean resizeProportionally, Color2 backgroundColor) {
        // Uses the raw-data cache when available; otherwise rotates the image directly through
        // rotateImageCore.
        RasterCache cache = this.ensureRawDataAccess();
        if(cache != null) {
            cache.rotate(angle, resizeProportionally, backgroundColor);
        } else {
            this.rotateImageCore(angle, resizeProportionally, backgroundColor, false);
        }

    }

    @Override
    public void crop(Rectangle2 rectangle) {
        // ensureRawDataAccess is called once for the test and again for the crop, and the crop
        // gets a clone of the rectangle.
        if(this.ensureRawDataAccess() != null) {
            this.ensureRawDataAccess().crop(rectangle.Clone());
        } else {
            this.checkRectangleSize(rectangle.Clone());
        }

    }

    @Override
    protected void updateDimensions(int width, int height) {
        // Updates the stored size and marks the frame dirty so the new dimensions are written on
        // the next save.
        this.width = width;
        this.height = height;
        this.setDirty(true);
    }

    private void initFromSource(PngImageSource source, TiffOptions2 options) {
        // The source becomes the data loader; size and palette are taken from its image at once.
        this.setDataLoader(source);
        this.options = options;
        this.width = source.getImage().getWidth();
        this.height = source.getImage().getHeight();
        this.setPalette(source.getImage().getPalette());
        // Only a TiffImage2 source supplies the colorMap and XMP fields; other sources leave them
        // as they were.
        TiffImage2 tiffImage = TypeHelper.tryCast(source.getImage(), TiffImage2.class);
        if(tiffImage != null) {
            this.colorMap = tiffImage.getDecoder();
            this.xmpData = tiffImage.getXmpData();
        }

    }

    private static StripFrame createStripFrame(TiffOptions2 options, long offset, StreamWriter2 output, int width, int height, MemoryManager memoryManager) {
        StripFrame frame;
        // Compression 6 needs the frame that re-reads the written JPEG; every other compression
        // uses a plain strip frame.
        if(options.getCompression() == 6) {
            frame = new OldJpegFrame(options, offset, output, width, height, memoryManager);
        } else {
            frame = new StripFrame(options, offset, output, width, height, memoryManager);
        }

        return frame;
    }

    /**
     * Adapts the raw-byte callback of loadRawData to StripFrame.processRaw, checking the pixel
     * format on each call.
     */
    private static class RawProcessor implements DecoderContext
    {
        private final StripFrame frame;
        private final RawDataSettings2 rawFormat;

        public RawProcessor(StripFrame frame, RawDataSettings2 rawFormat) {
            this.frame = frame;
            this.rawFormat = rawFormat;
        }

        @Override
        public void process(Rectangle2 rectangle, byte[] data, Point2 start, Point2 end) {
            this.process(rectangle, data, start, end, null);
        }

        @Override
        public void process(Rectangle2 rectangle, byte[] data, Point2 start, Point2 end, DecodeOptions decodeOptions) {
            PixelDataFormat2 format = this.rawFormat.getPixelDataFormat();
            // Only CMYK and CMYKA pass; writeFrame always builds its settings with CMYK, so the
            // exception is for other callers.
            if(!PixelDataFormat2.op_Equality(format, PixelDataFormat2.getCmyk()) && !PixelDataFormat2.op_Equality(format, PixelDataFormat2.getCmyka())) {
                throw new NotSupportedException(StringFormatter.format("PixelDataFormat {0} not supported the raw loader", new Object[]{format}));
            } else {
                this.frame.processRaw(rectangle, data, this.rawFormat, start, end);
            }
        }
    }

    /**
     * Used for compression 6 with a BufferedStripLayout; the strip values it reports skip the JPEG
     * header so the first strip begins at the scan data.
     */
    private static class OldJpegFrame extends StripFrame
    {
        private static final int NOT_FOUND = -1;
        private boolean loaded = false;
        /**
         * Holds -1 until the scan position has been read from the buffered JPEG.
         */
        private int stripOffsetCache = -1;

        public OldJpegFrame(TiffOptions2 options, long offset, StreamWriter2 output, int width, int height, MemoryManager memoryManager) {
            super(options, offset, output, width, height, memoryManager);
        }

        @Override
        public long[] getStripOffsets() {
            long[] offsets = new long[this.getLayout().getStripOffsets().length];
            System.arraycopy(this.getLayout().getStripOffsets(), 0, offsets, 0, offsets.length);
            // Returns a copy with the first offset moved forward by the scan position, leaving the
            // layout's own array unchanged; all values are kept to unsigned 32 bits.
            offsets[0] = (offsets[0]& 4294967295L)+ (( this.readJpegOffset() )& 4294967295L)& 4294967295L;
            return offsets;
        }

        @Override
        public long[] getStripByteCounts() {
            long[] counts = new long[this.getLayout().getStripByteCounts().length];
            System.arraycopy(this.getLayout().getStripByteCounts(), 0, counts, 0, counts.length);
            // The first byte count shrinks by the same amount the offset grew, so the strip still
            // ends at the same byte.
            counts[0] = (counts[0]& 4294967295L)-(this.readJpegOffset()& 4294967295L)& 4294967295L;
            return counts;
        }

        private int readJpegOffset() {
            // The buffered data is parsed once; if no scan entry is found, loaded stays false and
            // the next call parses again, returning -1 until then.
            if(!this.loaded) {
                try {
                    // Without a buffered layout nothing is parsed and the method returns the
                    // cached value.
                    BufferedStripLayout layout = TypeHelper.tryCast(this.getLayout(), BufferedStripLayout.class);
                    if(layout != null) {
                        JpegLoader loader = new JpegLoader();
                        // Rewinds the copy of the written bytes so the JPEG loader reads from its
                        // start.
                        layout.getBuffer().setPosition(0L);
                        DataWriter reader = null;

                        try {
                            reader = new DataWriter(layout.getBuffer());
                            JpegImage2 jpegImage = (JpegImage2)loader.load(reader, null);

                            try {
                                // -38 is the JPEG start-of-scan marker byte 0xDA
                                AttributeInfo scanEntry = JpegLoader.getCachedEntry((byte)-38, JpegLoader.getCache());
                                if(scanEntry != null && scanEntry.getCount() != 0) {
                                    this.stripOffsetCache = scanEntry.getValue(0);
                                    this.loaded = true;
                                }
                            } finally {
                                jpegImage.dispose();
                            }
                        } finally {
                            StreamUtils.closeQuietly(reader);
                        }
                    }
                } catch (RuntimeException e) {
                    // Any runtime failure while parsing is wrapped in a BufferSizeException with
                    // the failure as cause.
                    throw new BufferSizeException("Failed to load JPEG image with old-style compression", e);
                }
            }

            return this.stripOffsetCache;
        }
    }

    /**
     * Owns the codec and the strip layout for one writeFrame call; the codec is disposed with this
     * object while the layout stays reachable for reading offsets.
     */
    private static class StripFrame extends DisposableObject2 implements PixelProcessor
    {
        private RawDataSettings2 rawFormat;
        private final StripLayout layout;
        private StripCodec decoder;

        public StripFrame(TiffOptions2 options, long offset, StreamWriter2 output, int width, int height, MemoryManager memoryManager) {
            // The codec is created from the frame options and output size; the layout uses the
            // codec's height, not the height argument.
            this.decoder = CodecFactory.create(options, width, height, memoryManager);
            long rowsPerStrip = options.getRowsPerStrip();
            // The last argument is true only when the codec options report a subfile type value of
            // 2, and it switches on the byte swap in StripLayout.processBuffer.
            this.layout = StripLayout.create(options, output, offset, this.decoder.getHeight()&4294967295L, rowsPerStrip, this.decoder.getOptions().getSubfileTypeValue() == 2);
        }

        public long[] getStripOffsets() {
            return this.layout.getStripOffsets();
        }

        public long[] getStripByteCounts() {
            return this.layout.getStripByteCounts();
        }

        public StripLayout getLayout() {
            return this.layout;
        }

        public RawDataSettings2 getRawFormat() {
            return this.rawFormat;
        }

        public void setRawFormat(RawDataSettings2 rawFormat) {
            this.rawFormat = rawFormat;
        }

        @Override
        public void process(Rectangle2 rectangle, int[] pixels, Point2 start, Point2 end) {
            try {
                // The layout is passed as the codec's RowSink, so the codec's output reaches the
                // stream through processBuffer and the row callbacks.
                this.decoder.decodeInts(pixels, rectangle, this.layout);
            } catch (OutOfMemoryError e) {
                // An out-of-memory error during pixel work is turned into a BufferSizeException.
                throw new BufferSizeException("Fatal error", e);
            }
        }

        public void processRaw(Rectangle2 rectangle, byte[] data, RawDataSettings2 rawSettings, Point2 start, Point2 end) {
            try {
                this.decoder.decodeBytes(data, rectangle, this.layout, rawSettings);
            } catch (OutOfMemoryError e) {
                throw new BufferSizeException("Fatal error", e);
            }
        }

        @Override
        protected void releaseManagedResources() {
            if(this.decoder != null) {
                this.decoder.dispose();
                this.decoder = null;
            }

            super.releaseManagedResources();
        }
    }

    /**
     * Writes each buffer to the output like its parent, then appends the same bytes to an
     * in-memory copy that OldJpegFrame parses afterwards.
     */
    private static class BufferedStripLayout extends StripLayout implements RowSink
    {
        private final MemoryStream2 bufferStream = new MemoryStream2();

        public BufferedStripLayout(TiffOptions2 options, StreamWriter2 output, long offset, long imageHeight, long rowsPerStrip, boolean applyPredictor) {
            super(options, output, offset, imageHeight, rowsPerStrip, applyPredictor);
        }

        public BaseStream getBuffer() {
            return this.bufferStream;
        }

        @Override
        public void processBuffer(byte[] buffer, int length) {
            super.processBuffer(buffer, length);
            // The copy is written after the parent call, so it holds the bytes as written,
            // including any byte swap already applied.
            this.bufferStream.write(buffer, 0, length);
        }
    }

    /**
     * Receives the codec's output, writes it at a running offset, and closes strips by row count,
     * filling the offset and byte-count arrays the directory needs.
     */
    private static class StripLayout implements RowSink
    {
        private long rowCount;
        private final boolean applyPredictor;
        private final StreamWriter2 output;
        private long stripBytes = 0;
        private long currentOffset;
        private final long[] stripByteCounts;
        private final long rowsPerStrip;
        private long stripIndex;
        private final long[] stripOffsets;
        private final long imageHeight;

        public StripLayout(TiffOptions2 options, StreamWriter2 output, long offset, long imageHeight, long rowsPerStrip, boolean applyPredictor) {
            this.applyPredictor = applyPredictor;
            this.output = output;
            this.currentOffset = offset;
            // A rows-per-strip of zero means the whole image is one strip.
            this.rowsPerStrip = (rowsPerStrip& 4294967295L)== 0L?imageHeight:rowsPerStrip;
            // Strip count rounds up: height 10 with 4 rows per strip gives 10 / 4 = 2 plus 1 for
            // the remainder, so 3 strips; planar configurations other than 1 multiply this by
            // samples per pixel.
            long stripsPerPlane = (imageHeight& 4294967295L)/(this.rowsPerStrip& 4294967295L)& 4294967295L;
            if(((imageHeight& 4294967295L)%(this.rowsPerStrip& 4294967295L)& 4294967295L) != 0L) {
                stripsPerPlane += 1L;
            }
            long stripCount = options.getPlanarConfiguration() == 1?stripsPerPlane: ((stripsPerPlane&4294967295L)*(options.getSamplesPerPixel()&65535)& 4294967295L);
            this.stripOffsets = new long[(int)(stripCount&4294967295L)];
            this.stripByteCounts = new long[(int)(stripCount&4294967295L)];
            // The first strip starts at the offset given; each later start is recorded when the
            // previous strip closes.
            this.stripOffsets[0] = offset;
            this.imageHeight = imageHeight;
        }

        public long[] getStripOffsets() {
            return this.stripOffsets;
        }

        public long[] getStripByteCounts() {
            return this.stripByteCounts;
        }

        public long getRowsPerStrip() {
            return this.rowsPerStrip;
        }

        public long getCurrentOffset() {
            return this.currentOffset;
        }

        public static StripLayout create(TiffOptions2 options, StreamWriter2 output, long offset, long imageHeight, long rowsPerStrip, boolean applyPredictor) {
            StripLayout layout;
            if(options.getCompression() == 6) {
                layout = new BufferedStripLayout(options, output, offset, imageHeight, rowsPerStrip, applyPredictor);
            } else {
                layout = new StripLayout(options, output, offset, imageHeight, rowsPerStrip, applyPredictor);
            }

            return layout;
        }

        @Override
        public void processBuffer(byte[] buffer, int length) {
            if(this.applyPredictor) {
                // Swaps bytes in place in the caller's buffer before it is written.
                ColorMapReader.swapBytes(buffer, 0, length);
            }

            // The seek and write are done as one step under the writer's sync root, so each buffer
            // lands at this layout's offset even if other code uses the same writer.
            synchronized(this.output.getSyncRoot()) {
                this.output.setPosition(this.currentOffset& 4294967295L);
                this.output.write(buffer, 0, length);
            }

            // Running offset and current strip size are both increased by the written length, kept
            // to unsigned 32 bits.
            this.currentOffset = (this.currentOffset& 4294967295L)+ ( length&4294967295L)& 4294967295L;
            this.stripBytes = (this.stripBytes& 4294967295L)+ ( length&4294967295L)& 4294967295L;
        }

        @Override
        public void finishRow() {
            ++this.rowCount;
            // A strip closes when the row count reaches a multiple of rows per strip or of the
            // image height; with 10 rows and 4 per strip, strips close after rows 4, 8 and 10.
            if(((this.rowCount& 4294967295L)%(this.rowsPerStrip&4294967295L)& 4294967295L)==0L|| ((this.rowCount&4294967295L)%(this.imageHeight&4294967295L)&4294967295L) == 0L) {
                this.stripByteCounts[(int)this.stripIndex++] = this.stripBytes;
                // The next strip's start is recorded only if another strip remains, so closing the
                // last strip does not write past the array.
                if((this.stripIndex&4294967295L)<this.stripOffsets.length) {
                    this.stripOffsets[(int)this.stripIndex] = this.currentOffset;
                }

                this.stripBytes = 0L;
            }

        }

        @Override
        public void finishRows(int rows) {
            // Adds a whole batch of rows, then checks only the new total, so a strip closes only
            // when that total lands exactly on a multiple of rows per strip or of the image
            // height.
            this.rowCount=(this.rowCount&4294967295L)+ ( (long)rows&4294967295L)&4294967295L;
            if(((this.rowCount& 4294967295L)%(this.rowsPerStrip&4294967295L)&4294967295L )==0L || ((this.rowCount&4294967295L)% (this.imageHeight&4294967295L) & 4294967295L) == 0L) {
                this.stripByteCounts[(int)this.stripIndex++] = this.stripBytes;
                if((this.stripIndex&4294967295L)<this.stripOffsets.length) {
                    this.stripOffsets[(int)this.stripIndex] = this.currentOffset;
                }

                this.stripBytes = 0L;
            }

        }
    }
}
