/*
 * Represents a JPEG raster image and writes it back out as a JPEG stream. The class keeps the
 * pixel dimensions, a JpegOptions object and two image-level ICC profiles. The JpegOptions object
 * holds both the encoding settings and the Exif, JFIF, XMP and comment metadata. Every constructor
 * that takes a source goes through applyLoader. applyLoader installs the pixel loader, resets the
 * options, and copies sampling factors, the compression kind and metadata from a JPEG source. Most
 * metadata accessors lock on syncRoot and call applyFormatHandlers. Saving runs saveData, then
 * updateMetadata, then the static writeJpeg, which emits the header segments and then one of three
 * frame writers chosen by compression type.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.jpeg;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterCachedImage;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.ResolutionUnit;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.JpegException;
import com.belvovio.signature.internal.c.a.i.exif.JpegExifData;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffRational;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffBigEndianStreamWriter;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegEncoder;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegEncoder2;
import com.belvovio.signature.internal.jpeg4.AdobeSegment;
import com.belvovio.signature.internal.jpeg4.App13Segment;
import com.belvovio.signature.internal.jpeg4.ComponentParameters;
import com.belvovio.signature.internal.jpeg4.DataWriter;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.IccProfileChunker;
import com.belvovio.signature.internal.jpeg4.JpegLsPartialLoader;
import com.belvovio.signature.internal.jpeg4.JpegLsTileLoader;
import com.belvovio.signature.internal.jpeg4.JpegPixelLoader;
import com.belvovio.signature.internal.jpeg4.JpegRasterLoader;
import com.belvovio.signature.internal.c.a.i.internal.jpegcodec.JpegSourceLoader;
import com.belvovio.signature.internal.jpeg4.ScanHeader;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.c.a.i.internal.pixelloaders.TintPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DisposableRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.c.a.i.internal.pixels.InterlacedArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.InterlacedRawDataLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ReplacingPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.SharedStream;
import com.belvovio.signature.internal.c.a.i.internal.rdoptimizer.ColorComponentData;
import com.belvovio.signature.internal.c.a.i.internal.xmp.XmpGenericPackage;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;

import java.io.InputStream;
import java.util.Iterator;

/**
 * Represents jpeg image.
 */
public final class JpegImage extends RasterCachedImage {
    private static final int MAX_DIMENSION = 65535;
    /**
     * The single shared store for encoding settings and metadata. applyLoader replaces it with a
     * fresh instance, the metadata getters and setters read and write through it, and writeJpeg
     * can add color profiles to it during a save.
     */
    private JpegOptions options;
    private int width;
    private int height;
    /**
     * This flag is only stored and returned by its two accessors. Nothing in this class reads it
     * while loading or saving.
     */
    private boolean ignoreEmbeddedColorProfile;
    /**
     * Collects thumbnails taken from Exif or JFIF data that has been replaced or detached.
     * releaseManagedResources disposes every entry that turns out to be IDisposable.
     */
    private final List<Image> thumbnails = new List<>();
    /**
     * Raw payload that saveData hands to writeJpeg, which wraps it in an App13Segment. When it is
     * null, no such segment is written.
     */
    private byte[] appSegmentData;
    /**
     * Image-level RGB profile, kept apart from the destination RGB profile held in options. In
     * this class only its own accessors touch it.
     */
    private StreamSource rgbColorProfile;
    /**
     * Image-level CMYK profile. Suppose this image is the raster being saved with color type 2 or
     * 3 and the options carry no CMYK profile. Then writeJpeg embeds this profile ahead of the
     * default printing profile.
     */
    private StreamSource cmykColorProfile;

    /**
     * Initializes a new instance of the JpegImage class.
     *
     * @param path The path.
     */
    public JpegImage(String path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }

        // The source loader reads the file. initFromSource takes the width and height from the
        // loader's image and then runs applyLoader, which copies the JPEG-specific settings and
        // metadata.
        initFromSource(new JpegSourceLoader(path));
    }

    /**
     * Initializes a new instance of the JpegImage class.
     *
     * @param stream The stream.
     */
    public JpegImage(InputStream stream) {
        // Adapts the java.io stream to the library Stream type, then delegates to the
        // package-private constructor, which does the null check.
        this(Stream.fromJava(stream));
    }

    /**
     * Initializes a new instance of the JpegImage class.
     *
     * @param stream The stream.
     */
    JpegImage(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        initFromSource(new JpegSourceLoader(stream));
    }

    /**
     * Initializes a new instance of the JpegImage class.
     *
     * @param rasterImage The raster image.
     */
    public JpegImage(RasterImage rasterImage) {
        if (rasterImage == null) {
            throw new ArgumentNullException("rasterImage");
        }

        // Wraps the raster in a source loader. Width and height come straight from the raster
        // rather than from the loader's image.
        final JpegSourceLoader source = new JpegSourceLoader(rasterImage);
        // If the loader's image is a JpegImage, applyLoader also copies its Exif, JFIF, XMP and
        // comment into the freshly created options.
        applyLoader(source, rasterImage.getWidth(), rasterImage.getHeight());
    }

    /**
     * Initializes a new instance of the JpegImage class.
     *
     * @param width  The width.
     * @param height The height.
     */
    public JpegImage(int width, int height) {
        // Uses a new default JpegOptions, so the blank image starts with that object's default
        // color type and compression settings.
        this(new JpegOptions(), width, height);
    }

    /**
     * Initializes a new instance of the JpegImage class.
     *
     * @param options The options.
     * @param width   The width.
     * @param height  The height.
     */
    public JpegImage(JpegOptions options, int width, int height) {
        // No data loader is installed here. The options object is kept by reference, so later
        // changes the caller makes to it also reach this image and the next save.
        this.options = options;
        this.width = width;
        this.height = height;
    }

    /**
     * Backs createFromPixels. The pixelFormat codes 0, 1, 3, 4 and 5 become options color types 0,
     * 4, 1, 2 and 3. Code 2, and any other value, throws ArgumentOutOfRangeException after the
     * loader has already been installed.
     */
    private JpegImage(int width, int height, int pixelFormat, IRasterImageArgb32PixelLoader dataLoader) {
        // This must run before the switch, because applyLoader replaces options with a new
        // JpegOptions. A color type set earlier would be lost.
        applyLoader(dataLoader, width, height);
        switch (pixelFormat) {
            case 0:
                // grayscale
                options.setColorType(0);
                break;
            case 1:
                // RGB
                options.setColorType(4);
                break;
            case 3:
                // YCbCr
                options.setColorType(1);
                break;
            case 4:
                // CMYK
                options.setColorType(2);
                break;
            case 5:
                // YCCK
                options.setColorType(3);
                break;
            default:
                throw new ArgumentOutOfRangeException("pixelFormat");

        }
    }

    /**
     * Gets the file format.
     *
     * @return The file format.
     */
    @Override
    public long getFileFormat() {
        // Fixed format identifier that the base image types use to tell this format apart.
        return 8L;
    }

    /**
     * Gets the jpeg options.
     *
     * @return The jpeg options.
     */
    public JpegOptions getJpegOptions() {
        // Returns the live options instance, not a copy. Any change made through it affects the
        // next save and the metadata getters.
        applyFormatHandlers(LicenseChecker.currentMethodName());

        return options;
    }

    /**
     * Gets the number of bits per pixel.
     *
     * @return The bits per pixel count.
     */
    @Override
    public int getBitsPerPixel() {
        applyFormatHandlers(LicenseChecker.currentMethodName());

        // The result is 8 times the channel count and ignores the configured bits per channel. For
        // example, CMYK gives 4 × 8 = 32 even when options ask for 12 bits per channel.
        return 8 * getRawDataFormat().getChannelsCount();
    }

    /**
     * Gets the comment.
     *
     * @return The comment.
     */
    public String getComment() {
        // Metadata accessors lock on syncRoot so that a save running on another thread sees
        // consistent options.
        synchronized (syncRoot) {
            applyFormatHandlers(LicenseChecker.currentMethodName());
            return options.getComment();
        }
    }

    /**
     * Sets the comment.
     *
     * @param value The value.
     */
    public void setComment(String value) {
        synchronized (syncRoot) {
            options.setComment(value);

            applyFormatHandlers(LicenseChecker.currentMethodName());
        }
    }

    /**
     * Gets the exif data.
     *
     * @return The data.
     */
    public JpegExifData getExifData() {
        synchronized (syncRoot) {
            applyFormatHandlers(LicenseChecker.currentMethodName());
            return options.getExifData();
        }
    }

    /**
     * Sets the exif data.
     *
     * @param value The value.
     */
    public void setExifData(JpegExifData value) {
        synchronized (syncRoot) {
            // Before the Exif data is replaced, its current thumbnail is queued in thumbnails so
            // that releaseManagedResources can dispose it later. The old Exif object itself is not
            // disposed.
            if (options != null && options.getExifData() != null &&
                    options.getExifData().getThumbnail() != null) {
                thumbnails.addItem(options.getExifData().getThumbnail());
            }

            // Without options nothing is stored, but applyFormatHandlers still runs below.
            if (options != null) {
                options.setExifData(value);
            }

            applyFormatHandlers(LicenseChecker.currentMethodName());
        }
    }

    /**
     * Gets the XMP data.
     *
     * @return The xmp packet wrapper or null if xmp data is missing.
     */
    @Override
    public XmpPacketWrapper getXmpData() {
        synchronized (syncRoot) {
            applyFormatHandlers(LicenseChecker.currentMethodName());
            return options.getXmpData();
        }
    }

    /**
     * Sets the XMP data.
     *
     * @param value The value.
     */
    @Override
    public void setXmpData(XmpPacketWrapper value) {
        synchronized (syncRoot) {
            options.setXmpData(value);

            applyFormatHandlers(LicenseChecker.currentMethodName());
        }
    }

    /**
     * Gets the height.
     *
     * @return The height.
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Gets the horizontal resolution in pixels per inch.
     *
     * @return The resolution.
     */
    @Override
    public double getHorizontalResolution() {
        synchronized (syncRoot) {
            applyFormatHandlers(LicenseChecker.currentMethodName());
            // Exif wins only when both its X and Y resolutions are set. Otherwise the JFIF X
            // density is used, and with neither source the result is 72. For example, Exif X = 300
            // with Y missing and a JFIF X density of 96 gives 96.
            if (getExifData() != null && getExifData().getXResolution() != null &&
                    getExifData().getYResolution() != null) {
                return getExifData().getXResolution().getValueD();
            } else if (getJfif() != null) {
                return getJfif().getXDensity();
            }

            return 72;
        }
    }

    /**
     * Sets the horizontal resolution in pixels per inch.
     *
     * @param value The value.
     */
    @Override
    public void setHorizontalResolution(double value) {
        synchronized (syncRoot) {
            applyFormatHandlers(LicenseChecker.currentMethodName());

            // Missing Exif data is created and installed through setExifData, so the setters below
            // change the object that options holds.
            JpegExifData exif = getExifData();
            if (exif == null) {
                exif = new JpegExifData();
                setExifData(exif);
            }

            // Exif resolution unit 2: inches
            exif.setResolutionUnit(2);
            // Both the Exif and the JFIF values are written, so whichever source
            // getHorizontalResolution picks reports the new value. Exif is used only once its Y
            // resolution is set as well.
            exif.setXResolution(new TiffRational(TypeHelper.castToLong(value)));

            // JFIF data is created the same way when missing. Because setJfif checks options for
            // null, this path relies on options having been set up.
            JFIFData jfif = getJfif();
            if (jfif == null) {
                jfif = new JFIFData();
                setJfif(jfif);
            }

            // JFIF density unit 1: dots per inch
            jfif.setDensityUnits((byte) 1);
            jfif.setXDensity(TypeHelper.castToInt(value));
        }
    }

    /**
     * Gets the jfif.
     *
     * @return The data.
     */
    public JFIFData getJfif() {
        synchronized (syncRoot) {
            applyFormatHandlers(LicenseChecker.currentMethodName());
            return options.getJfif();
        }
    }

    /**
     * Sets the jfif.
     *
     * @param value The value.
     */
    public void setJfif(JFIFData value) {
        synchronized (syncRoot) {
            // Same thumbnail bookkeeping as setExifData: the outgoing JFIF thumbnail is queued for
            // disposal before the new data is stored.
            if (options != null && options.getJfif() != null && options.getJfif().getThumbnail() != null) {
                thumbnails.addItem(options.getJfif().getThumbnail());
            }

            if (options != null) {
                options.setJfif(value);
                applyFormatHandlers(LicenseChecker.currentMethodName());
            }
        }
    }

    /**
     * Gets the raw data format.
     *
     * @return The format.
     */
    @Override
    public PixelDataFormat getRawDataFormat() {
        synchronized (syncRoot) {
            applyFormatHandlers(LicenseChecker.currentMethodName());

            // Passing false skips the 8/12-bit check. Asking for the format of an image set to
            // another bit depth therefore does not throw here; only writeDctFrame validates it.
            return getDctPixelFormat(options.getColorType(), options.getBitsPerChannel() & 0xFF, false);
        }
    }

    /**
     * Gets the vertical resolution in pixels per inch.
     *
     * @return The resolution.
     */
    @Override
    public double getVerticalResolution() {
        synchronized (syncRoot) {
            applyFormatHandlers(LicenseChecker.currentMethodName());

            // Same precedence as the horizontal getter. Both Exif resolutions must exist, so an
            // image that has only an Exif Y value falls back to the JFIF Y density.
            if (getExifData() != null && getExifData().getXResolution() != null &&
                    getExifData().getYResolution() != null) {
                return getExifData().getYResolution().getValueD();
            } else if (getJfif() != null) {
                return getJfif().getYDensity();
            }

            return 72;
        }
    }

    /**
     * Sets the vertical resolution in pixels per inch.
     *
     * @param value The value.
     */
    @Override
    public void setVerticalResolution(double value) {
        synchronized (syncRoot) {
            // Mirrors setHorizontalResolution, writing the Y values into both Exif and JFIF and
            // creating either block through its setter when it is absent.
            if (getExifData() == null) {
                setExifData(new JpegExifData());
            }

            // Exif resolution unit 2: inches
            getExifData().setResolutionUnit(2);
            getExifData().setYResolution(new TiffRational(TypeHelper.castToLong(value)));

            if (getJfif() == null) {
                setJfif(new JFIFData());
            }

            // JFIF density unit 1: dots per inch
            getJfif().setDensityUnits((byte) 1);
            // applyFormatHandlers runs here only after the updates, whereas the horizontal setter
            // calls it before touching any metadata.
            getJfif().setYDensity(TypeHelper.castToInt(value));
            applyFormatHandlers(LicenseChecker.currentMethodName());
        }
    }

    /**
     * Gets the width.
     *
     * @return The width.
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Gets the RGB color profile.
     *
     * @return The color profile.
     */
    public StreamSource getRgbColorProfile() {
        synchronized (syncRoot) {
            applyFormatHandlers(LicenseChecker.currentMethodName());
            return rgbColorProfile;
        }
    }

    /**
     * Sets the RGB color profile.
     *
     * @param value The profile.
     */
    public void setRgbColorProfile(StreamSource value) {
        synchronized (syncRoot) {
            this.rgbColorProfile = value;
            applyFormatHandlers(LicenseChecker.currentMethodName());
        }
    }

    /**
     * Gets the CMYK color profile.
     *
     * @return The color profile.
     */
    public StreamSource getCmykColorProfile() {
        synchronized (syncRoot) {
            applyFormatHandlers(LicenseChecker.currentMethodName());
            return cmykColorProfile;
        }
    }

    /**
     * Sets the CMYK color profile.
     *
     * @param value The profile.
     */
    public void setCmykColorProfile(StreamSource value) {
        synchronized (syncRoot) {
            cmykColorProfile = value;
            applyFormatHandlers(LicenseChecker.currentMethodName());
        }
    }

    /**
     * Gets RGB color profile that will be used for DCT encoding (if present or required).
     *
     * @return The stream source.
     */
    public StreamSource getDestinationRgbColorProfile() {
        synchronized (syncRoot) {
            applyFormatHandlers(LicenseChecker.currentMethodName());
            // This profile lives in options and is what the encoder uses. It differs from the
            // image-level RGB profile returned by getRgbColorProfile.
            return options.getRgbColorProfile();
        }
    }

    /**
     * Sets RGB color profile that will be used for DCT encoding (if present or required).
     *
     * @param value The RGB color profile.
     */
    public void setDestinationRgbColorProfile(StreamSource value) {
        synchronized (syncRoot) {
            options.setRgbColorProfile(value);
            applyFormatHandlers(LicenseChecker.currentMethodName());
        }
    }

    /**
     * Gets CMYK color profile that will be used for CMYK DCT encoding (if present or required).
     *
     * @return The stream source.
     */
    public StreamSource getDestinationCmykColorProfile() {
        synchronized (syncRoot) {
            applyFormatHandlers(LicenseChecker.currentMethodName());
            // writeJpeg prefers this CMYK profile over the image-level one and over the default
            // printing profile when the color type is 2 or 3.
            return options.getCmykColorProfile();
        }
    }

    /**
     * Sets CMYK color profile that will be used for CMYK DCT encoding (if present or required).
     *
     * @param value The CMYK color profile.
     */
    public void setDestinationCmykColorProfile(StreamSource value) {
        synchronized (syncRoot) {
            options.setCmykColorProfile(value);
            applyFormatHandlers(LicenseChecker.currentMethodName());
        }
    }

    /**
     * Gets a value indicating whether JPEG embedded color profile should be ignored or applied on original image.
     *
     * @return True if ignore embedded color profile; otherwise, False.
     */
    public boolean getIgnoreEmbeddedColorProfile() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        // Unlike most accessors here, this one runs without taking syncRoot.
        return ignoreEmbeddedColorProfile;
    }

    /**
     * Sets a value indicating whether JPEG embedded color profile should be ignored or applied on original image.
     *
     * @param value True if ignore embedded color profile; otherwise, False.
     */
    public void setIgnoreEmbeddedColorProfile(boolean value) {
        ignoreEmbeddedColorProfile = value;
        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    /**
     * Gets application segments metadata.
     *
     * @return The segments data or null.
     */
    public byte[] getAppSegmentData() {
        // Returns the stored array itself, so changes to its contents show up in the next saved
        // App13 payload.
        return appSegmentData;
    }

    /**
     * Sets the application segments data.
     *
     * @param value The value.
     */
    public void setAppSegmentData(byte[] value) {
        appSegmentData = value;
    }

    /**
     * Gets the modification date.
     *
     * @param defaultDateTimeIfNull Determines whether the default date is used instead of the Exif date.
     * @return The modify date.
     */
    @Override
    public DateTime2 getModifyDateValue(boolean defaultDateTimeIfNull) {
        // The base implementation answers when the caller asks for the default date, when no Exif
        // data exists, or when its DateTime text is null or empty.
        if (defaultDateTimeIfNull || getExifData() == null || StringFormatter.isNullOrEmpty(getExifData().getDateTime())) {
            return super.getModifyDateValue(defaultDateTimeIfNull);
        }

        // exif date format: "yyyy:MM:dd HH:mm:ss"
        final String DATE_SEPARATOR = ":";
        // The Exif text is split once on a space into a date part and a time part, and each part
        // is then split on colons. Any count other than 2 parts, then 3 date items and 3 time
        // items, throws FrameworkException. For example, "YYYY:MM:DD hh:mm:ss" yields two parts,
        // then three items in each.
        String[] dateAndTime = StringFormatter.split(getExifData().getDateTime(), ' ');

        if (dateAndTime.length != 2) {
            throw new FrameworkException(StringFormatter.format("Can't parse Exif date {0}",
                    new Object[]{getExifData().getDateTime()}));
        }

        String[] dateItems = StringFormatter.split(dateAndTime[0], DATE_SEPARATOR.charAt(0));
        if (dateItems.length != 3) {
            throw new FrameworkException(StringFormatter.format("Can't parse Exif date {0}",
                    new Object[]{getExifData().getDateTime()}));
        }

        String[] timeItems = StringFormatter.split(dateAndTime[1], DATE_SEPARATOR.charAt(0));
        if (timeItems.length != 3) {
            throw new FrameworkException(StringFormatter.format("Can't parse Exif date {0}",
                    new Object[]{getExifData().getDateTime()}));
        }

        // The format handlers run only on the path that parses the Exif text, not when the base
        // date is returned.
        applyFormatHandlers(LicenseChecker.currentMethodName());

        // Each item goes through IntParser.parse in year, month, day, hour, minute, second order.
        // A non-numeric item fails there rather than in the count checks above.
        return new DateTime2(
                IntParser.parse(dateItems[0]),
                IntParser.parse(dateItems[1]),
                IntParser.parse(dateItems[2]),
                IntParser.parse(timeItems[0]),
                IntParser.parse(timeItems[1]),
                IntParser.parse(timeItems[2]));
    }

    /**
     * Sets the resolution in pixels per inch.
     *
     * @param dpiX Horizontal resolution.
     * @param dpiY Vertical resolution.
     */
    @Override
    public void setResolution(double dpiX, double dpiY) {
        // Horizontal is set before vertical. After both calls Exif holds X and Y, so the
        // resolution getters read Exif from then on rather than JFIF.
        setHorizontalResolution(dpiX);
        setVerticalResolution(dpiY);

        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    /**
     * Rotates and flips the image according to the Exif orientation and resets the orientation.
     */
    public void autoRotate() {
        // Without Exif data the pixels and metadata are left untouched.
        JpegExifData exifData = getExifData();

        if (exifData != null) {
            // Each Exif orientation from 2 to 8 maps to one rotateFlip code, and 1 needs none. Any
            // other value, 0 included, throws before the orientation field is changed.
            switch (exifData.getOrientation()) {
                case 1: {
                    //the 0th row is at the top, and the 0th column is on the left. No adjustments necessary.
                    break;
                }
                case 2: {
                    //the 0th row is at the top, and the 0th column is on the right.
                    this.rotateFlip(4);
                    break;
                }
                case 3: {
                    //the 0th row is at the bottom, and the 0th column is on the right.
                    this.rotateFlip(12);
                    break;
                }
                case 4: {
                    //the 0th row is at the bottom, and the 0th column is on the left.
                    this.rotateFlip(8);
                    break;
                }
                case 5: {
                    //the 0th row is on the left, and the 0th column is on the top.
                    this.rotateFlip(5);
                    break;
                }
                case 6: {
                    //the 0th row is on the right, and the 0th column is on the top.
                    this.rotateFlip(1);
                    break;
                }
                case 7: {
                    //the 0th row is on the right, and the 0th column is on the bottom.
                    this.rotateFlip(9);
                    break;
                }
                case 8: {
                    //the 0th row is on the left, and the 0th column is on the bottom.
                    this.rotateFlip(13);
                    break;
                }
                default:
                    throw new ArgumentOutOfRangeException("The 'Orientation' value of 'JpegExifData' is out of allowed range [1...8], so auto-rotation can not be performed.");
            }

            // The orientation is reset to 1 only after the transform, so calling autoRotate again
            // does not rotate a second time.
            exifData.setOrientation(1);
        }
    }

    /**
     * Determines whether the specified data type is cached.
     *
     * @param dataType Data type of the detailed loading.
     * @return True for data types 2 and 3; otherwise the base class decides.
     */
    @Override
    protected boolean shouldCache(int dataType) {
        // The || operator binds tighter than ?:, so this reads (dataType == 3 || dataType == 2) ?
        // true : super.shouldCache(dataType).
        return dataType == 3 ||
                dataType == 2 ? true : super.shouldCache(dataType);
    }

    /**
     * Releases the managed resources.
     */
    @Override
    protected void releaseManagedResources() {
        // Thumbnails still attached to the current Exif and JFIF data are moved into the list and
        // detached. This keeps the metadata from pointing at images that are about to be disposed.
        JpegExifData exif = getExifData();
        if (exif != null && exif.getThumbnail() != null) {
            thumbnails.addItem(exif.getThumbnail());
            exif.setThumbnail(null);
        }

        JFIFData jfif = getJfif();

        if (jfif != null && jfif.getThumbnail() != null) {
            thumbnails.addItem(jfif.getThumbnail());
            jfif.setThumbnail(null);
        }

        // The loop also covers thumbnails queued earlier by setExifData and setJfif. Entries that
        // are not IDisposable are skipped, because safeCast gives null for them.
        Iterator iterator = thumbnails.iterator();
        try {
            while (iterator.hasNext()) {
                IDisposable thumbDisp = TypeHelper.safeCast((Image) iterator.next(), IDisposable.class);

                if (thumbDisp != null) {
                    thumbDisp.dispose();
                }
            }
        } finally {
            // The iterator itself is disposed only when it implements IDisposable, and this
            // happens even if a thumbnail's dispose throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // The base resources are released last, after all thumbnails are gone.
        super.releaseManagedResources();
    }

    /**
     * Updates the metadata.
     */
    @Override
    protected void updateMetadata() {
        // The Exif DateTime is refreshed only when the base class flags XMP data for update.
        if (getUpdateXmpData()) {
            try {
                JpegExifData exif = getExifData();

                if (exif == null) {
                    // A new Exif block is created when none exists. It is installed through
                    // setExifData below, so a save then writes an Exif segment.
                    exif = new JpegExifData();
                }

                DateTime2 now = DateTime2.now();
                // Writes the current time in the colon form that getModifyDateValue parses back,
                // with a four-digit year and two-digit month, day, hour, minute and second.
                exif.setDateTime(StringFormatter.format("{0:D4}:{1:D2}:{2:D2} {3:D2}:{4:D2}:{5:D2}",
                        new Object[]{
                                Integer.valueOf(now.getYear()),
                                Integer.valueOf(now.getMonth()),
                                Integer.valueOf(now.getDay()),
                                Integer.valueOf(now.getHour()),
                                Integer.valueOf(now.getMinute()),
                                Integer.valueOf(now.getSecond())}));

                // Goes through setExifData even when exif is the object already stored, so the
                // thumbnail bookkeeping and applyFormatHandlers run as well.
                setExifData(exif);
            } catch (RuntimeException ex) {
                Debug2.writeMessage(StringFormatter.concat(new String[]{"Exception on WaveletMap.Duplicate: ",
                        ex.toString()}));
            }
        }

        super.updateMetadata();
    }

    /**
     * Serializes jpeg Exif data into an Exif segment.
     *
     * @param exifData Source Exif data.
     * @return result Exif segment raw data.
     */
    public static byte[] buildExifSegment(JpegExifData exifData) {
        // The serialized Exif body alone. The marker, length field and six-byte header are added
        // around it below.
        byte[] exifSection = exifData.serializeExifData();

        // the segment length is stored in 16 bits and also counts the length field and the Exif header
        final int maxSectionSize = 65535 - 8;
        // The limit of 65527 keeps the 16-bit length field at or below 65535. For example, a
        // 1000-byte body gives a length field of 1008 and a 1010-byte segment once the two marker
        // bytes are counted.
        if (exifSection.length > maxSectionSize) {
            throw new JpegException("Exif segment is excessively big to be stored in jpeg file. Consider " +
                    "JpegExifData.serializeExifData() method for result data size estimation.");
        }
        // After the size check this value always fits in 16 bits, so the mask changes nothing.
        int blockSize = (exifSection.length + 8) & 0xFFFF;

        // The segment is assembled in an in-memory stream and returned as a byte array. The
        // container is disposed in the finally block whether or not writing fails.
        final StreamContainer container = new StreamContainer(new MemoryStream(), true);
        try {
            final TiffBigEndianStreamWriter w = new TiffBigEndianStreamWriter(container);
            // APP1 marker
            w.write(new byte[]{(byte) 0xff, (byte) 0xe1});
            w.writeUShort(blockSize);
            // The six-byte Exif header follows the length field directly, ahead of the serialized
            // body.
            w.write(new byte[]{(byte) 'E', (byte) 'x', (byte) 'i', (byte) 'f', 0, 0});
            w.write(exifSection);
            return container.toBytes();
        } finally {
            container.dispose();
        }
    }

    /**
     * Serializes xmpPacket into a byte array which represents APP1 xmp segment in special format in jpeg file.
     *
     * @param xmpData xmp packet to be serialized.
     * @return byte array which represents APP1 xmp segment.
     */
    public static byte[] buildXmpSegment(XmpPacketWrapper xmpData) {
        // A null packet throws here, whereas writeXmpSegment simply skips null.
        if (xmpData == null) {
            throw new ArgumentNullException("xmpData");
        }
        String xmpStr = xmpData.toXmlString();
        byte[] xmpBytes = Encoding2.getTextEncoding().getBytes(xmpStr);

        // The length counts 2 bytes for the length field, the encoded XMP bytes and the namespace
        // header, which is 28 characters plus a null terminator. For example, 1000 XMP bytes give
        // 2 + 1000 + 29 = 1031.
        int blockSize = 2 + xmpBytes.length + (1 + "http://ns.adobe.com/xap/1.0/".length());
        // The limit works out to 65533 − 29 = 65504. The header is counted by characters rather
        // than by its encoded bytes.
        if (blockSize > 65533 - "http://ns.adobe.com/xap/1.0/".length() - 1) {
            throw new JpegException(StringFormatter.format("XMP could not be grater than {0} bytes",
                    new Object[]{Integer.valueOf(65533 - "http://ns.adobe.com/xap/1.0/".length() - 1)}));
        }
        blockSize = blockSize & 0xffff;
        // The namespace string followed by a null character is the identifier that tells an XMP
        // APP1 segment apart from an Exif APP1 segment.
        String header = StringFormatter.concatObjects(new Object[]{"http://ns.adobe.com/xap/1.0/", Character.valueOf('\0')});
        byte[] headerBytes = Encoding2.getTextEncoding().getBytes(header);

        final StreamContainer container = new StreamContainer(new MemoryStream(), true);
        try {
            final TiffBigEndianStreamWriter w = new TiffBigEndianStreamWriter(container);
            // APP1 marker
            w.write(new byte[]{(byte) 0xff, (byte) 0xe1});
            w.writeUShort(blockSize & 0xFFFF);
            // write the XMP segment header
            w.write(headerBytes);
            w.write(xmpBytes);
            return container.toBytes();
        } finally {
            container.dispose();
        }
    }

    /**
     * Writes the jpeg file.
     *
     * @param raster      The raster image.
     * @param stream      The stream.
     * @param jfif        The jfif.
     * @param exifData    The exif data.
     * @param xmpData     The xmp data.
     * @param appData     The application data.
     * @param options     The options.
     * @param sourceRect The source part of image to save as JPEG.
     */
    public static void writeJpeg(RasterImage raster, Stream stream, JFIFData jfif,
                                 JpegExifData exifData, XmpPacketWrapper xmpData, byte[] appData,
                                 JpegOptions options, Rectangle sourceRect) {
        // Frame headers store each dimension in 16 bits, so widths or heights above 65535 are
        // rejected before anything is written. The check uses the raster's size, not sourceRect.
        if (raster.getWidth() > 0xFFFF || raster.getHeight() > 0xFFFF) {
            throw new NotSupportedException(StringFormatter.format("JPEG supports maximum size dimension of {0}. Saved image is {1} x {2}",
                    new Object[]{Integer.valueOf(0xFFFF), Integer.valueOf(raster.getWidth()),
                            Integer.valueOf(raster.getHeight())}));
        }

        final DataWriter writer = new DataWriter(stream);
        try {
            // write start of image
            writeStartOfImage(writer);
            // Resolution settings in options override any Exif resolution, as whole-number
            // rationals over 1. Exif data is created when missing, which forces an Exif segment
            // into the output.
            if (options.getResolutionSettings() != null) {
                if (exifData == null) {
                    exifData = new JpegExifData();
                }
                exifData.setXResolution(new TiffRational(TypeHelper.castToLong(options.getResolutionSettings().getHorizontalResolution()),
                        1L));
                exifData.setYResolution(new TiffRational(TypeHelper.castToLong(options.getResolutionSettings().getVerticalResolution()),
                        1L));
                switch (options.getResolutionUnit()) {
                    case 0:
                        // Exif: no absolute unit
                        exifData.setResolutionUnit(1);
                        break;
                    case 1:
                        // Exif: inches
                        exifData.setResolutionUnit(2);
                        break;
                    case 2:
                        // Exif: centimeters
                        exifData.setResolutionUnit(3);
                        break;
                    default:
                        throw new NotSupportedException(StringFormatter.concat(new String[]{"Unsupported resolution unit ",
                                EnumExtensions.toString(ResolutionUnit.class, options.getResolutionUnit())}));
                }
            }
            // JFIF segment
            if (jfif != null) {
                // JFIF is written before Exif, XMP, the comment and App13, in that order.
                JFIFData.write(jfif, writer);
            }

            // A one-element array serves as an out parameter, so that applyQualitySetting can swap
            // a null packet for a new one.
            XmpPacketWrapper[] xmpPacket = new XmpPacketWrapper[]{xmpData};
            // After this step xmpData is never null, so this method always writes an XMP segment
            // carrying the quality value.
            applyQualitySetting(xmpPacket, options);
            xmpData = xmpPacket[0];

            // Exif segment
            writeExifSegment(writer, exifData);
            // XMP segment
            writeXmpSegment(writer, xmpData);
            //Writing comment segment
            if (!StringFormatter.isNullOrEmpty(options.getComment())) {
                writeCommentSegment(writer, options.getComment());
            }
            // appData becomes the payload of an App13Segment, written after the comment and before
            // any color-profile segments.
            if (appData != null) {
                App13Segment seg = new App13Segment();
                seg.setPayload(appData);
                seg.write(stream);
            }

            int colorType = options.getColorType();
            // color types 2 (CMYK) and 3 (YCCK) need a CMYK profile
            if (colorType == 2 || colorType == 3) {
                // This first lookup of the profile stream serves only to acquire the SharedStream
                // from CompressionFactory. Locking its sync root serializes the reading and
                // chunking of the profile.
                Stream cmykProfileStream = null;

                if (options.getCmykColorProfile() != null) {
                    cmykProfileStream = options.getCmykColorProfile().getStream();
                } else {
                    cmykProfileStream = IccProfiles.getPrintingProfile().getStream();
                }
                final SharedStream sstm = CompressionFactory.getInstance().acquire(cmykProfileStream);
                try {
                    synchronized (sstm.getSyncRoot()) {
                        // Inside the lock the stream is resolved again in this order of
                        // precedence: the options CMYK profile, then the raster's own CMYK profile
                        // when the raster is a JpegImage, then the default printing profile.
                        if (options.getCmykColorProfile() != null) {
                            cmykProfileStream = options.getCmykColorProfile().getStream();
                        } else {
                            // try read profile from source for CMYK & YCCK sources
                            JpegImage jpegImage = TypeHelper.safeCast(raster, JpegImage.class);
                            if (jpegImage != null && jpegImage.getCmykColorProfile() != null) {
                                cmykProfileStream = jpegImage.getCmykColorProfile().getStream();
                            } else {
                                // default profile is needed to write CMYK jpegs
                                cmykProfileStream = IccProfiles.getPrintingProfile().getStream();
                            }
                        }

                        // write the CMYK profile as ICC chunks
                        IccProfileChunker.writeIccChunks(cmykProfileStream, stream);

                        // write adobe marker
                        AdobeSegment adobeMarker = new AdobeSegment();
                        // Version 100 with both flag words zero. The transform byte is the only
                        // field that differs between YCCK and CMYK output.
                        adobeMarker.setVersion(100);
                        adobeMarker.setFlags0(0);
                        adobeMarker.setFlags1(0);
                        if (colorType == 3) {
                            // YCCK transform
                            adobeMarker.setTransform((byte) 2);
                        } else {
                            adobeMarker.setTransform((byte) 0);
                        }

                        AdobeSegment.writeAdobeSegment(stream, adobeMarker);

                        // keep the used profiles in the options
                        options.setCmykColorProfile(new StreamSource(cmykProfileStream));
                        if (options.getRgbColorProfile() == null) {
                            options.setRgbColorProfile(IccProfiles.getSrgbProfile());
                        }
                    }
                } finally {
                    CompressionFactory.getInstance().release(sstm);
                }
            } else if (colorType == 4) {
                // write adobe marker for RGB
                AdobeSegment adobeMarker = new AdobeSegment();
                adobeMarker.setVersion(100);
                adobeMarker.setFlags0(0);
                adobeMarker.setFlags1(0);
                adobeMarker.setTransform((byte) 0);
                AdobeSegment.writeAdobeSegment(stream, adobeMarker);
            }

            switch (options.getCompressionType()) {
                case 0:
                case 1:
                    // baseline and progressive
                    writeDctFrame(raster, options, writer, sourceRect);
                    break;
                case 2:
                    // lossless
                    writeLosslessFrame(raster, options, writer, sourceRect);
                    break;
                case 3:
                    // JPEG-LS
                    writeJpegLsFrame(raster, options, writer, sourceRect);
                    break;
                default:
                    // Any other compression type throws only after the header segments are already
                    // in the stream. The finally block still closes the writer.
                    throw new ArgumentException();
            }

            // The end-of-image marker is written only when the frame writer returns normally.
            writeEndOfImage(writer);
        } finally {
            writer.close();
        }
    }

    /**
     * Puts the quality into a generic XMP package stored under a fixed key, creating the packet
     * and the package when absent. For example, quality 75 is stored as "75".
     */
    private static void applyQualitySetting(XmpPacketWrapper[] xmpPacket, JpegOptions options) {
        if (xmpPacket[0] == null) {
            xmpPacket[0] = new XmpPacketWrapper();
        }
        XmpGenericPackage xmpQuality = TypeHelper.safeCast(xmpPacket[0].getPackage("https://products.aspose.com/imaging/"),
                XmpGenericPackage.class);
        if (xmpQuality == null) {
            xmpQuality = new XmpGenericPackage();
            xmpPacket[0].addPackage(xmpQuality);
        }
        xmpQuality.setQuality(IntParser.toString(options.getQuality()));
    }

    private static void writeDctFrame(RasterImage raster, JpegOptions options, DataWriter writer, Rectangle sourceRect) {
        final RawDataSettings rds = new RawDataSettings();
        // Passing true enforces 8 or 12 bits per channel, so other depths throw before any frame
        // data is produced.
        PixelDataFormat pixelFormat = getDctPixelFormat(options.getColorType(), options.getBitsPerChannel() & 0xFF, true);

        // The frame starts at the origin with sourceRect's size, so encoder coordinates are
        // relative to sourceRect rather than to the raster.
        final Rectangle frame = new Rectangle(0, 0, sourceRect.getWidth(), sourceRect.getHeight());
        boolean complete = false;
        List tables = null;
        ColorComponentData prevComponents = null;
        // Starts in state 2. Each pass builds an encoder and frame writer for the current state,
        // feeds all samples through them, and then reads the next state.
        int state = 2;
        // encoding passes are repeated until the frame writer reports the final state 1
        while (!complete) {
            // Each pass gets a new encoder, which is given the tables copied from an earlier
            // state-0 pass (or null) and disposed at the end of that pass.
            final JpegEncoder encoder = new JpegEncoder(frame, options, writer, pixelFormat, state, tables, raster.getBufferSettings());
            try {
                final FrameWriter dataWriter = new FrameWriter(writer, options, frame, pixelFormat, encoder, state, prevComponents);
                rds.setPixelDataFormat(pixelFormat);
                // Only the part of sourceRect inside the raster is read. If the intersection is
                // empty, no samples are loaded, but the frame writer is still finished.
                Rectangle interceptedRect = Rectangle.intersect(raster.getBounds(), sourceRect);
                if (interceptedRect.getWidth() > 0 && interceptedRect.getHeight() > 0) {
                    // Raw samples are used only when the raster has raw data whose bits per pixel
                    // match the target format and the output is not YCCK. Otherwise pixels are
                    // decoded to ARGB and converted.
                    if (raster.isRawDataAvailable() && rds.getPixelDataFormat().getBitsPerPixel() == raster.getRawDataFormat().getBitsPerPixel() && options.getColorType() != 3) {
                        // load samples from raw data
                        rds.setColorPalette(null);
                        rds.setCustomColorConverter(raster.getRawCustomColorConverter());
                        rds.setFallbackIndex(raster.getRawFallbackIndex());
                        rds.setIndexedColorConverter(raster.getRawIndexedColorConverter());
                        // The line size is the width times the channel count. For example, a
                        // 640-pixel-wide RGB region gives 640 × 3 = 1920.
                        rds.setLineSize(sourceRect.getWidth() * rds.getPixelDataFormat().getChannelsCount());
                        final InterlacedRawDataLoader rawLoader = new InterlacedRawDataLoader(raster, rds, sourceRect, dataWriter);
                        try {
                            raster.loadRawData(interceptedRect, interceptedRect, rds, rawLoader);
                        } finally {
                            rawLoader.dispose();
                        }
                    } else {
                        // load samples from pixels
                        JpegPixelLoader lossyLoader = JpegPixelLoader.createLoader(dataWriter, options);
                        final InterlacedArgb32Loader interlacedLoader = new InterlacedArgb32Loader(raster, sourceRect, lossyLoader,
                                raster.getPalette());
                        try {
                            IPartialArgb32PixelLoader loader = interlacedLoader;
                            // A transparent color is swapped for the background color before
                            // encoding. Here only hasTransparentColor is tested, while the
                            // lossless and JPEG-LS writers also require hasBackgroundColor.
                            if (raster.hasTransparentColor()) {
                                loader = new ReplacingPixelLoader(raster.getTransparentColor().toArgb(),
                                        raster.getBackgroundColor().toArgb(), loader);
                            }
                            // When alpha is present and preblending is on, a white tint loader
                            // becomes the outermost wrapper around the pixel chain.
                            if (raster.hasAlpha() && options.getPreblendAlphaIfPresent()) {
                                loader = new TintPixelLoader(Color.getWhite().toArgb(), loader);
                            }
                            raster.loadPartialPixelsInternal(interceptedRect, loader, true);
                        } finally {
                            interlacedLoader.dispose();
                        }
                    }
                }
                // Ends the pass so that the writer can report which state comes next.
                dataWriter.finish(true);

                state = dataWriter.getNextState();
                // From state 2 the components are kept for the next pass, which goes to state 0
                // when requiresExtendedDct is true and to state 1 otherwise. State 0 copies the
                // encoder tables and moves to 1, and state 1 ends the loop. Every pass reloads all
                // samples from the raster.
                if (state == 2) {
                    prevComponents = dataWriter.getComponents();
                    state = JpegEncoder.requiresExtendedDct(options) ? 0 : 1;
                } else if (state == 0) {
                    tables = encoder.copyComponentTables();
                    state = 1;
                } else if (state == 1) {
                    complete = true;
                }
            } finally {
                encoder.dispose();
            }
        }
    }

    private static void writeLosslessFrame(RasterImage raster, JpegOptions options, DataWriter writer, Rectangle sourceRect) {
        final RawDataSettings rds = new RawDataSettings();
        // Validates 2 to 8 bits per channel before the encoder is created.
        PixelDataFormat pixelFormat = getLosslessPixelFormat(options.getColorType(), options.getBitsPerChannel());

        Rectangle interceptedRect = Rectangle.intersect(raster.getBounds(), sourceRect);
        // The encoder is sized to the intersection with the raster, whereas the DCT frame uses
        // sourceRect's full size.
        final JpegEncoder2 encoder = new JpegEncoder2(new Rectangle(Point.getEmpty(), interceptedRect.getSize()), options, writer,
                raster.getBufferSettings());
        try {
            // A single pass: the partial loader feeds the encoder directly, and no state loop is
            // needed.
            final JpegLsPartialLoader loader = new JpegLsPartialLoader(writer, pixelFormat, encoder);
            rds.setPixelDataFormat(pixelFormat);
            if (interceptedRect.getWidth() > 0 && interceptedRect.getHeight() > 0) {
                if (raster.isRawDataAvailable() && rds.getPixelDataFormat().getBitsPerPixel() == raster.getRawDataFormat().getBitsPerPixel() && options.getColorType() != 3) {
                    // load samples from raw data
                    rds.setColorPalette(null);
                    rds.setCustomColorConverter(raster.getRawCustomColorConverter());
                    rds.setFallbackIndex(raster.getRawFallbackIndex());
                    rds.setIndexedColorConverter(raster.getRawIndexedColorConverter());
                    rds.setLineSize(sourceRect.getWidth() * rds.getPixelDataFormat().getChannelsCount());
                    final InterlacedRawDataLoader rawLoader = new InterlacedRawDataLoader(raster, rds, sourceRect, loader);
                    try {
                        raster.loadRawData(interceptedRect, interceptedRect, rds, rawLoader);
                    } finally {
                        rawLoader.dispose();
                    }
                } else {
                    // load samples from pixels
                    final JpegPixelLoader lossyLoader = JpegPixelLoader.createLoader(loader, options);
                    final InterlacedArgb32Loader interlacedLoader = new InterlacedArgb32Loader(raster, sourceRect, lossyLoader,
                            raster.getPalette());
                    try {
                        IPartialArgb32PixelLoader partialLoader = interlacedLoader;
                        // The transparent color is replaced only when the raster also has a
                        // background color.
                        if (raster.hasTransparentColor() && raster.hasBackgroundColor()) {
                            partialLoader = new ReplacingPixelLoader(raster.getTransparentColor().toArgb(),
                                    raster.getBackgroundColor().toArgb(), partialLoader);
                        }
                        if (raster.hasAlpha() && options.getPreblendAlphaIfPresent()) {
                            partialLoader = new TintPixelLoader(Color.getWhite().toArgb(), partialLoader);
                        }
                        raster.loadPartialPixelsInternal(interceptedRect, partialLoader, true);
                    } finally {
                        interlacedLoader.dispose();
                    }
                }
            }
        } finally {
            // The encoder is disposed even when loading samples throws.
            encoder.dispose();
        }
    }

    private static void writeJpegLsFrame(RasterImage raster, JpegOptions options, DataWriter writer, Rectangle sourceRect) {
        PixelDataFormat pixelFormat = getJpegLsPixelFormat(options.getColorType(), options.getBitsPerChannel());

        Rectangle interceptedRect = Rectangle.intersect(raster.getBounds(), sourceRect);

        // The scale is the intersection size. The point transform, interleave mode and preset come
        // from the JPEG-LS options, and the bit depth comes from the unsigned bits-per-channel
        // byte.
        ComponentParameters componentParameters = new ComponentParameters();
        componentParameters.setHorizontalScale(interceptedRect.getWidth());
        componentParameters.setVerticalScale(interceptedRect.getHeight());
        componentParameters.setPointTransform(options.getJpegLsAllowedLossyError());
        componentParameters.setInterleaveMode(options.getJpegLsInterleaveMode());
        componentParameters.setPresetParameters(options.getJpegLsPreset());
        componentParameters.setBitDepth(options.getBitsPerChannel() & 0xFF);
        componentParameters.setComponentCount(pixelFormat.getChannelsCount());
        byte[] hf = options.getHorizontalSampling();
        byte[] vf = options.getVerticalSampling();
        final byte[] hfactors = new byte[componentParameters.getComponentCount()];
        final byte[] vfactors = new byte[componentParameters.getComponentCount()];
        // A factor of 1 is used for every component when options hold no sampling array. Otherwise
        // each array needs at least as many entries as components, for example 3 for RGB.
        for (int i = 0; i < componentParameters.getComponentCount(); i++) {
            hfactors[i] = hf == null ? 1 : hf[i];
            vfactors[i] = vf == null ? 1 : vf[i];
        }

        componentParameters.setHorizontalFactors(hfactors);
        componentParameters.setVerticalFactors(vfactors);
        // The scaled extents depend on the factors, so they are computed only after both factor
        // arrays are set.
        componentParameters.computeScaledExtents();
        // The tile loader covers the intersection at the origin and receives the samples through
        // the raw or pixel path below.
        final JpegLsTileLoader loader = new JpegLsTileLoader(writer, componentParameters,
                new Rectangle(Point.getEmpty(), interceptedRect.getSize()), raster.getBufferSettings());
        try {
            final RawDataSettings rds = new RawDataSettings();
            rds.setPixelDataFormat(pixelFormat);
            if (interceptedRect.getWidth() > 0 && interceptedRect.getHeight() > 0) {
                if (raster.isRawDataAvailable() && rds.getPixelDataFormat().getBitsPerPixel() == raster.getRawDataFormat().getBitsPerPixel() && options.getColorType() != 3) {
                    // load samples from raw data
                    rds.setColorPalette(null);
                    rds.setCustomColorConverter(raster.getRawCustomColorConverter());
                    rds.setFallbackIndex(raster.getRawFallbackIndex());
                    rds.setIndexedColorConverter(raster.getRawIndexedColorConverter());
                    rds.setLineSize(sourceRect.getWidth() * rds.getPixelDataFormat().getChannelsCount());
                    final InterlacedRawDataLoader rawLoader = new InterlacedRawDataLoader(raster, rds, sourceRect, loader);
                    try {
                        raster.loadRawData(interceptedRect, interceptedRect, rds, rawLoader);
                    } finally {
                        rawLoader.dispose();
                    }
                } else {
                    // load samples from pixels
                    final JpegPixelLoader jpegLoader = JpegPixelLoader.createLoader(loader, options);
                    final InterlacedArgb32Loader interlacedLoader = new InterlacedArgb32Loader(raster, sourceRect, jpegLoader,
                            raster.getPalette());
                    try {
                        IPartialArgb32PixelLoader partialLoader = interlacedLoader;
                        if (raster.hasTransparentColor() && raster.hasBackgroundColor()) {
                            partialLoader = new ReplacingPixelLoader(raster.getTransparentColor().toArgb(),
                                    raster.getBackgroundColor().toArgb(), partialLoader);
                        }
                        if (raster.hasAlpha() && options.getPreblendAlphaIfPresent()) {
                            partialLoader = new TintPixelLoader(Color.getWhite().toArgb(), partialLoader);
                        }
                        raster.loadPartialPixelsInternal(interceptedRect, partialLoader, true);
                    } finally {
                        interlacedLoader.dispose();
                    }
                }
            }
        } finally {
            // The tile loader is disposed even when loading fails.
            loader.dispose();
        }
    }

    private static PixelDataFormat getDctPixelFormat(int colorType, int bitsPerChannel, boolean validateBPChannel) {
        // The check applies only when validateBPChannel is true. Reading paths pass false so that
        // formats with other depths can still be reported.
        if (validateBPChannel && (bitsPerChannel != 8 && bitsPerChannel != 12)) {
            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per channel.");
        }

        PixelDataFormat pixelFormat;
        switch (colorType) {
            case 0:
                pixelFormat = PixelDataFormat.getGrayscale(bitsPerChannel);
                break;
            case 1:
                pixelFormat = PixelDataFormat.getYCbCr(bitsPerChannel);
                break;
            case 2:
                pixelFormat = PixelDataFormat.getCmyk(bitsPerChannel);
                break;
            case 3:
                pixelFormat = PixelDataFormat.getYcck(bitsPerChannel);
                break;
            case 4:
                pixelFormat = PixelDataFormat.getRgb(bitsPerChannel);
                break;
            default:
                throw new ArgumentOutOfRangeException("colorType");
        }
        return pixelFormat;
    }

    private static PixelDataFormat getLosslessPixelFormat(int colorType, byte bitsPerChannel) {
        // Together the two checks accept only 2 to 8 bits. For example, 12 passes the first test
        // and then fails the second, while 1 fails the first.
        if ((bitsPerChannel & 0xFF) < 2 || (bitsPerChannel & 0xFF) > 16) {
            throw new NotSupportedException("Lossless JPEG supports only 2 - 16 bits per channel");
        }
        if ((bitsPerChannel & 0xFF) > 8) {
            throw new NotSupportedException("More than 8 bits per channel is not supported yet.");
        }

        PixelDataFormat pixelFormat;
        switch (colorType) {
            case 0:
                pixelFormat = PixelDataFormat.getGrayscale(bitsPerChannel & 0xFF);
                break;
            case 1:
                pixelFormat = PixelDataFormat.getYCbCr(bitsPerChannel & 0xFF);
                break;
            case 2:
                pixelFormat = PixelDataFormat.getCmyk(bitsPerChannel & 0xFF);
                break;
            case 3:
                pixelFormat = PixelDataFormat.getYcck(bitsPerChannel & 0xFF);
                break;
            case 4:
                pixelFormat = PixelDataFormat.getRgb(bitsPerChannel & 0xFF);
                break;
            default:
                throw new ArgumentOutOfRangeException("colorType");
        }
        return pixelFormat;
    }

    private static PixelDataFormat getJpegLsPixelFormat(int colorType, byte bitsPerChannel) {
        // Same two-step range check as the lossless writer, so JPEG-LS output is limited to 2 to 8
        // bits per channel.
        if ((bitsPerChannel & 0xFF) < 2 || (bitsPerChannel & 0xFF) > 16) {
            throw new NotSupportedException("JPEG-LS supports only 2-16 bits per channel");
        }
        if ((bitsPerChannel & 0xFF) > 8) {
            throw new NotSupportedException("Only 2-8 bits per channel is supported in JPEG-LS at the moment.");
        }

        PixelDataFormat pixelFormat;
        switch (colorType) {
            case 0:
                pixelFormat = PixelDataFormat.getGrayscale(bitsPerChannel & 0xFF);
                break;
            case 1:
                pixelFormat = PixelDataFormat.getYCbCr(bitsPerChannel & 0xFF);
                break;
            case 2:
                pixelFormat = PixelDataFormat.getCmyk(bitsPerChannel & 0xFF);
                break;
            case 3:
                pixelFormat = PixelDataFormat.getYcck(bitsPerChannel & 0xFF);
                break;
            case 4:
                pixelFormat = PixelDataFormat.getRgb(bitsPerChannel & 0xFF);
                break;
            default:
                throw new ArgumentOutOfRangeException("colorType");
        }
        return pixelFormat;
    }

    /**
     * Saves the image data.
     *
     * @param stream The stream.
     */
    @Override
    protected void saveData(Stream stream) {
        // updateMetadata runs first so that a refreshed Exif DateTime is part of what gets
        // serialized.
        updateMetadata();

        // The whole image bounds serve as sourceRect, so the full image is saved with the current
        // metadata and appSegmentData.
        writeJpeg(this, stream, getJfif(), getExifData(), this.getXmpData(), appSegmentData, options, getBounds());
    }

    /**
     * Updates the dimensions.
     *
     * @param newWidth  The new width.
     * @param newHeight The new height.
     */
    @Override
    protected void updateDimensions(int newWidth, int newHeight) {
        // Only records the new size. Loaders and options are left as they are.
        this.width = newWidth;
        this.height = newHeight;
    }

    private static void writeExifSegment(StreamContainer writer, JpegExifData exifData) {
        // Null Exif data writes nothing. The non-null path can still throw JpegException when the
        // data is too large for one segment.
        if (exifData == null) {
            return;
        }

        byte[] data = buildExifSegment(exifData);
        writer.write(data, 0, data.length);
    }

    private static void writeXmpSegment(StreamContainer writer, XmpPacketWrapper xmpData) {
        // Null XMP writes nothing, but writeJpeg never passes null because applyQualitySetting
        // fills it in first.
        if (xmpData == null) {
            return;
        }

        byte[] data = buildXmpSegment(xmpData);
        writer.write(data, 0, data.length);
    }

    /**
     * Write SOI to the file.
     */
    private static void writeStartOfImage(StreamContainer writer) {
        writer.writeByte((byte) -1); // 0xff
        writer.writeByte((byte) -40); // 0xd8
    }

    /**
     * Write EOI to the file.
     */
    private static void writeEndOfImage(DataWriter writer) {
        writer.writeByte((byte) -1); // 0xff
        writer.writeByte((byte) -39); // 0xd9
    }

    private static void writeCommentSegment(StreamContainer writer, String comment) {
        if (StringFormatter.isNullOrEmpty(comment)) {
            return;
        }

        // The length field counts the comment bytes plus the 2-byte length field. For example, a
        // 10-byte comment gives 12, and a 14-byte segment with the marker.
        byte[] commentBytes = Encoding2.getTextEncoding().getBytes(comment);

        // The segment is built in memory and copied to the writer in a single write. The temporary
        // container is disposed in finally.
        final StreamContainer container = new StreamContainer(new MemoryStream(), true);
        try {
            final TiffBigEndianStreamWriter w = new TiffBigEndianStreamWriter(container);
            // COM marker
            w.write(new byte[]{(byte) 0xFF, (byte) 0xFE});
            w.writeUShort((commentBytes.length + 2) & 0xFFFF);
            w.write(commentBytes);
            byte[] segment = container.toBytes();
            writer.write(segment, 0, segment.length);
        } finally {
            container.dispose();
        }
    }

    private void initFromSource(DisposableRasterImage source) {
        // The dimensions come from the loader's underlying image rather than from any header
        // values.
        applyLoader(source, source.getImage().getWidth(), source.getImage().getHeight());
    }

    private void applyLoader(IRasterImageArgb32PixelLoader dataLoader, int width, int height) {
        // The loader is set first. Then options are replaced by a fresh instance, which discards
        // any earlier settings and metadata on this image.
        setDataLoader(dataLoader);
        this.width = width;
        this.height = height;
        this.options = new JpegOptions();
        final JpegRasterLoader jpegLoader = TypeHelper.safeCast(dataLoader, JpegRasterLoader.class);

        if (jpegLoader != null) {
            // 3: JPEG-LS source
            if (jpegLoader.getSourceKind() == 3) {
                ScanHeader sh = jpegLoader.getRasterData().getScanHeader();
                this.options.setJpegLsAllowedLossyError(sh.spectralStart & 0xFF);
                this.options.setJpegLsInterleaveMode(sh.spectralEnd);
                this.options.setJpegLsPreset(jpegLoader.getRasterData().getJpegLsPreset());
            }

            byte[] hf;
            byte[] vf;
            // Sampling factors are copied per frame component, so a later save repeats the
            // source's subsampling unless the caller changes it.
            FrameComponent[] components = jpegLoader.getRasterData().getFrameHeader().getComponents();
            hf = new byte[components.length];
            vf = new byte[components.length];
            for (int i = 0; i < components.length; i++) {
                hf[i] = components[i].getHorizontalSampling();
                vf[i] = components[i].getVerticalSampling();
            }
            this.options.setHorizontalSampling(hf);
            this.options.setVerticalSampling(vf);
            // The source kind doubles as the compression type. For example, a JPEG-LS source (3)
            // is saved through writeJpegLsFrame by default.
            this.options.setCompressionType(jpegLoader.getSourceKind());
        }

        // When the loader wraps a JpegImage, its Exif, comment, JFIF and XMP are carried over, so
        // a converted image keeps its metadata.
        final DisposableRasterImage disposableLoader = TypeHelper.safeCast(dataLoader, DisposableRasterImage.class);
        if (disposableLoader != null && disposableLoader.getImage() != null) {
            final JpegImage img = TypeHelper.safeCast(disposableLoader.getImage(), JpegImage.class);
            if (img != null) {
                this.options.setExifData(img.getExifData());
                this.options.setComment(img.getComment());
                this.options.setJfif(img.getJfif());
                this.options.setXmpData(img.getXmpData());
            }
        }
    }

    /**
     * Public entry point to the private pixel-loader constructor. It throws for pixelFormat codes
     * outside 0, 1, 3, 4 and 5.
     */
    public static JpegImage createFromPixels(int width, int height, int pixelFormat, IRasterImageArgb32PixelLoader dataLoader) {
        return new JpegImage(width, height, pixelFormat, dataLoader);
    }
}
