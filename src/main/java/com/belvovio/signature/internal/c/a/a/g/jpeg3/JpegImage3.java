/*
 * Builds and serializes JPEG raster images, either empty at a given size or backed by an image
 * source whose frame layout and metadata are copied into a JpegOptions2 held by the image.
 * Metadata getters and setters all delegate to that options object under the inherited operation
 * lock. Saving goes through processStream, which stamps a date and calls the static writeImage.
 * writeImage emits the start marker, metadata segments, optional colour-profile and Adobe
 * segments, one of three pixel encoders chosen by the options, and the end marker. Replaced
 * thumbnails and Exif disposables are queued and released together when managed resources are
 * released.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.imaging.engine.core.Color2;
import com.belvovio.signature.internal.drawing.text.ColorModel2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.color.ColorSpaceHandle;
import com.belvovio.signature.internal.imaging.engine.core.common.exceptions.ImagingException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.endian.BigEndianDataWriter;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.imaging.engine.core.impl.errors.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.core.impl.errors.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.impl.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.engine.core.impl.errors.NotSupportedException3;
import com.belvovio.signature.internal.imaging.engine.core.impl.exif.ExifData2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.AlphaColorOverlay;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSpaces;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InterlacedByteFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InterlacedIntFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.MeasureUnit;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ProcessorWrapper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ReplacingFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.ScanBuffer;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.ScanIterator;
import com.belvovio.signature.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.jpeg.rdopt.QuantizationTables;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.imaging.engine.core.runtime.ClassNames;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.imaging.engine.core.runtime.io.Stream2;
import com.belvovio.signature.internal.imaging.engine.core.types.colorspace.ColorSpace2;
import com.belvovio.signature.internal.tiff.LongRational;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

import java.util.Iterator;

/**
 * JPEG raster image
 */
public final class JpegImage3 extends RasterImage2 {
    /**
     * Images that were replaced through setExif or setJfif, or detached at release time, are held
     * here until releaseManagedResources disposes them, so replacing metadata never disposes an
     * image immediately.
     */
    private final ItemList2<Image2> disposables = new ItemList2<>();
    private int width;
    private int height;
    private boolean progressive;
    /**
     * Current colour space handle, kept separately from iccColorSpace; writeImage reads only the
     * ICC handle when choosing a profile to embed.
     */
    private ColorSpaceHandle colorSpace;
    private ColorSpaceHandle iccColorSpace;
    // property - JpegOptions
    private JpegOptions2 jpegData;
    /**
     * Extra segment bytes that processStream passes to writeImage as appData; null means no extra
     * segment is written.
     */
    private byte[] rawData;

    // Create empty jpg image
    public JpegImage3(int imageWidth, int imageHeight) {
        // Delegates with a freshly constructed default options object, so an empty image gets the
        // options defaults.
        this(new JpegOptions2(), imageWidth, imageHeight);
    }

    /**
     * Initializes a new instance of the {@link JpegImage3} class.
     *
     * @param options   The options.
     * @param newWidth  Width of the image.
     * @param newHeight Height of the image.
     * @internal
     */
    public JpegImage3(JpegOptions2 options, int newWidth, int newHeight) {
        this.jpegData = options;
        this.width = newWidth;
        this.height = newHeight;
    }

    /**
     * Used only through create; applyResize must run first because it assigns jpegData, which the
     * switch below then updates.
     */
    private JpegImage3(int imageWidth, int imageHeight, ColorModel2 colorModel, ImageSource source) {
        // set image data
        applyResize(source, imageWidth, imageHeight);
        // Maps the requested colour model onto the options colour model, for example Bgr becomes
        // Rgb; any model not listed fails with an out-of-range error after the source has already
        // been attached.
        switch (colorModel) {
            case Grayscale:
                this.jpegData.setColorModel(ColorSpace2.Grayscale);
                break;
            case Bgr:
                this.jpegData.setColorModel(ColorSpace2.Rgb);
                break;
            case YCbCr:
                this.jpegData.setColorModel(ColorSpace2.YCbCr);
                break;
            case Cmyk:
                this.jpegData.setColorModel(ColorSpace2.Cmyk);
                break;
            case Ycck:
                this.jpegData.setColorModel(ColorSpace2.Ycck);
                break;
            default:
                throw new ArgumentOutOfRangeException2("pixelFormat");
        }
    }

    @Override
    public long getHeaderSize() {
        return 8;
    }

    /**
     * Gets the JPEG options.
     *
     * @return The options.
     */
    public JpegOptions2 getJpegData() {
        return jpegData;
    }

    @Override
    public int getBitsPerPixel() {
        // Always 8 bits times the channel count, whatever the precision, for example 3 channels
        // give 24 and 4 channels give 32.
        return 8 * this.getPixelFormat().getChannelCount();
    }

    /**
     * Despite its name this returns the stored comment text; applyResize uses it to copy the
     * comment from a wrapped source image.
     */
    public String registerCache() {
        synchronized (this.operationLock) {
            return jpegData.getComment();
        }
    }

    /**
     * Sets the comment.
     *
     * @param comment The value.
     */
    public void setComment(String comment) {
        synchronized (this.operationLock) {
            jpegData.setComment(comment);
        }
    }

    /**
     * Gets the Exif Data.
     *
     * @return Exif Data.
     */
    public ExifData2 getExif() {
        synchronized (this.operationLock) {
            // The Exif data is stored in the options under the sampling property; getExif and
            // setExif are the only readers and writers here.
            return jpegData.getSampling();
        }
    }

    /**
     * Sets the Exif.
     *
     * @param exif The value.
     */
    public void setExif(ExifData2 exif) {
        synchronized (this.operationLock) {
            // The previous Exif's disposable is queued before it is overwritten, so it can still
            // be released when this image releases its resources.
            if ((jpegData != null) && (jpegData.getSampling() != null)) {
                if (jpegData.getSampling().getDisposable() != null) {
                    disposables.addItem(jpegData.getSampling().getDisposable());
                }
            }
            // With a null options object the new value is silently dropped rather than stored.
            if (jpegData != null)
                jpegData.setSampling(exif);
        }
    }

    @Override
    public XmpMetadata getXmp() {
        synchronized (this.operationLock) {
            return jpegData.getXmpMetadata();
        }
    }

    @Override
    public void setXmp(XmpMetadata value) {
        synchronized (this.operationLock) {
            jpegData.setXmpMetadata(value);
        }
    }

    @Override
    public int getHeight4() {
        return height;
    }

    @Override
    public double getHorizontalDpi() {
        synchronized (this.operationLock) {
            // Exif resolution is preferred only when both X and Y resolutions are present;
            // otherwise the JFIF density is used, and 72 is the fallback when neither exists.
            if (getExif() != null && getExif().getXResolution() != null && getExif().getYResolution() != null)
                return getExif().getXResolution().getValueD();
            if (getJfif() != null)
                return getJfif().getDensityX();
            return 72;
        }
    }

    /**
     * Gets the JFIF segment.
     *
     * @return The JFIF.
     */
    public JfifSegment getJfif() {
        synchronized (this.operationLock) {
            return jpegData.getHeader();
        }
    }

    /**
     * Sets the JFIF segment.
     *
     * @param value The value.
     */
    public void setJfif(JfifSegment value) {
        synchronized (this.operationLock) {
            if ((jpegData != null) && (jpegData.getHeader() != null) && (jpegData.getHeader().getThumbnail() != null)) {
                disposables.addItem(jpegData.getHeader().getThumbnail());
            }
            if (jpegData != null)
                jpegData.setHeader(value);
        }
    }

    @Override
    public PixelFormat2 getPixelFormat() {
        synchronized (this.operationLock) {
            // The precision is a signed byte, so masking with 0xff turns it into 0 to 255 before
            // validation, for example stored byte -8 would become 248 and be rejected.
            return toPixelFormat(jpegData.getColorModel(), jpegData.getPrecision() & 0xff);
        }
    }

    @Override
    public double getVerticalDpi() {
        synchronized (this.operationLock) {
            // Same precedence as getHorizontalDpi: the Y resolution from Exif only when both Exif
            // resolutions exist, then JFIF density, then 72.
            if (getExif() != null && getExif().getXResolution() != null && getExif().getYResolution() != null)
                return getExif().getYResolution().getValueD();
            if (getJfif() != null)
                return getJfif().getDensityY();
            return 72;
        }
    }

    @Override
    public int getWidth4() {
        return width;
    }

    /**
     * Gets the image ColorSpace
     *
     * @return Color space handle
     */
    public ColorSpaceHandle getColorSpace() {
        synchronized (this.operationLock) {
            return this.colorSpace;
        }
    }

    /**
     * Sets the image ColorSpace profile
     *
     * @param value Color space handle
     */
    public void setColorSpace(ColorSpaceHandle value) {
        synchronized (this.operationLock) {
            this.colorSpace = value;
        }
    }

    /**
     * Gets original ICC profile for image
     *
     * @return Color space handle
     */
    public ColorSpaceHandle getIccColorSpace() {
        synchronized (this.operationLock) {
            return this.iccColorSpace;
        }
    }

    /**
     * Sets original ICC profile for image
     *
     * @param value Color space handle
     */
    public void setIccColorSpace(ColorSpaceHandle value) {
        synchronized (this.operationLock) {
            this.iccColorSpace = value;
        }
    }


    public boolean isProgressive() {
        return progressive;
    }

    /**
     * Sets the raw application segment data written on save.
     *
     * @param value The value.
     * @internal
     */
    public final void setRawData(byte[] value) {
        // The array reference is stored as given and is written as an extra segment on the next
        // save.
        rawData = value;
    }

    @Override
    protected boolean isLosslessMode(int value) {
        // Values 1 and 2 count as lossless here; every other value is decided by the base class.
        if (value != 2 && value != 1) {
            return super.isLosslessMode(value);
        }
        return true;
    }

    @Override
    protected void releaseManagedResources() {
        // Both thumbnails are moved into the disposables list and detached from their metadata
        // objects, so they are disposed exactly once below and the metadata no longer refers to
        // them.
        ExifData2 exif = getExif();
        if ((exif != null) && (exif.getDisposable() != null)) {
            disposables.addItem(exif.getDisposable());
            exif.setThumbnail(null);
        }

        JfifSegment jfif = getJfif();
        if ((jfif != null) && (jfif.getThumbnail() != null)) {
            disposables.addItem(jfif.getThumbnail());
            jfif.setThumbnail(null);
        }

        // Every queued entry that implements Disposable is disposed; entries that do not are
        // skipped.
        Iterator<Image2> iterator = disposables.iterator();
        try {
            while (iterator.hasNext()) {
                Disposable disposable = TypeUtils.tryCast((Image2) iterator.next(), Disposable.class);
                if (disposable != null) disposable.dispose();
            }
        } finally {
            {
                // The iterator itself is disposed only when its type implements Disposable, and
                // this runs even if disposing an entry throws.
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        // The base class releases its own resources only after all queued images are gone.
        super.releaseManagedResources();
    }

    @Override
    protected void stampDateTime() {
        // The date stamp is written only when applyCameraDefaults returns true; when no Exif
        // exists yet a new one is created and attached through setExif.
        if (applyCameraDefaults()) {
            try {
                ExifData2 stamped = getExif();
                if (stamped == null) stamped = new ExifData2();
                DateTime2 now = DateTime2.now();
                // The timestamp uses a four-digit year and two-digit month, day, hour, minute and
                // second, separated by colons in the date part and a space before the time.
                stamped.setDateTime(StringUtils
                    .format("{0:D4}:{1:D2}:{2:D2} {3:D2}:{4:D2}:{5:D2}", now.getYear(), now.getMonth(), now.getDay(),
                        now.getHour(), now.getMinute(), now.getSecond()));
                setExif(stamped);
            } catch (RuntimeException ex) {
                Debug2.logLine(StringUtils.concat("Exception on WaveletMap.Duplicate: ", ex.toString()));
            }
        }
        // The base stamp always runs, whether or not the Exif stamp succeeded.
        super.stampDateTime();
    }

    public static byte[] toExifSegment(ExifData2 exif) {
        byte[] data = exif.getBytes();
        // The segment length field is an unsigned 16-bit value that also counts 8 header bytes, so
        // 65527 payload bytes are the most that fit: 65527 plus 8 equals 65535.
        if (data.length > 65527) {
            throw new ImagingException(
                    "Exif segment is excessively big to be stored in jpeg file. Consider JpegExifData.serializeExifData() method for result data size estimation.");
        }

        // The segment is assembled in a memory buffer so the whole array can be returned; the
        // buffer is disposed on every path.
        StreamSlice stream = new StreamSlice(new MemoryStream2(), true);
        try {
            BigEndianDataWriter writer = new BigEndianDataWriter(stream);
            writer.write(new byte[]{-1, -31});
            // Length covers the two length bytes, the six identifier bytes and the payload, for
            // example a 1000-byte Exif payload gives 1008.
            writer.writeUShort(data.length + 8 & 65535);
            writer.write(new byte[]{69, 120, 105, 102, 0, 0});
            writer.write(data);

            return stream.toBytes();
        } finally {
            stream.dispose();
        }
    }

    /**
     * Convert the XMP metadata to segment
     *
     * @param xmpData The XMP metadata
     * @return Bytes array for segment
     */
    public static byte[] toXmpSegment(XmpMetadata xmpData) {
        // Unlike writeXmpSegment, which skips null, this method rejects null input.
        if (xmpData == null) {
            throw new ArgumentNullException2("xmpData");
        }

        String xml = xmpData.toXml();
        byte[] bytes = AsciiEncoding.getInstance().getBytes(xml);
        // Prefix is the namespace identifier plus its terminating zero byte written below.
        int prefix = "http://ns.adobe.com/xap/1.0/".length() + 1;
        // Segment length counts the XML bytes, the two length bytes and the prefix, for example
        // 1000 XML bytes give 1002 plus the prefix.
        int wholeLength = bytes.length + 2 + prefix;
        // The limit subtracts the prefix from 65533, so the check compares the full length against
        // that reduced bound.
        int maxSizeLengtn = 65533 - prefix;
        // we can't save XMP greater than 64Kb
        if (wholeLength > maxSizeLengtn) {
            throw new ImagingException(
                    StringUtils.format("XMP could not be grater than {0} bytes", (Integer) (maxSizeLengtn)));
        }

        // The masked value fits the 16-bit length field written after the marker.
        int wholeLength2Bytes = wholeLength & 65535;
        // The namespace is followed by a zero character so readers can find where the XML starts;
        // its byte count matches the prefix computed above.
        String xmpNamespace = StringUtils
                .concat("http://ns.adobe.com/xap/1.0/", Character.valueOf((char) 0));
        byte[] xmpNamespaceBytes = AsciiEncoding.getInstance().getBytes(xmpNamespace);
        StreamSlice stream = new StreamSlice(new MemoryStream2(), true);
        try {
            BigEndianDataWriter writer = new BigEndianDataWriter(stream);
            writer.write(new byte[]{-1, -31});
            writer.writeUShort(wholeLength2Bytes & 65535);
            writer.write(xmpNamespaceBytes);
            writer.write(bytes);

            return stream.toBytes();
        } finally {
            stream.dispose();
        }
    }

    // Write image into JPEG buffer
    public static void writeImage(RasterImage3 raster, Stream2 output, JfifSegment jfif, ExifData2 exif,
                                  XmpMetadata xmp, byte[] appData, JpegOptions2 options, Rectangle2 bounds) {
        // All segments are written through this wrapper and it is closed in the finally block,
        // even when an encoder throws.
        JpegOutputStream out = new JpegOutputStream(output);
        try {
            // Segment order is fixed: start marker, JFIF, Exif, XMP, comment, extra data, colour
            // profile and Adobe marker, pixel scans, then end marker.
            writeSoi(out);
            // Resolution settings in the options override the Exif resolution and create an Exif
            // block if none was passed, so an image without Exif still gets one on save.
            if (options.getResolutionInfo() != null) {
                if (exif == null)
                    exif = new ExifData2();
                // Resolutions become whole-number rationals with denominator 1, so a fractional
                // value is converted through TypeUtils.toLong before storing.
                exif.setXResolution(new LongRational(TypeUtils.toLong(options.getResolutionInfo().getHorizontalResolution()), 1));
                exif.setYResolution(new LongRational(TypeUtils.toLong(options.getResolutionInfo().getVerticalResolution()), 1));
                // The options version selects the Exif resolution unit: 0 gives unit 1, 1 gives 2,
                // 2 gives 3; any other value aborts the save.
                switch (options.getVersion()) {
                    case 0:
                        exif.setResolutionUnit(1);
                        break;
                    case 1:
                        exif.setResolutionUnit(2);
                        break;
                    case 2:
                        exif.setResolutionUnit(3);
                        break;
                    default:
                        throw new NotSupportedException3(
                                StringUtils.concat("Unsupported resolution unit ",
                                        ClassNames.toString(MeasureUnit.class, options.getVersion())));
                }
            }
            if (jfif != null) {
                JfifSegment.write(jfif, out);
            }

            // Each helper returns without writing when its metadata is null.
            writeExifSegment(out, exif);
            writeXmpSegment(out, xmp);

            // An empty or null comment produces no comment segment.
            if (!StringUtils.isNullOrEmpty(options.getComment())) {
                String jfifComment = options.getComment();
                writeComment(out, jfifComment);
            }

            // Extra segment bytes are written to the underlying output stream rather than through
            // the wrapper.
            if (appData != null) {
                AppSegment segment = new AppSegment();
                segment.setData(appData);
                segment.write(output);
            }

            // CMYK and YCCK output embeds an ICC profile and an Adobe marker; RGB gets only an
            // Adobe marker; other colour models get neither.
            ColorSpace2 colorSpace = options.getColorModel();
            if (colorSpace == ColorSpace2.Ycck || colorSpace == ColorSpace2.Cmyk) {
                // This first choice of stream only selects the synchronization state; the profile
                // actually written is chosen again inside the lock.
                Stream2 iccProfile =
                        options.getIccColorSpaceHandle() != null ? options.getIccColorSpaceHandle().getStream() : ColorSpaces
                                .getSrgbColorSpace().getStream();
                // The shared state is released in the finally block, so the cache entry is
                // returned even when writing the profile fails.
                ReferenceCountedStream state = StreamSyncCache.getInstance().findState(iccProfile);
                try {
                    synchronized (state.getSyncRoot()) {
                        // Profile precedence: the options ICC handle, then the source image's ICC
                        // profile if the raster is a JpegImage3, then the sRGB profile.
                        if (options.getIccColorSpaceHandle() != null)
                            iccProfile = options.getIccColorSpaceHandle().getStream();
                        else {
                            JpegImage3 jpegImg = TypeUtils.tryCast(raster, JpegImage3.class);
                            if (jpegImg != null && jpegImg.getIccColorSpace() != null)
                                iccProfile = jpegImg.getIccColorSpace().getStream();
                            else {
                                iccProfile = ColorSpaces.getSrgbColorSpace().getStream();
                            }
                        }
                        // The chosen profile is written in chunks straight to the output stream.
                        IccProfile.writeProfileChunks(iccProfile, output);

                        AdobeMarker marker = new AdobeMarker();
                        marker.setVersion(100);
                        marker.setFlags0(0);
                        marker.setFlags1(0);
                        // Transform 2 is written for YCCK and 0 for CMYK.
                        if (colorSpace == ColorSpace2.Ycck)
                            marker.setTransform((byte) 2);
                        else
                            marker.setTransform((byte) 0);
                        AdobeMarker.writeAdobeMarker(output, marker);

                        // The options end up holding the profile that was written; if the options
                        // still report no ICC colour space afterwards, a default colour space is
                        // set.
                        options.setIccColorSpace(new ColorSpaceHandle(iccProfile));
                        if (options.getIccColorSpace() == null)
                            options.setDefaultIccColorSpace(ColorSpaces.getDefaultColorSpace());
                    }
                } finally {
                    StreamSyncCache.getInstance().releaseState(state);
                }
            } else if (colorSpace == ColorSpace2.Rgb) {
                // RGB output gets an Adobe marker with transform 0 and no profile.
                AdobeMarker marker = new AdobeMarker();
                marker.setVersion(100);
                marker.setFlags0(0);
                marker.setFlags1(0);
                marker.setTransform((byte) 0);
                AdobeMarker.writeAdobeMarker(output, marker);
            }

            // Encode image data
            switch (options.getSmoothing()) {
                // The smoothing value selects the encoder: 0 and 1 run the baseline encoder, 2 the
                // lossless encoder, 3 the JPEG-LS encoder, and anything else throws before the end
                // marker is written.
                case 0:
                case 1:
                    writeBaseline(raster, options, out, bounds);
                    break;
                case 2:
                    writeLossless(raster, options, out, bounds);
                    break;
                case 3:
                    writeJpegLs(raster, options, out, bounds);
                    break;
                default:
                    throw new ArgumentException2();
            }

            writeEoi(out);
        } finally {
            // Closing the wrapper runs even on failure, after the end marker on success.
            out.close();
        }
    }

    private static void writeBaseline(RasterImage3 raster, JpegOptions2 options, JpegOutputStream out,
                                      Rectangle2 bounds) {
        RawDataSettings2 dataSettings2 = new RawDataSettings2();
        // Validates the precision: only 8 or 12 bits per channel pass this conversion.
        PixelFormat2 pixelFormat = toPixelFormat(options.getColorModel(), options.getPrecision() & 0xff);

        // The scan rectangle starts at the origin with the size of the requested bounds, while
        // pixels are read from the bounds clipped to the raster.
        Rectangle2 imageRect = new Rectangle2(0, 0, bounds.getWidth(), bounds.getHeight());

        // State carried between passes: the saved list from a multi-pass run and the quantization
        // tables from the first pass.
        ItemList2 saved = null;
        QuantizationTables savedQuantizationTables = null;
        // Encoding starts in mode 2; after each pass the processor's mode decides the next one, so
        // a multi-pass run goes 2, 0, 1 and a single-pass run goes 2, 1.
        int mode = 2;
        boolean emitSos = true;

        while (emitSos) {
            // Execute Baseline encoder
            ScanIterator scanIterator = new ScanIterator(imageRect, options, out, pixelFormat, mode, saved,
                    raster.getBufferPool());
            try {
                // A new iterator and processor are built for each pass; the tables saved by an
                // earlier pass are passed in here.
                ScanDecoder processor = new ScanDecoder(out, options, imageRect, pixelFormat, scanIterator, mode,
                        savedQuantizationTables);

                dataSettings2.setPixelFormat(pixelFormat);

                // Only the part of the bounds that overlaps the raster is read; with no overlap no
                // pixels are fed, but processRows still runs for the pass.
                Rectangle2 fullRect = Rectangle2.intersect(raster.getBounds(), bounds);
                if (fullRect.getWidth() > 0 && fullRect.getHeight() > 0) {
                    // The byte path is used when the raster allows direct copy, its bits per pixel
                    // equal the target format's, and the target is not YCCK; otherwise pixels go
                    // through ARGB conversion.
                    if (raster.isDirectCopy()
                            && dataSettings2.getPixelFormat().getBitsPerPixel() == raster.getPixelFormat()
                            .getBitsPerPixel()
                            && options.getColorModel() != ColorSpace2.Ycck) {
                        dataSettings2.setColorModel(null);
                        dataSettings2.setTransformSettings(raster.getTransformSettings());
                        dataSettings2.setFilter(raster.getFilter());
                        dataSettings2.setDataFormat(raster.getDataFormat());
                        // Line size is width times channel count, for example 100 pixels of
                        // 3-channel data give 300.
                        dataSettings2.setLineSize(bounds.getWidth() * dataSettings2.getPixelFormat().getChannelCount());

                        InterlacedByteFilter byteFilter = new InterlacedByteFilter(raster, dataSettings2, bounds,
                                processor);
                        try {
                            raster.process(fullRect, fullRect, dataSettings2, byteFilter);
                        } finally {
                            byteFilter.dispose();
                        }
                    } else {
                        // The converter turns ARGB rows into the target colour model and feeds
                        // them to the processor.
                        ColorConverter rowConverter = ColorConverter.create(processor, options);
                        InterlacedIntFilter converter = new InterlacedIntFilter(raster, bounds, rowConverter,
                                raster.getRowBuffer());

                        try {
                            // Optional wrappers are stacked around the converter: colour
                            // replacement first, then an alpha overlay when optimization is on.
                            PixelFilter pixelFilter = converter;
                            if (raster.isReplaceColors())
                                pixelFilter = new ReplacingFilter(raster.getTargetColor().toArgb(),
                                        raster.getReplacementColor().toArgb(), pixelFilter);
                            if (raster.isAlphaOverlay() && options.isOptimize())
                                pixelFilter = new AlphaColorOverlay(Color2.fromKnownColorIndex164().toArgb(),
                                        pixelFilter);
                            raster.processPixels(fullRect, pixelFilter);
                        } finally {
                            converter.dispose();
                        }
                    }
                }

                // Flushes the rows collected in this pass and produces the pass output.
                processor.processRows(true);

                mode = processor.getMode();
                // After mode 2 the tables are kept and the next mode depends on whether the
                // options need several passes; after mode 0 the saved list is kept and mode 1
                // follows; mode 1 ends the loop.
                if (mode == 2) {
                    savedQuantizationTables = processor.getSavedTables();
                    mode = ScanIterator.isMultiPass(options) ? 0 : 1;
                } else if (mode == 0) {
                    saved = scanIterator.takeSavedList();
                    mode = 1;
                } else if (mode == 1) {
                    emitSos = false;
                }
            } finally {
                // The iterator is disposed after every pass, including the last and any that
                // throws.
                scanIterator.dispose();
            }
        }
    }

    /**
     * Performs lossless image encoding
     *
     * @param raster  The raster image
     * @param options The encoding options
     */
    private static void writeLossless(RasterImage3 raster, JpegOptions2 options, JpegOutputStream out,
                                      Rectangle2 bounds) {

        RawDataSettings2 dataSettings2 = new RawDataSettings2();
        // Lossless precision must pass toLosslessPixelFormat, which in effect accepts only 2 to 8
        // bits.
        PixelFormat2 pixelFormat = toLosslessPixelFormat(options.getColorModel(), options.getPrecision());

        // Pixels are read from the bounds clipped to the raster, and the buffer covers that
        // clipped size starting at the origin.
        Rectangle2 fullRect = Rectangle2.intersect(raster.getBounds(), bounds);
        ScanBuffer scanBuffer = new ScanBuffer(new Rectangle2(Point2.emptyCopy(), fullRect.toSize()), options,
                out, raster.getBufferPool());

        try {
            PlaneWriter writer = new PlaneWriter(out, pixelFormat, scanBuffer);

            dataSettings2.setPixelFormat(pixelFormat);

            if (fullRect.getWidth() > 0 && fullRect.getHeight() > 0) {
                // Same direct-copy rule as the baseline encoder; the byte path writes straight
                // into the plane writer.
                if (raster.isDirectCopy()
                        && dataSettings2.getPixelFormat().getBitsPerPixel() == raster.getPixelFormat()
                        .getBitsPerPixel()
                        && options.getColorModel() != ColorSpace2.Ycck) {
                    dataSettings2.setColorModel(null);
                    dataSettings2.setTransformSettings(raster.getTransformSettings());
                    dataSettings2.setFilter(raster.getFilter());
                    dataSettings2.setDataFormat(raster.getDataFormat());
                    dataSettings2.setLineSize(bounds.getWidth() * dataSettings2.getPixelFormat().getChannelCount());

                    InterlacedByteFilter byteFilter = new InterlacedByteFilter(raster, dataSettings2, bounds,
                            writer);
                    try {
                        raster.process(fullRect, fullRect, dataSettings2, byteFilter);
                    } finally {
                        byteFilter.dispose();
                    }
                } else {
                    // Lossless conversion feeds ARGB rows through a converter bound to the plane
                    // writer.
                    ColorConverter rowConverter = ColorConverter.create(writer, options);
                    InterlacedIntFilter converter = new InterlacedIntFilter(raster, bounds, rowConverter,
                            raster.getRowBuffer());

                    try {
                        PixelFilter pixelFilter = converter;
                        // Colour replacement applies here only when both isReplaceColors and
                        // isReplaceAll are true, which is stricter than in the baseline encoder.
                        if (raster.isReplaceColors() && raster.isReplaceAll())
                            pixelFilter = new ReplacingFilter(raster.getTargetColor().toArgb(),
                                    raster.getReplacementColor().toArgb(), pixelFilter);
                        if (raster.isAlphaOverlay() && options.isOptimize())
                            pixelFilter = new AlphaColorOverlay(Color2.fromKnownColorIndex164().toArgb(),
                                    pixelFilter);
                        raster.processPixels(fullRect, pixelFilter);
                    } finally {
                        converter.dispose();
                    }
                }
            }
        } finally {
            // Unlike the baseline encoder this writes a single pass and has no mode loop.
            scanBuffer.dispose();
        }
    }

    private static void writeJpegLs(RasterImage3 raster, JpegOptions2 options, JpegOutputStream out,
                                    Rectangle2 bounds) {

        // Precision is checked by toJpegLsPixelFormat, so only 2 to 8 bits get past this point.
        PixelFormat2 pixelFormat = toJpegLsPixelFormat(options.getColorModel(), options.getPrecision());

        Rectangle2 fullRect = Rectangle2.intersect(raster.getBounds(), bounds);
        // The layout takes the clipped size, copies options values onto the pitch, interleave,
        // scan parameters and tile width, and uses the channel count as the component count.
        ComponentLayout layout = new ComponentLayout();
        layout.setXFactor(fullRect.getWidth());
        layout.setYFactor(fullRect.getHeight());
        layout.setPitch(options.getRestartInterval());
        layout.setInterleave(options.getRestartCount());
        layout.setScanParams(options.getMetadata());
        layout.setTileWidth(options.getPrecision() & 255);
        layout.setPixelCount(pixelFormat.getChannelCount());
        // These option arrays hold one byte per component; applyResize fills them with each frame
        // component's horizontal and vertical factors.
        byte[] thumbnail = options.getThumbnail();
        byte[] iccProfile = options.getIccProfile();
        // Each array needs at least one entry per channel when present; a null array makes every
        // component 1.
        byte[] vals = new byte[layout.getPixelCount()];
        byte[] correctVals = new byte[layout.getPixelCount()];
        // Missing per-component values default to 1
        for (int i = 0; i < layout.getPixelCount(); i++) {
            vals[i] = thumbnail == null ? 1 : thumbnail[i];
            correctVals[i] = iccProfile == null ? 1 : iccProfile[i];
        }
        layout.setPrimaryBytes(vals);
        layout.setSecondaryBytes(correctVals);
        // prepare runs only after every layout value and both byte arrays are set.
        layout.prepare();

        // The tile writer covers the clipped size starting at the origin and is disposed in the
        // finally block.
        ImageTileWriter scanBuffer =
                new ImageTileWriter(out, layout, new Rectangle2(Point2.emptyCopy(), fullRect.toSize()),
                        raster.getBufferPool());

        try {
            RawDataSettings2 dataSettings2 = new RawDataSettings2();
            dataSettings2.setPixelFormat(pixelFormat);

            if (fullRect.getWidth() > 0 && fullRect.getHeight() > 0) {
                if (raster.isDirectCopy()
                        && dataSettings2.getPixelFormat().getBitsPerPixel() == raster.getPixelFormat()
                        .getBitsPerPixel()
                        && options.getColorModel() != ColorSpace2.Ycck) {
                    dataSettings2.setColorModel(null);
                    dataSettings2.setTransformSettings(raster.getTransformSettings());
                    dataSettings2.setFilter(raster.getFilter());
                    dataSettings2.setDataFormat(raster.getDataFormat());
                    dataSettings2.setLineSize(bounds.getWidth() * dataSettings2.getPixelFormat().getChannelCount());

                    InterlacedByteFilter byteFilter = new InterlacedByteFilter(raster, dataSettings2, bounds,
                            scanBuffer);
                    try {
                        raster.process(fullRect, fullRect, dataSettings2, byteFilter);
                    } finally {
                        byteFilter.dispose();
                    }
                } else {
                    ColorConverter rowConverter = ColorConverter.create(scanBuffer, options);
                    InterlacedIntFilter converter = new InterlacedIntFilter(raster, bounds, rowConverter,
                            raster.getRowBuffer());

                    try {
                        PixelFilter pixelFilter = converter;
                        // As in the lossless encoder, replacement needs both isReplaceColors and
                        // isReplaceAll.
                        if (raster.isReplaceColors() && raster.isReplaceAll())
                            pixelFilter = new ReplacingFilter(raster.getTargetColor().toArgb(),
                                    raster.getReplacementColor().toArgb(), pixelFilter);
                        if (raster.isAlphaOverlay() && options.isOptimize())
                            pixelFilter = new AlphaColorOverlay(Color2.fromKnownColorIndex164().toArgb(),
                                    pixelFilter);
                        raster.processPixels(fullRect, pixelFilter);
                    } finally {
                        converter.dispose();
                    }
                }
            }
        } finally {
            scanBuffer.dispose();
        }

    }

    private static PixelFormat2 toPixelFormat(ColorSpace2 colorType, int precision) {
        // DCT modes accept exactly 8 or 12 bits, for example 10 is rejected before the colour type
        // is examined.
        if (precision != 8 && precision != 12) {
            throw new NotSupportedException3("Jpeg DCT supports only 8 or 12 bits per channel.");
        }

        PixelFormat2 pixelFormat;
        switch (colorType) {
            case Grayscale:
                pixelFormat = PixelFormat2.forGrayscale(precision);
                break;
            case YCbCr:
                pixelFormat = PixelFormat2.forYCbCr(precision);
                break;
            case Cmyk:
                pixelFormat = PixelFormat2.forCmyk(precision);
                break;
            case Rgb:
                pixelFormat = PixelFormat2.forRgb(precision);
                break;
            case Ycck:
                pixelFormat = PixelFormat2.forYcckChannels(precision);
                break;
            default:
                throw new ArgumentOutOfRangeException2("colorType");
        }
        return pixelFormat;
    }

    private static PixelFormat2 toLosslessPixelFormat(ColorSpace2 colorType, byte precision) {
        // The range check comes first and the 8-bit limit second, so 12 bits get the second
        // message and 20 bits the first.
        if ((precision & 255) < 2 || (precision & 255) > 16) {
            throw new NotSupportedException3("Lossless JPEG supports only 2 - 16 bits per channel");
        }

        PixelFormat2 pixelFormat;
        if ((precision & 255) > 8) {
            throw new NotSupportedException3("More than 8 bits per channel is not supported yet.");
        }

        switch (colorType) {
            case Grayscale:
                pixelFormat = PixelFormat2.forGrayscale(precision & 255);
                break;
            case YCbCr:
                pixelFormat = PixelFormat2.forYCbCr(precision & 255);
                break;
            case Cmyk:
                pixelFormat = PixelFormat2.forCmyk(precision & 255);
                break;
            case Rgb:
                pixelFormat = PixelFormat2.forRgb(precision & 255);
                break;
            case Ycck:
                pixelFormat = PixelFormat2.forYcckChannels(precision & 255);
                break;
            default:
                throw new ArgumentOutOfRangeException2("colorType");
        }
        return pixelFormat;
    }

    private static PixelFormat2 toJpegLsPixelFormat(ColorSpace2 colorType, byte precision) {
        // Same two-stage precision check as the lossless conversion, with JPEG-LS messages.
        if ((precision & 255) < 2 || (precision & 255) > 16) {
            throw new NotSupportedException3("JPEG-LS supports only 2-16 bits per channel");
        }

        PixelFormat2 pixelFormat;
        if ((precision & 255) > 8) {
            throw new NotSupportedException3("Only 2-8 bits per channel is supported in JPEG-LS at the moment.");
        }

        switch (colorType) {
            case Grayscale:
                pixelFormat = PixelFormat2.forGrayscale(precision & 255);
                break;
            case YCbCr:
                pixelFormat = PixelFormat2.forYCbCr(precision & 255);
                break;
            case Cmyk:
                pixelFormat = PixelFormat2.forCmyk(precision & 255);
                break;
            case Rgb:
                pixelFormat = PixelFormat2.forRgb(precision & 255);
                break;
            case Ycck:
                pixelFormat = PixelFormat2.forYcckChannels(precision & 255);
                break;
            default:
                throw new ArgumentOutOfRangeException2("colorType");
        }
        return pixelFormat;
    }

    @Override
    protected void processStream(Stream2 output) {
        // Stamping runs first so the Exif read on the next line already carries the new date.
        stampDateTime();

        // The image writes itself with its own metadata, extra data, options and full bounds.
        writeImage(this, output, getJfif(), getExif(), getXmp(), rawData, jpegData, getBounds());
    }

    @Override
    protected void onResize(int newWidth, int newHeight) {
        // Only the stored dimensions change; the options and metadata are left as they are.
        this.width = newWidth;

        this.height = newHeight;
    }

    private static void writeExifSegment(StreamSlice stream, ExifData2 exifData) {
        if (exifData == null)
            return; // EXIF could be null
        // Throws ImagingException when the Exif is too large for one segment.
        byte[] bytes = toExifSegment(exifData);
        stream.write(bytes, 0, bytes.length);
    }

    private static void writeXmpSegment(StreamSlice stream, XmpMetadata xmpData) {
        if (xmpData == null)
            return; // XMP could be null
        // Throws ImagingException when the XMP is too large for one segment.
        byte[] bytes = toXmpSegment(xmpData);
        stream.write(bytes, 0, bytes.length);
    }

    private static void writeSoi(StreamSlice stream) {
        // Writes the start-of-image marker as two bytes.
        stream.writeByte((byte) 255);
        stream.writeByte((byte) 216);
    }

    private static void writeEoi(JpegOutputStream stream) {
        // Writes the end-of-image marker as two bytes.
        stream.writeByte((byte) 255);
        stream.writeByte((byte) 217);
    }

    private static void writeComment(StreamSlice stream, String value) {
        // Empty or null comments are skipped, matching the check in writeImage.
        if (StringUtils.isNullOrEmpty(value))
            return;
        byte[] bytes = AsciiEncoding.getInstance().getBytes(value);
        StreamSlice buffer = new StreamSlice(new MemoryStream2(), true);
        byte[] segment;
        try {
            BigEndianDataWriter writer = new BigEndianDataWriter(buffer);
            writer.write(new byte[]{(byte) 255, (byte) 254});
            // Length counts the two length bytes plus the text, for example a 10-byte comment
            // gives 12; text over 65533 bytes would be truncated by the mask.
            writer.writeUShort(bytes.length + 2 & 65535);
            writer.write(bytes);

            segment = buffer.toBytes();
        } finally {
            buffer.dispose();
        }
        // The finished segment is copied to the target stream only after the buffer is disposed.
        stream.write(segment, 0, segment.length);
    }


    private void applyResize(ImageSource imageData, int newWidth, int newHeight) {
        // The source is attached first; the options are then replaced with a fresh object, so any
        // earlier options on this instance are discarded.
        setImageSource(imageData);
        width = newWidth;
        height = newHeight;
        jpegData = new JpegOptions2();
        // When the source is a JpegImage2, its frame layout and source type are copied so a later
        // save can reproduce the same encoding.
        final JpegImage2 jpegImage = TypeUtils.tryCast(imageData, JpegImage2.class);
        if (jpegImage != null) {
            // Only source type 3 copies the scan header values and scan parameters, which
            // writeJpegLs reads back as its pitch, interleave and scan parameters.
            if (jpegImage.getSourceType() == 3) {
                ScanHeader scanHeader = jpegImage.getColorModel().getScanHeader();
                jpegData.setRestartInterval(scanHeader.spectralStart & 0xff);
                jpegData.setRestartCount(scanHeader.spectralEnd);
                jpegData.setMetadata(jpegImage.getColorModel().getScanParams());
            }
            // Each component's horizontal and vertical scan factors are stored as two parallel
            // arrays indexed by component.
            FrameComponent[] components = jpegImage.getColorModel().getFrame().getComponents();
            final byte[] vals = new byte[components.length];
            final byte[] correctVals = new byte[components.length];
            for (int i = 0; i < components.length; i++) {
                vals[i] = components[i].getScanHorizontal();
                correctVals[i] = components[i].getScanVertical();
            }
            jpegData.setThumbnail(vals);
            jpegData.setIccProfile(correctVals);
            // The source type becomes the encoder selector that writeImage switches on.
            jpegData.setSmoothing(jpegImage.getSourceType());
        }

        // When the source wraps another JpegImage3, its Exif, comment, JFIF and XMP are copied by
        // reference into the new options.
        final ProcessorWrapper img = TypeUtils.tryCast(imageData, ProcessorWrapper.class);
        if ((img != null) && (img.getSource() != null)) {
            final JpegImage3 current = TypeUtils.tryCast(img.getSource(), JpegImage3.class);
            if (current != null) {
                jpegData.setSampling(current.getExif());
                jpegData.setComment(current.registerCache());
                jpegData.setHeader(current.getJfif());
                jpegData.setXmpMetadata(current.getXmp());
            }
        }
    }

    /**
     * Creates the image with specified parameters
     *
     * @param imageWidth  Width of the image
     * @param imageHeight Height of the image
     * @param colorModel  Color Model
     * @param imageData   Image Data Source or null
     * @return Image object
     */
    public static JpegImage3 create(int imageWidth, int imageHeight, ColorModel2 colorModel, ImageSource imageData) {
        // Factory for the private constructor; an unsupported colour model makes it throw.
        return new JpegImage3(imageWidth, imageHeight, colorModel, imageData);
    }

}
