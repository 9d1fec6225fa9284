/*
 * Represents a JPEG raster image whose settings and metadata (comment, Exif page, JFIF header, XMP
 * document, color type, sampling and compression type) all live in one RasterOptions object. The
 * constructors that take a path, stream, image or loader build that object in renderSegment; the
 * metadata accessors lock syncRoot and read or replace its entries. Images held by a replaced Exif
 * page or JFIF header are moved into a list that releaseManagedResources disposes. Saving runs
 * saveData, then updateModifyDate, then saveImage, which writes the header segments and color
 * markers, hands the pixels to saveDct, saveLossless or saveJpegLs by compression type, and closes
 * with the end marker. The create*PixelFormat helpers turn an integer color type into a
 * PixelFormat2 and check each mode's bit-depth range.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.imaging.engine.core.internal.encoding.DctEncodingContext;
import com.belvovio.signature.internal.imaging.engine.core.internal.encoding.LosslessEncodingContext;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.exif2.TiffPage;
import com.belvovio.signature.internal.imaging.engine.core.internal.formats.ImageFormatException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.imaging.engine.core.internal.io.MemoryStream2;
import com.belvovio.signature.internal.imaging.engine.core.internal.loading.ColorPalette;
import com.belvovio.signature.internal.imaging.engine.core.internal.loading.ImageDataLoader;
import com.belvovio.signature.internal.imaging.engine.core.internal.loading.PartialPixelProcessor;
import com.belvovio.signature.internal.imaging.engine.core.internal.markers.MarkerWriter;
import com.belvovio.signature.internal.imaging.engine.core.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions;
import com.belvovio.signature.internal.raster2.ColorBlender;
import com.belvovio.signature.internal.raster2.ColorRemapper;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster.DefaultColorProfiles;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster.LockHandle;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster.LockManager;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster.PartialPixelLoader;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.raster2.RasterImageWrapper;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster.RawDataProcessor;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster.RawDataSettings;
import com.belvovio.signature.internal.raster2.RenderingContextBase;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster.StreamContainer;
import com.belvovio.signature.internal.reference.ObjectReference;
import com.belvovio.signature.internal.imaging.engine.core.internal.saving.ImageSaveException;
import com.belvovio.signature.internal.c.a.b.internal.blockstats.SampleStatistics;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.imaging.engine.core.internal.system.Disposable;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational;
import com.belvovio.signature.internal.xmp2.XmpDocument;

import java.util.Iterator;

/**
 * Jpeg raster image.
 */
public class JpegImage2 extends RenderingContextBase {

    /**
     * Holds every setting and metadata item of the image; most accessors read straight from it, so
     * it must be non-null before they are called.
     */
    private RasterOptions jpegOptions;
    private ObjectReference quantizationTableA;
    /**
     * Besides its accessors, read only in saveImage, where its stream serves as the CMYK profile
     * when the options carry none.
     */
    private ObjectReference quantizationTableB;
    /**
     * Plain flag with no locking, unlike the other accessors, which take syncRoot.
     */
    private boolean modified2;
    private int width;
    private int height;
    /**
     * Images detached from a replaced Exif page or JFIF header, kept here so
     * releaseManagedResources can dispose them later.
     */
    private GenericList<RasterImage2> disposables = new GenericList<RasterImage2>();

    /**
     * Initializes a new instance of the JpegImage2 class from a file given its filename.
     *
     * @param path File path.
     */
    public JpegImage2(String path) {
        if (path == null) {
            throw new ArgumentNullException2("path");
        }

        // The wrapper opens the file, and initFromSource reads the size from the loaded image.
        this.initFromSource(new RasterImageWrapper(path));
    }

    /**
     * Initializes a new instance of the JpegImage2 class from a stream.
     *
     * @param stream The stream to read image from.
     */
    public JpegImage2(AsyncStream stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }

        // Same path as the file constructor, reading from the given stream instead.
        this.initFromSource(new RasterImageWrapper(stream));
    }

    /**
     * Initializes a new instance of the JpegImage2 class from a raster image.
     *
     * @param rasterImage The source raster image.
     */
    public JpegImage2(RasterImageBase rasterImage) {
        if (rasterImage == null) {
            throw new ArgumentNullException2("rasterImage");
        }

        // Size comes from the source image; renderSegment also copies the comment, Exif, JFIF and
        // XMP when the source is itself a JpegImage2.
        this.renderSegment(new RasterImageWrapper(rasterImage), rasterImage.getWidth(), rasterImage.getHeight());
    }

    /**
     * Initializes a new instance of the JpegImage2 class with default options.
     *
     * @param width The image width.
     * @param height The image height.
     */
    public JpegImage2(int width, int height) {
        // Delegates with a freshly built RasterOptions.
        this(new RasterOptions(), width, height);
    }

    /**
     * Initializes a new instance of the JpegImage2 class.
     *
     * @param jpegInfo The Jpeg options.
     * @param width The image width.
     * @param height The image height.
     */
    public JpegImage2(RasterOptions jpegInfo, int width, int height) {
        // The reference is stored as given and no data loader is set; a null jpegInfo makes later
        // accessors fail.
        this.jpegOptions = jpegInfo;
        this.width = width;
        this.height = height;
    }

    private JpegImage2(int width, int height, int pixelFormat, ImageDataLoader loader) {
        // Must run before the switch, because renderSegment creates the jpegOptions that the
        // switch writes to.
        this.renderSegment(loader, width, height);
        // Maps the pixel format to the JPEG color type
        switch (pixelFormat) {
            // Each pixel-format code maps to the color type whose createDctPixelFormat result
            // matches it: 0 grayscale, 1 to 4 (RGB), 3 to 1 (YCbCr), 4 to 2 (CMYK), 5 to 3 (YCCK);
            // any other code, including 2, throws.
            case 0:
                this.jpegOptions.setColorType(0);
                break;
            case 1:
                this.jpegOptions.setColorType(4);
                break;
            case 3:
                this.jpegOptions.setColorType(1);
                break;
            case 4:
                this.jpegOptions.setColorType(2);
                break;
            case 5:
                this.jpegOptions.setColorType(3);
                break;
            default:
                throw new ArgumentOutOfRangeException2("pixelFormat");
        }
    }

    /**
     * Gets the length of the data.
     *
     * @return The length of the data.
     */
    @Override
    public long getDataLength() {
        // Constant, independent of image size or content.
        return 8L;
    }

    /**
     * Gets the JPEG options.
     */
    public final RasterOptions disposeHolder() {
        // Returns the live options object, so changes made through it affect later saves.
        return this.jpegOptions;
    }

    /**
     * Get bit depth.
     */
    @Override
    public int getBitDepth() {
        // Counts 8 bits for each channel of the current pixel format; for example RGB with 3
        // channels gives 24. Fails like getColorPalette when bitsPerChannel is not 8 or 12.
        return 8 * this.getColorPalette().getChannelCount();
    }

    /**
     * Gets a comment.
     */
    public final String clearHolder() {
        synchronized (this.syncRoot) {
            return this.jpegOptions.getComment();
        }
    }

    /**
     * Sets a comment.
     */
    public final void setImageDescription(String value) {
        synchronized (this.syncRoot) {
            this.jpegOptions.setComment(value);
        }
    }

    /**
     * Gets Exif info.
     */
    public final TiffPage getExifDirectory() {
        synchronized (this.syncRoot) {
            return this.jpegOptions.getProfile();
        }
    }

    /**
     * Sets Exif info.
     */
    public final void setPalette(TiffPage value) {
        // Replaces the Exif page.
        synchronized (this.syncRoot) {
            // The outgoing page's ExifInfo image is queued for disposal instead of being dropped,
            // so it is released with this image.
            if (this.jpegOptions != null && this.jpegOptions.getProfile() != null && this.jpegOptions.getProfile().getExifInfo() != null) {
                this.disposables.append(this.jpegOptions.getProfile().getExifInfo());
            }

            if (this.jpegOptions != null) {
                this.jpegOptions.setProfile(value);
            }
        }
    }

    /**
     * Gets a metadata.
     *
     * @return Metadata.
     */
    @Override
    public XmpDocument getMetadata() {
        synchronized (this.syncRoot) {
            return this.jpegOptions.getXmpDocument();
        }
    }

    /**
     * Sets a metadata.
     */
    @Override
    public void setMetadata(XmpDocument value) {
        synchronized (this.syncRoot) {
            this.jpegOptions.setXmpDocument(value);
        }
    }

    /**
     * Gets the height of image.
     */
    @Override
    public int getHeight() {
        return this.height;
    }

    /**
     * Gets horizontal resolution (DPI).
     */
    @Override
    public double getHorizontalResolution() {
        synchronized (this.syncRoot) {
            // Exif is used only when both X and Y resolutions are present; otherwise the JFIF X
            // density is used, and 72.0 when there is no JFIF header either.
            if (this.getExifDirectory() != null && this.getExifDirectory().getXResolution() != null
                    && this.getExifDirectory().getYResolution() != null) {
                return this.getExifDirectory().getXResolution().toDouble();
            }

            return this.getJfifHeader() != null ? this.getJfifHeader().getXDensity() : 72.0;
        }
    }

    /**
     * Sets horizontal resolution (DPI).
     */
    @Override
    public void setHorizontalResolution(double value) {
        synchronized (this.syncRoot) {
            // Creates an empty Exif page through setPalette so the resolution can be stored even
            // on an image without Exif.
            if (this.getExifDirectory() == null) {
                this.setPalette(new TiffPage());
            }

            // Sets Exif resolution unit 2, which TIFF defines as inches, and JFIF density unit 1
            // (dots per inch) below, so both headers carry the same DPI.
            this.getExifDirectory().setResolutionUnit(2);
            this.getExifDirectory().setXResolution(new Rational(TypeHelper.castToUInt32(Double.valueOf(value), 14)));
            // The value is written to the JFIF header as well, so readers that honor only one of
            // the two headers see the same resolution.
            if (this.getJfifHeader() == null) {
                this.setJfifHeader(new JfifHeader());
            }

            this.getJfifHeader().setDensityUnits((byte) 1);
            this.getJfifHeader().setXDensity(TypeHelper.castToInt32(Double.valueOf(value), 14));
        }
    }

    /**
     * Gets a JFIF information.
     */
    public final JfifHeader getJfifHeader() {
        synchronized (this.syncRoot) {
            return this.jpegOptions.getTransform4();
        }
    }

    /**
     * Sets a JFIF information.
     *
     * @param value The JFIF information.
     */
    public final void setJfifHeader(JfifHeader value) {
        synchronized (this.syncRoot) {
            // Mirrors setPalette: the old header's thumbnail image is queued for disposal before
            // the header is replaced.
            if (this.jpegOptions != null && this.jpegOptions.getTransform4() != null && this.jpegOptions.getTransform4().getThumbnail() != null) {
                this.disposables.append(this.jpegOptions.getTransform4().getThumbnail());
            }

            if (this.jpegOptions != null) {
                this.jpegOptions.setTransform(value);
            }
        }
    }

    /**
     * Gets the pixel format of the image.
     */
    @Override
    public PixelFormat2 getColorPalette() {
        synchronized (this.syncRoot) {
            // Builds a new PixelFormat2 on every call from the color type and the bits per channel
            // masked to 0..255; throws NotSupportedException2 unless the bits are 8 or 12.
            return createDctPixelFormat(this.jpegOptions.getColorType(), this.jpegOptions.getBitsPerChannel() & 0xff);
        }
    }

    /**
     * Gets vertical resolution (DPI).
     */
    @Override
    public double getVerticalResolution() {
        synchronized (this.syncRoot) {
            // Same rule as the horizontal getter: Exif Y resolution only when both Exif values
            // exist, else JFIF Y density, else 72.0.
            if (this.getExifDirectory() != null && this.getExifDirectory().getXResolution() != null
                    && this.getExifDirectory().getYResolution() != null) {
                return this.getExifDirectory().getYResolution().toDouble();
            }

            return this.getJfifHeader() != null ? this.getJfifHeader().getYDensity() : 72.0;
        }
    }

    /**
     * Sets vertical resolution (DPI).
     */
    @Override
    public void setVerticalResolution(double value) {
        synchronized (this.syncRoot) {
            // Same steps as setHorizontalResolution, applied to the Y values of both headers.
            if (this.getExifDirectory() == null) {
                this.setPalette(new TiffPage());
            }

            this.getExifDirectory().setResolutionUnit(2);
            this.getExifDirectory().setYResolution(new Rational(TypeHelper.castToUInt32(Double.valueOf(value), 14)));
            if (this.getJfifHeader() == null) {
                this.setJfifHeader(new JfifHeader());
            }

            this.getJfifHeader().setDensityUnits((byte) 1);
            this.getJfifHeader().setYDensity(TypeHelper.castToInt32(Double.valueOf(value), 14));
        }
    }

    /**
     * Gets the width of image.
     */
    @Override
    public int getWidth() {
        return this.width;
    }

    public final ObjectReference getQuantizationTableA() {
        synchronized (this.syncRoot) {
            return this.quantizationTableA;
        }
    }

    public final void setQuantizationTableA(ObjectReference value) {
        synchronized (this.syncRoot) {
            this.quantizationTableA = value;
        }
    }

    public final ObjectReference getQuantizationTableB() {
        synchronized (this.syncRoot) {
            return this.quantizationTableB;
        }
    }

    public final void setQuantizationTableB(ObjectReference value) {
        synchronized (this.syncRoot) {
            this.quantizationTableB = value;
        }
    }

    /**
     * These two accessors pass through to the options; saveImage reads the CMYK profile and may
     * fill in the RGB one.
     */
    public final ObjectReference getRgbColorProfile() {
        synchronized (this.syncRoot) {
            return this.jpegOptions.getRgbColorProfile();
        }
    }

    public final void setRgbColorProfile(ObjectReference value) {
        synchronized (this.syncRoot) {
            this.jpegOptions.setRgbColorProfile(value);
        }
    }

    public final ObjectReference getCmykColorProfile() {
        synchronized (this.syncRoot) {
            return this.jpegOptions.getCmykColorProfile();
        }
    }

    public final void setCmykColorProfile(ObjectReference value) {
        synchronized (this.syncRoot) {
            this.jpegOptions.setCmykColorProfile(value);
        }
    }

    public final boolean isModified2() {
        return this.modified2;
    }

    public final void setModified2(boolean value) {
        this.modified2 = value;
    }

    /**
     * Gets the modification date, taken from the Exif original date unless the default is requested.
     */
    @Override
    public DateTimeValue getModifyDate(boolean useDefault) {
        // Parses the Exif original date only when the caller does not ask for the default and the
        // value is non-empty; otherwise the base class decides.
        if (!useDefault && this.getExifDirectory() != null && !StringHelper.isNullOrEmpty(this.getExifDirectory().getDateTimeOriginal())) {
            // Expects one space separating a date part and a time part, each made of three
            // colon-separated numbers; any other count of pieces throws ImageFormatException with
            // the raw text.
            String[] parts = StringHelper.split(this.getExifDirectory().getDateTimeOriginal(), ' ');
            if (parts.length != 2) {
                throw new ImageFormatException(StringHelper.format("Can't parse Exif date {0}",
                        new Object[]{this.getExifDirectory().getDateTimeOriginal()}));
            }

            String[] dateParts = StringHelper.split(parts[0], ':');
            if (dateParts.length != 3) {
                throw new ImageFormatException(StringHelper.format("Can't parse Exif date {0}",
                        new Object[]{this.getExifDirectory().getDateTimeOriginal()}));
            }

            String[] timeParts = StringHelper.split(parts[1], ':');
            if (timeParts.length != 3) {
                throw new ImageFormatException(StringHelper.format("Can't parse Exif date {0}",
                        new Object[]{this.getExifDirectory().getDateTimeOriginal()}));
            }

            // The pieces are taken in order as year, month, day, hour, minute and second.
            return new DateTimeValue(Int32.parse(dateParts[0]), Int32.parse(dateParts[1]),
                    Int32.parse(dateParts[2]), Int32.parse(timeParts[0]), Int32.parse(timeParts[1]), Int32.parse(timeParts[2]));
        }

        return super.getModifyDate(useDefault);
    }

    @Override
    public void setResolution(double horizontalResolution, double verticalResolution) {
        // Sets horizontal first, then vertical; each call creates a missing Exif page or JFIF
        // header, so the second call reuses what the first made.
        this.setHorizontalResolution(horizontalResolution);
        this.setVerticalResolution(verticalResolution);
    }

    @Override
    protected boolean supportsOperation(int operation) {
        // Operations 1 and 2 are always reported as supported; every other code is left to the
        // base class.
        if (operation != 2 && operation != 1) {
            return super.supportsOperation(operation);
        }

        return true;
    }

    @Override
    protected void releaseManagedResources() {
        // The Exif info image and the JFIF thumbnail are moved into disposables and their
        // references cleared, so the loop below disposes them together with the earlier queued
        // images.
        if (this.getExifDirectory() != null && this.getExifDirectory().getExifInfo() != null) {
            this.disposables.append(this.getExifDirectory().getExifInfo());
            this.getExifDirectory().setExifInfo((RasterImageBase) null);
        }

        if (this.getJfifHeader() != null && this.getJfifHeader().getThumbnail() != null) {
            this.disposables.append(this.getJfifHeader().getThumbnail());
            this.getJfifHeader().setThumbnail((RasterImageBase) null);
        }

        Iterator iterator = this.disposables.iterator();
        try {
            while (iterator.hasNext()) {
                // Entries that are not Disposable come back from the cast as null and are skipped.
                Disposable disposable = TypeHelper.as((RasterImage2) iterator.next(), Disposable.class);
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        } finally {
            // Some iterators own resources; one that implements Disposable is released even when a
            // dispose call above throws.
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Runs last, after the images owned by this object have been disposed.
        super.releaseManagedResources();
    }

    @Override
    protected void updateModifyDate() {
        if (this.isModifyDateUpdateEnabled()) {
            try {
                // Creates an Exif page when missing, so the modification time can be recorded on
                // any image.
                TiffPage exifData = this.getExifDirectory();
                if (exifData == null) {
                    exifData = new TiffPage();
                }

                // Writes the current local time into the Exif DateTime field and stores the page
                // through setPalette.
                DateTimeValue now = DateTimeValue.getNow().toLocalTime();
                exifData.setDateTime(StringHelper.format("",
                        new Object[]{Integer.valueOf(now.getYear()), Integer.valueOf(now.getMonth()), Integer.valueOf(now.getDay()),
                        Integer.valueOf(now.getHour()), Integer.valueOf(now.getMinute()), Integer.valueOf(now.getSecond())}));
                this.setPalette(exifData);
            } catch (RuntimeException e) {
                Debug2.writeLine(StringHelper.concat(new String[]{"Exception on WaveletMap.Duplicate: ", e.toString()}));
            }
        }

        super.updateModifyDate();
    }

    static byte[] serializeExifSegment(TiffPage exifData) {
        byte[] data = exifData.serialize();
        // Rejects serialized Exif data longer than 65527 bytes before anything is written, so a
        // failure leaves no partial segment behind.
        if (data.length > 65527) {
            throw new ImageSaveException("Exif segment is excessively big to be stored in jpeg file. Consider JpegExifData.SerializeExifData() method for result data size estimation.");
        }

        StreamContainer container = new StreamContainer(new MemoryStream2(), true);
        try {
            MarkerWriter writer = new MarkerWriter(container);
            writer.write(new byte[]{});
            // The length field is the data size plus 8, masked to 16 bits; for example 1000 bytes
            // of Exif data gives 1008. The size check above keeps the sum below 65536.
            writer.writeUInt16(data.length + 8 & 0xffff);
            writer.write(new byte[]{});
            writer.write(data);
            // The segment is built in a temporary memory container that is disposed in the finally
            // block; the caller receives only the byte array.
            return container.toBytes();
        } finally {
            container.dispose();
        }
    }

    static byte[] serializeXmpSegment(XmpDocument xmp) {
        if (xmp == null) {
            throw new ArgumentNullException2("");
        }

        String xml = xmp.getXmlString();
        // The XML text is encoded as UTF-8 before its size is checked, so the limit applies to the
        // encoded bytes.
        byte[] xmlBytes = Encoding.getUTF8().getBytes(xml);
        int headerLength = "".length() + 1;
        // Segment length counts the XML bytes, 2 for the length field and the header with its
        // terminating zero character; maxLength subtracts the header size from 65533.
        int segmentLength = xmlBytes.length + 2 + headerLength;
        int maxLength = 65533 - headerLength;
        // Oversized XMP throws ImageSaveException that names the limit; nothing has been written
        // to any stream yet.
        if (segmentLength > maxLength) {
            throw new ImageSaveException(StringHelper.format("XMP could not be grater than {0} bytes",
                    new Object[]{Integer.valueOf(maxLength)}));
        }

        int length = segmentLength & 0xffff;
        // Header text followed by a zero character, encoded as UTF-8 and written between the
        // length field and the XML.
        String header = StringHelper.concatObjects(new Object[]{"", Character.valueOf('\0')});
        byte[] headerBytes = Encoding.getUTF8().getBytes(header);
        StreamContainer container = new StreamContainer(new MemoryStream2(), true);
        try {
            MarkerWriter writer = new MarkerWriter(container);
            writer.write(new byte[]{});
            writer.writeUInt16(length & 0xffff);
            writer.write(headerBytes);
            writer.write(xmlBytes);
            return container.toBytes();
        } finally {
            container.dispose();
        }
    }

    static void saveImage(RasterImageBase image, AsyncStream stream, JfifHeader jfif, TiffPage exifData,
            XmpDocument xmp, RasterOptions options, Rect2 bounds) {
        // Segments go out in a fixed order: start marker, JFIF, Exif, XMP, comment, color-profile
        // markers, compressed data, end marker.
        JpegStreamContainer output = new JpegStreamContainer(stream);
        writeStartOfImage(output);
        // Requested resolution goes into Exif when an Exif page is given; otherwise into a JFIF
        // header, created here if needed so the density is still written.
        if (options.getResolutionSettings() != null) {
            if (exifData != null) {
                // Each resolution becomes a Rational with denominator 1, and the unit is set to 2
                // (inches) after both values are stored.
                exifData.setXResolution(new Rational(TypeHelper.castToUInt32(Double.valueOf(options.getResolutionSettings()
                        .getHorizontalResolution()), 14), 1L));
                exifData.setYResolution(new Rational(TypeHelper.castToUInt32(Double.valueOf(options.getResolutionSettings()
                        .getVerticalResolution()), 14), 1L));
                exifData.setResolutionUnit(2);
            } else {
                if (jfif == null) {
                    jfif = new JfifHeader();
                }

                jfif.setXDensity(TypeHelper.castToInt32(Double.valueOf(options.getResolutionSettings().getHorizontalResolution()), 14));
                jfif.setYDensity(TypeHelper.castToInt32(Double.valueOf(options.getResolutionSettings().getVerticalResolution()), 14));
            }
        }

        if (jfif != null) {
            JfifHeader.write(jfif, output);
        }

        writeExifSegment(output, exifData);
        writeXmpSegment(output, xmp);
        // A null or empty comment writes no comment segment.
        if (options != null && !StringHelper.isNullOrEmpty(options.getComment())) {
            writeComment(output, options.getComment());
        }

        if (options.getColorType() == 2) {}
        // Color type 3 maps to YCCK in createDctPixelFormat; such output gets an ICC profile
        // followed by an Adobe marker with transform 2.
        if (options.getColorType() == 3) {
            AsyncStream lockedStream = options.getCmykColorProfile() != null ? options.getCmykColorProfile().getStream()
                    : DefaultColorProfiles.getDefaultCmykProfile().getStream();
            // The lock is keyed on the profile stream chosen on the line above and is released in
            // the finally block, so concurrent saves sharing that stream take turns.
            LockHandle lock = LockManager.getInstance().acquire(lockedStream);
            try {
                synchronized (lock.getSyncRoot()) {
                    AsyncStream profileStream;
                    // Profile order: the CMYK profile from the options, else this image's
                    // quantizationTableB stream when the image is a JpegImage2, else the default
                    // CMYK profile.
                    if (options.getCmykColorProfile() != null) {
                        profileStream = options.getCmykColorProfile().getStream();
                    } else {
                        JpegImage2 jpegImage = TypeHelper.as(image, JpegImage2.class);
                        profileStream = jpegImage != null && jpegImage.getQuantizationTableB() != null ? jpegImage.getQuantizationTableB().getStream()
                                : DefaultColorProfiles.getDefaultCmykProfile().getStream();
                    }

                    IccProfileWriter.write(profileStream, stream);
                    AdobeMarker adobeMarker = new AdobeMarker();
                    adobeMarker.setVersion(100);
                    adobeMarker.setFlags0(0);
                    adobeMarker.setFlags1(0);
                    adobeMarker.setColorTransform((byte) 2);
                    AdobeMarker.write(stream, adobeMarker);
                    // Saving changes the options: the profile used is stored back as the CMYK
                    // profile, and a missing RGB profile is set to the default.
                    options.setCmykColorProfile(new ObjectReference(profileStream));
                    if (options.getRgbColorProfile() == null) {
                        options.setRgbColorProfile(DefaultColorProfiles.getDefaultRgbProfile());
                    }
                }
            } finally {
                LockManager.getInstance().release(lock);
            }
        } else if (options.getColorType() == 4) {
            AdobeMarker adobeMarker = new AdobeMarker();
            adobeMarker.setVersion(100);
            adobeMarker.setFlags0(0);
            adobeMarker.setFlags1(0);
            adobeMarker.setColorTransform((byte) 0);
            AdobeMarker.write(stream, adobeMarker);
        }

        // Compression types 0 and 1 both use the DCT encoder, 2 is lossless and 3 is JPEG-LS; any
        // other value throws ArgumentException2 after the headers have already been written.
        switch (options.getCompressionType()) {
            case 0:
            case 1:
                saveDct(image, options, output, bounds.copy());
                break;
            case 2:
                saveLossless(image, options, output, bounds.copy());
                break;
            case 3:
                saveJpegLs(image, options, output, bounds.copy());
                break;
            default:
                throw new ArgumentException2();
        }

        // The end marker follows the compressed data, which each save method writes in full before
        // returning.
        writeEndOfImage(output);
    }

    public static void saveDct(RasterImageBase image, RasterOptions options, JpegStreamContainer output, Rect2 bounds) {
        RawDataSettings rawDataSettings = new RawDataSettings();
        PixelFormat2 pixelFormat = createDctPixelFormat(options.getColorType(), options.getBitsPerChannel() & 0xff);
        // Encoder coordinates start at 0,0 with the requested size, while pixels are read from the
        // image at the position given by bounds.
        Rect2 destinationBounds = new Rect2(0, 0, bounds.getWidth(), bounds.getHeight());
        GenericList huffmanTables = null;
        SampleStatistics statistics = null;
        // The first pass is always 2. Each loop builds a fresh context and encoder and reads the
        // pixels again, so the image is read two or three times.
        int pass = 2;
        int running = 1;
        // Encodes in passes: statistics gathering (2), table building (0) and final output (1)
        while (running != 0) {
            DctEncodingContext context = new DctEncodingContext(destinationBounds.copy(),
                    options, output, pixelFormat, pass, huffmanTables);
            try {
                DctEncoder encoder = new DctEncoder(output, options, destinationBounds.copy(), pixelFormat, context, pass, statistics);
                rawDataSettings.setPixelFormat(pixelFormat);
                // Only the part of bounds that overlaps the image is loaded; when they do not
                // overlap, no pixels are read, but finish below still runs and the pass sequence
                // continues.
                Rect2 area = Rect2.intersect(image.getBounds().copy(), bounds.copy()).copy();
                if (area.getWidth() > 0 && area.getHeight() > 0) {
                    // The raw path is used only when the image offers raw data, its bits per pixel
                    // equal the target format's and the target is not YCCK; everything else goes
                    // through ARGB32 conversion.
                    if (image.isRawDataAvailable() && rawDataSettings.getPixelFormat().getBitsPerPixel() == image.getColorPalette().getBitsPerPixel()
                            && options.getColorType() != 3) {
                        rawDataSettings.setColorPalette((ColorPalette) null);
                        rawDataSettings.setFallbackIndex(image.getRawFallbackIndex());
                        rawDataSettings.setIndexedColorConverter(image.getRawIndexedColorConverter());
                        rawDataSettings.setCustomColorConverter(image.getRawCustomColorConverter());
                        // Line size is the bounds width times the channel count; for example 100
                        // pixels of a 3-channel format gives 300.
                        rawDataSettings.setLineSize(bounds.getWidth() * rawDataSettings.getPixelFormat().getChannelCount());
                        RawDataProcessor rawDataProcessor = new RawDataProcessor(image, rawDataSettings, bounds.copy(), encoder);
                        try {
                            image.loadRawData(area.copy(), area.copy(), rawDataSettings, rawDataProcessor);
                        } finally {
                            rawDataProcessor.dispose();
                        }
                    } else {
                        // Processors wrap each other: the loader feeds the converter, an optional
                        // remapper replaces the transparent color with the background color, and
                        // an optional blender composites alpha over white first.
                        PixelConverter converter = PixelConverter.create(encoder, options);
                        PartialPixelLoader loader = new PartialPixelLoader(image, bounds.copy(), converter, image.getLoadOptions());
                        try {
                            PartialPixelProcessor processor = loader;
                            // Unlike the lossless and JPEG-LS paths, DCT remaps the transparent
                            // color without checking hasBackgroundColor.
                            if (image.hasTransparentColor()) {
                                processor = new ColorRemapper(image.getTransparentColor().toArgb(), image.getBackgroundColor().toArgb(), processor);
                            }

                            if (image.hasAlpha() && options.isBlendWithBackground()) {
                                processor = new ColorBlender(DrawingColor.getWhite().toArgb(), processor);
                            }

                            image.loadPartialArgb32Pixels(area.copy(), processor);
                        } finally {
                            loader.dispose();
                        }
                    }
                }

                encoder.finish(true);
                // The next pass follows from the one just finished: after 2 the statistics are
                // kept and the next pass is 0 when Huffman optimization is required, else 1; after
                // 0 the built Huffman tables are kept and pass 1 follows; after 1 the loop ends.
                // With optimization the passes run 2, 0, 1.
                pass = encoder.getPass();
                if (pass == 2) {
                    statistics = encoder.getStatistics();
                    pass = DctEncodingContext.isHuffmanOptimizationRequired(options) ? 0 : 1;
                } else if (pass == 0) {
                    huffmanTables = context.getHuffmanTables();
                    pass = 1;
                } else if (pass == 1) {
                    running = 0;
                }
            } finally {
                // Each pass's context is disposed in finally, even when encoding fails.
                context.dispose();
            }
        }
    }

    public static void saveLossless(RasterImageBase image, RasterOptions options, JpegStreamContainer output, Rect2 bounds) {
        RawDataSettings rawDataSettings = new RawDataSettings();
        // Unlike the DCT path, this runs a single pass with no statistics or Huffman table
        // building.
        PixelFormat2 pixelFormat = createLosslessPixelFormat(options.getColorType(), options.getBitsPerChannel());
        Rect2 destinationBounds = new Rect2(0, 0, bounds.getWidth(), bounds.getHeight());
        LosslessEncodingContext context = new LosslessEncodingContext(destinationBounds.copy(),
                options, output);
        try {
            LosslessEncoder encoder = new LosslessEncoder(output, pixelFormat, context);
            rawDataSettings.setPixelFormat(pixelFormat);
            // Pixel loading matches saveDct: raw data when formats agree and the target is not
            // YCCK, else ARGB32 through the processor chain.
            Rect2 area = Rect2.intersect(image.getBounds().copy(), bounds.copy()).copy();
            if (area.getWidth() > 0 && area.getHeight() > 0) {
                if (image.isRawDataAvailable() && rawDataSettings.getPixelFormat().getBitsPerPixel() == image.getColorPalette().getBitsPerPixel()
                        && options.getColorType() != 3) {
                    rawDataSettings.setColorPalette((ColorPalette) null);
                    rawDataSettings.setFallbackIndex(image.getRawFallbackIndex());
                    rawDataSettings.setIndexedColorConverter(image.getRawIndexedColorConverter());
                    rawDataSettings.setCustomColorConverter(image.getRawCustomColorConverter());
                    rawDataSettings.setLineSize(bounds.getWidth() * rawDataSettings.getPixelFormat().getChannelCount());
                    RawDataProcessor rawDataProcessor = new RawDataProcessor(image, rawDataSettings, bounds.copy(), encoder);
                    try {
                        image.loadRawData(area.copy(), area.copy(), rawDataSettings, rawDataProcessor);
                    } finally {
                        rawDataProcessor.dispose();
                    }
                } else {
                    PixelConverter converter = PixelConverter.create(encoder, options);
                    PartialPixelLoader loader = new PartialPixelLoader(image, bounds.copy(), converter, image.getLoadOptions());
                    try {
                        PartialPixelProcessor processor = loader;
                        // The transparent color is remapped only when the image also has a
                        // background color.
                        if (image.hasTransparentColor() && image.hasBackgroundColor()) {
                            processor = new ColorRemapper(image.getTransparentColor().toArgb(), image.getBackgroundColor().toArgb(), processor);
                        }

                        if (image.hasAlpha() && options.isBlendWithBackground()) {
                            processor = new ColorBlender(DrawingColor.getWhite().toArgb(), processor);
                        }

                        image.loadPartialArgb32Pixels(area.copy(), processor);
                    } finally {
                        loader.dispose();
                    }
                }
            }
        } finally {
            context.dispose();
        }
    }

    public static void saveJpegLs(RasterImageBase image, RasterOptions options, JpegStreamContainer output, Rect2 bounds) {
        PixelFormat2 pixelFormat = createJpegLsPixelFormat(options.getColorType(), options.getBitsPerChannel());
        // Width and height come from the overlap of image and bounds, not from bounds alone,
        // unlike the destination bounds used by the other two encoders.
        Rect2 area = Rect2.intersect(image.getBounds().copy(), bounds.copy()).copy();
        JpegLsParameters parameters = new JpegLsParameters();
        parameters.setWidth(area.getWidth());
        parameters.setHeight(area.getHeight());
        parameters.setAllowedLossyError(options.getJpegLsAllowedLossyError());
        parameters.setInterleaveMode(options.getJpegLsInterleaveMode());
        parameters.setPreset(options.getJpegLsPreset());
        parameters.setBitsPerSample(options.getBitsPerChannel() & 0xff);
        parameters.setComponentCount(pixelFormat.getChannelCount());
        byte[] horizontalSampling = options.getHorizontalSampling();
        byte[] verticalSampling = options.getVerticalSampling();
        byte[] horizontalFactors = new byte[parameters.getComponentCount()];
        byte[] verticalFactors = new byte[parameters.getComponentCount()];
        // Missing sampling factors default to 1
        for (int i = 0; i < parameters.getComponentCount(); i++) {
            horizontalFactors[i] = horizontalSampling == null ? (byte) 1 : horizontalSampling[i];
            verticalFactors[i] = verticalSampling == null ? (byte) 1 : verticalSampling[i];
        }

        parameters.setHorizontalSamplingFactors(horizontalFactors);
        parameters.setVerticalSamplingFactors(verticalFactors);
        // initialize runs after every field is set, before the encoder is built from the
        // parameters.
        parameters.initialize();
        JpegLsEncoder encoder = new JpegLsEncoder(output, parameters);
        RawDataSettings rawDataSettings = new RawDataSettings();
        rawDataSettings.setPixelFormat(pixelFormat);
        if (area.getWidth() > 0 && area.getHeight() > 0) {
            // Same choice between raw and ARGB32 loading as the lossless path, including the
            // background-color condition for remapping.
            if (image.isRawDataAvailable() && rawDataSettings.getPixelFormat().getBitsPerPixel() == image.getColorPalette().getBitsPerPixel()
                    && options.getColorType() != 3) {
                rawDataSettings.setColorPalette((ColorPalette) null);
                rawDataSettings.setFallbackIndex(image.getRawFallbackIndex());
                rawDataSettings.setIndexedColorConverter(image.getRawIndexedColorConverter());
                rawDataSettings.setCustomColorConverter(image.getRawCustomColorConverter());
                rawDataSettings.setLineSize(bounds.getWidth() * rawDataSettings.getPixelFormat().getChannelCount());
                RawDataProcessor rawDataProcessor = new RawDataProcessor(image, rawDataSettings, bounds.copy(), encoder);
                try {
                    image.loadRawData(area.copy(), area.copy(), rawDataSettings, rawDataProcessor);
                } finally {
                    rawDataProcessor.dispose();
                }
            } else {
                PixelConverter converter = PixelConverter.create(encoder, options);
                PartialPixelLoader loader = new PartialPixelLoader(image, bounds.copy(), converter, image.getLoadOptions());
                try {
                    PartialPixelProcessor processor = loader;
                    if (image.hasTransparentColor() && image.hasBackgroundColor()) {
                        processor = new ColorRemapper(image.getTransparentColor().toArgb(), image.getBackgroundColor().toArgb(), processor);
                    }

                    if (image.hasAlpha() && options.isBlendWithBackground()) {
                        processor = new ColorBlender(DrawingColor.getWhite().toArgb(), processor);
                    }

                    image.loadPartialArgb32Pixels(area.copy(), processor);
                } finally {
                    loader.dispose();
                }
            }
        }
    }

    public static PixelFormat2 createDctPixelFormat(int colorType, int bitsPerChannel) {
        // Only 8 or 12 bits per channel are accepted; any other depth throws before the color type
        // is checked.
        if (bitsPerChannel != 8 && bitsPerChannel != 12) {
            throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per channel.");
        }

        PixelFormat2 pixelFormat;
        // Color types: 0 grayscale, 1 YCbCr, 2 CMYK, 3 YCCK, 4 RGB; the lossless and JPEG-LS
        // helpers use the same codes.
        switch (colorType) {
            case 0:
                pixelFormat = PixelFormat2.createGrayscale(bitsPerChannel);
                break;
            case 1:
                pixelFormat = PixelFormat2.createYCbCr(bitsPerChannel);
                break;
            case 2:
                pixelFormat = PixelFormat2.createCmyk(bitsPerChannel);
                break;
            case 3:
                pixelFormat = PixelFormat2.createYcck(bitsPerChannel);
                break;
            case 4:
                pixelFormat = PixelFormat2.createRgb(bitsPerChannel);
                break;
            default:
                throw new ArgumentOutOfRangeException2("colorType");
        }

        return pixelFormat;
    }

    public static PixelFormat2 createLosslessPixelFormat(int colorType, byte bitsPerChannel) {
        // The byte is read as unsigned; values from 2 to 16 pass the range check, but above 8
        // throw a separate error, so only 2 to 8 produce a format. For example 12 throws the "more
        // than 8" error and 200 throws the range error.
        if ((bitsPerChannel & 0xff) >= 2 && (bitsPerChannel & 0xff) <= 16) {
            if ((bitsPerChannel & 0xff) > 8) {
                throw new NotSupportedException2("More than 8 bits per channel is not supported yet.");
            }

            PixelFormat2 pixelFormat;
            switch (colorType) {
                case 0:
                    pixelFormat = PixelFormat2.createGrayscale(bitsPerChannel & 0xff);
                    break;
                case 1:
                    pixelFormat = PixelFormat2.createYCbCr(bitsPerChannel & 0xff);
                    break;
                case 2:
                    pixelFormat = PixelFormat2.createCmyk(bitsPerChannel & 0xff);
                    break;
                case 3:
                    pixelFormat = PixelFormat2.createYcck(bitsPerChannel & 0xff);
                    break;
                case 4:
                    pixelFormat = PixelFormat2.createRgb(bitsPerChannel & 0xff);
                    break;
                default:
                    throw new ArgumentOutOfRangeException2("colorType");
            }

            return pixelFormat;
        }

        throw new NotSupportedException2("Lossless JPEG supports only 2 - 16 bits per channel");
    }

    public static PixelFormat2 createJpegLsPixelFormat(int colorType, byte bitsPerChannel) {
        // Same rule as the lossless helper: the byte is read unsigned and only 2 to 8 bits per
        // channel succeed.
        if ((bitsPerChannel & 0xff) >= 2 && (bitsPerChannel & 0xff) <= 16) {
            if ((bitsPerChannel & 0xff) > 8) {
                throw new NotSupportedException2("Only 2-8 bits per channel is supported in JPEG-LS at the moment.");
            }

            PixelFormat2 pixelFormat;
            switch (colorType) {
                case 0:
                    pixelFormat = PixelFormat2.createGrayscale(bitsPerChannel & 0xff);
                    break;
                case 1:
                    pixelFormat = PixelFormat2.createYCbCr(bitsPerChannel & 0xff);
                    break;
                case 2:
                    pixelFormat = PixelFormat2.createCmyk(bitsPerChannel & 0xff);
                    break;
                case 3:
                    pixelFormat = PixelFormat2.createYcck(bitsPerChannel & 0xff);
                    break;
                case 4:
                    pixelFormat = PixelFormat2.createRgb(bitsPerChannel & 0xff);
                    break;
                default:
                    throw new ArgumentOutOfRangeException2("colorType");
            }

            return pixelFormat;
        }

        throw new NotSupportedException2("JPEG-LS supports only 2-16 bits per channel");
    }

    @Override
    protected void saveData(AsyncStream stream) {
        // Refreshes the Exif modification time first, so the saved Exif page carries it.
        this.updateModifyDate();
        saveImage(this, stream, this.getJfifHeader(), this.getExifDirectory(), this.getMetadata(), this.jpegOptions, this.getBounds().copy());
    }

    @Override
    protected void updateDimensions(int width, int height) {
        // Changes only the stored size; the options and loader are left as they are.
        this.width = width;
        this.height = height;
    }

    public static void writeExifSegment(StreamContainer output, TiffPage exifData) {
        // A null Exif page writes nothing.
        if (exifData == null) {
            return;
        }

        // serializeExifSegment may throw ImageSaveException for oversized data, before anything
        // reaches output.
        byte[] data = serializeExifSegment(exifData);
        output.write(data, 0, data.length);
    }

    public static void writeXmpSegment(StreamContainer output, XmpDocument xmp) {
        // A null XMP document writes nothing, so the null check in serializeXmpSegment is not
        // reached from here.
        if (xmp == null) {
            return;
        }

        byte[] data = serializeXmpSegment(xmp);
        output.write(data, 0, data.length);
    }

    /**
     * Writes the start of image marker.
     */
    public static void writeStartOfImage(StreamContainer output) {
        // As signed bytes, -1 and -40 are 0xFF and 0xD8, the JPEG start-of-image marker.
        output.writeByte((byte) -1);
        output.writeByte((byte) -40);
    }

    /**
     * Writes the end of image marker.
     */
    public static void writeEndOfImage(JpegStreamContainer output) {
        // As signed bytes, -1 and -39 are 0xFF and 0xD9, the JPEG end-of-image marker.
        output.writeByte((byte) -1);
        output.writeByte((byte) -39);
    }

    public static void writeComment(StreamContainer output, String comment) {
        // Null or empty comments produce no segment.
        if (StringHelper.isNullOrEmpty(comment)) {
            return;
        }

        byte[] commentBytes = Encoding.getUTF8().getBytes(comment);
        StreamContainer container = new StreamContainer(new MemoryStream2(), true);
        byte[] data;
        try {
            MarkerWriter writer = new MarkerWriter(container);
            writer.write(new byte[]{});
            // The length field counts the UTF-8 bytes plus its own two bytes; for example a 2-byte
            // comment gives 4. Comments longer than 65533 bytes wrap around in the 16-bit mask.
            writer.writeUInt16(commentBytes.length + 2 & 0xffff);
            writer.write(commentBytes);
            data = container.toBytes();
        } finally {
            container.dispose();
        }

        // The finished segment is copied to output only after the temporary container is disposed.
        output.write(data, 0, data.length);
    }

    /**
     * Initializes the image from the source.
     *
     * @param source The source.
     */
    private void initFromSource(RasterImageWrapper source) {
        // The wrapper must already hold a loaded image, since its width and height are read here.
        this.renderSegment(source, source.getImage().getWidth(), source.getImage().getHeight());
    }

    private void renderSegment(ImageDataLoader loader, int width, int height) {
        // Always replaces jpegOptions with fresh defaults, so settings made before this call are
        // lost.
        this.setDataLoader(loader);
        this.width = width;
        this.height = height;
        this.jpegOptions = new RasterOptions();
        // For a JPEG loader, the JPEG-LS settings (only when compression type is 3), per-component
        // sampling factors and compression type are copied, so a later save keeps the source's
        // encoding.
        JpegDataLoader jpegLoader = TypeHelper.as(loader, JpegDataLoader.class);
        if (jpegLoader != null) {
            if (jpegLoader.getCompressionType() == 3) {
                // The byte fields are masked with 0xff so they are read as 0..255 instead of
                // negative values.
                this.jpegOptions.setJpegLsAllowedLossyError(jpegLoader.getFrame().getJpegLsParameters().allowedLossyError & 0xff);
                this.jpegOptions.setJpegLsInterleaveMode(jpegLoader.getFrame().getJpegLsParameters().interleaveMode & 0xff);
                this.jpegOptions.setJpegLsPreset(jpegLoader.getFrame().getJpegLsPreset());
            }

            JpegComponent[] components = jpegLoader.getFrame().getFrameHeader().getComponents();
            byte[] horizontalSampling = new byte[components.length];
            byte[] verticalSampling = new byte[components.length];
            for (int i = 0; i < components.length; i++) {
                horizontalSampling[i] = components[i].getHorizontalSampling();
                verticalSampling[i] = components[i].getVerticalSampling();
            }

            this.jpegOptions.setHorizontalSampling(horizontalSampling);
            this.jpegOptions.setVerticalSampling(verticalSampling);
            this.jpegOptions.setCompressionType(jpegLoader.getCompressionType());
        }

        // When the loader wraps another JpegImage2, its Exif page, comment, JFIF header and XMP
        // document are carried over into the new options.
        RasterImageWrapper wrapper = TypeHelper.as(loader, RasterImageWrapper.class);
        if (wrapper != null && wrapper.getImage() != null) {
            JpegImage2 source = TypeHelper.as(wrapper.getImage(), JpegImage2.class);
            if (source != null) {
                this.jpegOptions.setProfile(source.getExifDirectory());
                this.jpegOptions.setComment(source.clearHolder());
                this.jpegOptions.setTransform(source.getJfifHeader());
                this.jpegOptions.setXmpDocument(source.getMetadata());
            }
        }
    }

    /**
     * Only public route to the private constructor; throws ArgumentOutOfRangeException2 for
     * pixel-format codes outside 0, 1, 3, 4 and 5.
     */
    public static JpegImage2 create(int width, int height, int pixelFormat, ImageDataLoader loader) {
        return new JpegImage2(width, height, pixelFormat, loader);
    }
}
