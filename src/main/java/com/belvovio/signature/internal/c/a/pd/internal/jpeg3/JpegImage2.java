package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.colorspaces.ColorSpaceSpec;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageException2;
import com.belvovio.signature.internal.c.a.pd.internal.exif3.TiffIfd;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorReplacer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.Fraction;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegImageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.options2.JpegOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.raster.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.FrameSink;
import com.belvovio.signature.internal.c.a.pd.internal.streams.BinaryStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.awt.image.RenderedImage;

/**
 * Standard provided Joint Photographic Experts Group image.
 */
public final class JpegImage2 extends CachedRasterImage {

    /**
     * Has no effect: warnings passed here are dropped.
     */
    public static void reportWarning(final String message) {
    }

    private int width;
    private int height;
    private JpegOptions2 info;
    private boolean progressive;

    /**
     * Initializes a new instance of the {@link JpegImage2} class.
     *
     * @param width  Width.
     * @param height Height.
     */
    public JpegImage2(final int width, final int height) {
        this(new JpegOptions2(), width, height);
    }

    /**
     * Initializes a new instance of the {@link JpegImage2} class.
     *
     * @param width      Width.
     * @param height     Height.
     * @param dataBuffer DataBuffer.
     */
    public JpegImage2(final int width, final int height, final RenderedImage dataBuffer) {
        // Sizes and options set by this call are replaced in initFromFrame, which reads width and
        // height from the frame's raster image and creates fresh JpegOptions2.
        this(width, height);
        RasterImage2 frame = new RasterImage2(this.getWidth(), this.getHeight(), dataBuffer);
        frame.setContainer(getContainer());
        initFromFrame(frame);
    }

    /**
     * Initializes a new instance of the {@link JpegImage2} class.
     *
     * @param info   Info.
     * @param width  Width.
     * @param height Height.
     */
    public JpegImage2(final JpegOptions2 info, final int width, final int height) {
        this.info = info;
        this.width = width;
        this.height = height;
    }

    /**
     * Initializes a new instance of the {@link JpegImage2} class.
     *
     * @param width       Width.
     * @param height      Height.
     * @param pixelFormat Targeted pixel format.
     * @param source      Source.
     */
    public JpegImage2(final int width, final int height, final int pixelFormat, final FrameSink source) {
        // Must run before the switch: it creates the JpegOptions2 that setSamplingFactor writes
        // to, and info is still null until then.
        initDimensions(source, width, height);

        // Maps pixelFormat to the sampling factor used by colorTypeFor and PixelConverter.create.
        // Format 2 and any value outside 0, 1, 3, 4, 5 throw.
        switch (pixelFormat) {
            case 0:
                this.info.setSamplingFactor(0);
                break;
            case 1:
                this.info.setSamplingFactor(4);
                break;
            case 3:
                this.info.setSamplingFactor(1);
                break;
            case 4:
                this.info.setSamplingFactor(2);
                break;
            case 5:
                this.info.setSamplingFactor(3);
                break;
            default:
                throw new ArgumentOutOfRangeException2("pixelFormat");
        }
    }

    /**
     * Gets info.
     *
     * @return Info.
     */
    public JpegOptions2 getInfo() {
        return this.info;
    }

    /**
     * Gets bits per pixel.
     *
     * @return Bits per pixel.
     */
    @Override
    public int getBitsPerPixel() {
        // Eight bits per byte of the background color, so a 3-byte color gives 24.
        int bytesPerPixel = this.getBackgroundColor().getBytesPerPixel();
        return 8 * bytesPerPixel;
    }

    /**
     * Gets comment.
     *
     * @return Comment.
     */
    public String getComment() {
        return this.info.getComment();
    }

    /**
     * Sets comment.
     *
     * @param value Comment.
     */
    public void isSameFile(String value) {
        this.info.setComment(value);
    }

    /**
     * Gets exif data.
     *
     * @return Exif data.
     */
    public TiffIfd getExifData() {
        return this.info.getMetadata();
    }

    /**
     * Sets exif data.
     *
     * @param value Exif data.
     */
    public void setColorSpace(TiffIfd value) {
        this.info.setMetadata(value);
    }

    /**
     * Gets height.
     *
     * @return Height.
     */
    @Override
    public int getHeight() {
        return this.height;
    }

    /**
     * Gets jfif.
     *
     * @return Jfif.
     */
    public JfifHeader getJfif() {
        return this.info.getColorSpace();
    }

    /**
     * Sets jfif.
     *
     * @param value Jfif.
     */
    public void setJfif(JfifHeader value) {
        this.info.setColorSpace(value);
    }

    /**
     * Gets horizontal resolution.
     *
     * @return Horizontal resolution.
     */
    @Override
    public double getHorizontalResolution() {
        // Exif wins only when both X and Y resolutions are present. Otherwise the JFIF density is
        // used, and 0 is returned when there is no JFIF header either.
        if (this.getExifData() != null && this.getExifData().getXResolution() != null && this.getExifData().getYResolution() != null) {
            return this.getExifData().getXResolution().toDouble();
        } else {
            return this.getJfif() != null ? this.getJfif().getHorizontalDensity() : 0;
        }
    }

    /**
     * Sets horizontal resolution.
     */
    @Override
    public void setHorizontalResolution(double value) {
        // Resolution lives in the Jfif or ExifData objects, so setting it here is always rejected.
        throw new InvalidOperationException2(
                "JpegException: Use Jfif or ExifData for storing resolution."
        );
    }

    /**
     * Gets vertical resolution.
     *
     * @return Vertical resolution.
     */
    @Override
    public double getVerticalResolution() {
        // Same precedence as getHorizontalResolution, so both axes always come from the same
        // source.
        if (this.getExifData() != null && this.getExifData().getXResolution() != null && this.getExifData().getYResolution() != null) {
            return this.getExifData().getYResolution().toDouble();
        } else {
            return this.getJfif() != null ? this.getJfif().getVerticalDensity() : 0;
        }
    }

    /**
     * Sets vertical resolution.
     */
    @Override
    public void setVerticalResolution(double value) {
        // Always rejected, as for the horizontal resolution.
        throw new InvalidOperationException2(
                "FrameworkException: Use Jfif or ExifData for storing resolution."
        );
    }

    /**
     * Gets width.
     *
     * @return Width.
     */
    @Override
    public int getWidth() {
        return this.width;
    }

    private ColorSpaceSpec thumbnail;

    /**
     * Gets thumbnail.
     *
     * @return Thumbnail.
     */
    public ColorSpaceSpec getThumbnail() {
        return this.thumbnail;
    }

    /**
     * Sets thumbnail.
     *
     * @param value Thumbnail.
     */
    public void replaceCache(ColorSpaceSpec value) {
        this.thumbnail = value;
    }

    private ColorSpaceSpec preview;

    /**
     * Gets preview.
     *
     * @return Preview.
     */
    public ColorSpaceSpec getPreview() {
        return this.preview;
    }

    /**
     * Sets preview.
     *
     * @param value Preview.
     */
    public void setPreview(ColorSpaceSpec value) {
        this.preview = value;
    }

    /**
     * Gets xmp.
     *
     * @return Xmp.
     */
    public ColorSpaceSpec getXmp() {
        return this.info.getLumaTable();
    }

    /**
     * Sets jpeg luma table.
     *
     * @param value Luma table.
     */
    public void setXmp(ColorSpaceSpec value) {
        this.info.setLumaTable(value);
    }

    /**
     * Gets photoshop.
     *
     * @return Photoshop.
     */
    public ColorSpaceSpec getPhotoshop() {
        return this.info.getChromaTable();
    }

    /**
     * Sets jpeg chroma table.
     *
     * @param value Chroma table.
     */
    public void setPhotoshop(ColorSpaceSpec value) {
        this.info.setChromaTable(value);
    }

    /**
     * Gets a value indicating whether this {@link JpegImage2} is progressive.
     *
     * @return Value indicating whether this instance is progressive.
     */
    public boolean isProgressive() {
        return this.progressive;
    }

    /**
     * Sets a value indicating whether this {@link JpegImage2} is progressive.
     */
    public void setProgressive(boolean value) {
        this.progressive = value;
    }

    /**
     * Applies the orientation stored in the exif data to this image
     * and then resets the stored orientation to 1.
     */
    public void normalizeJfifColor() {
        // With no Exif data there is no orientation, and the image is left unchanged.
        if (this.getExifData() != null) {
            // Orientation 1 needs no change. Values outside 1 to 8 throw before the stored
            // orientation is touched.
            switch (this.getExifData().getOrientation()) {
                case 1:
                    break;
                case 2:
                    this.fill(4);
                    break;
                case 3:
                    this.fill(12);
                    break;
                case 4:
                    this.fill(8);
                    break;
                case 5:
                    this.fill(5);
                    break;
                case 6:
                    this.fill(1);
                    break;
                case 7:
                    this.fill(9);
                    break;
                case 8:
                    this.fill(13);
                    break;
                default:
                    throw new ArgumentOutOfRangeException2();
            }

            // Reset only after the transform so that a second call does not apply it again.
            this.getExifData().setOrientation(1);
        }
    }

    /**
     * Converts exif data to binary segment.
     *
     * @param data Exif data.
     * @return Data.
     */
    static byte[] toExifSegment(final TiffIfd data) {
        // The segment length field is 16 bits, so oversized data is refused before anything is
        // written.
        byte[] serializedIfd = data.toBytes();
        if (serializedIfd.length > 0x0000fff7) {
            throw new ImageException2(
                    "Exif segment is excessively big to be stored in jpeg file. Consider JpegExifData.SerializeExifData() method for result data size estimation."
            );
        }
        BinaryStreamWriter writer = new BinaryStreamWriter(new MemoryStream2());
        // APP1 marker bytes (0xFF 0xE1) that open the Exif segment.
        writer.writeByte((byte) -1);
        writer.writeByte((byte) -31);
        // The length counts itself (2 bytes), the 6-byte "Exif\0\0" header and the data. For
        // example, 100 bytes of IFD give a length of 108 and a 110-byte segment.
        writer.writeUInt16(TypeConverter.castToUnsignedShort(serializedIfd.length + 8, 9));
        writer.writeBytes(new byte[] {'E', 'x', 'i', 'f', 0, 0});
        writer.writeBytes(serializedIfd);

        return writer.toArray();
    }

    /**
     * Writes image.
     *
     * @param image  Image.
     * @param output Output.
     * @param jfif   Jfif.
     * @param exif   Exif.
     * @param info   Info.
     */
    public static void writeImage(RasterImage3 image, Stream output, JfifHeader jfif, TiffIfd exif, JpegOptions2 info) {
        // Segment order is SOI, JFIF, Exif, the optional ICC and Adobe markers, image data, then
        // EOI. The caller's exif, jfif and info objects are changed in place.
        ByteStream jpeg = new ByteStream(output);
        JpegImage2.writeSoi(jpeg);

        // An explicit resolution goes into Exif when present (whole-number fractions, unit 2,
        // which is inches in TIFF). Otherwise it goes into JFIF, and a JFIF header is created if
        // needed.
        if (info.getResolution() != null) {
            if (exif != null) {
                exif.setXResolution(new Fraction(TypeConverter.castToLong(Double.valueOf(info.getResolution().getX()), 14), 1L));
                exif.setYResolution(new Fraction(TypeConverter.castToLong(Double.valueOf(info.getResolution().getY()), 14), 1L));
                exif.setResolutionUnit(2);
            } else {
                if (jfif == null) {
                    jfif = new JfifHeader();
                }

                jfif.setHorizontalDensity(TypeConverter.castToDensityValue(info.getResolution().getX(), 14));
                jfif.setVerticalDensity(TypeConverter.castToDensityValue(info.getResolution().getY(), 14));
            }
        }

        if (jfif != null) {
            JfifHeader.write(jfif, jpeg);
        }

        writeExifSegment(jpeg, exif);

        // Sampling factor 3 (YCCK) writes the chroma table as an ICC profile plus an Adobe marker
        // with transform 2. It then stores the table back into info and fills in a default luma
        // table. PixelConverter.create later rewinds both streams.
        if (info.getSamplingFactor() == 3) {
            Stream table = info.getChromaTable() != null ? info.getChromaTable().getStream() : GraphemeString.getDefaultChromaTable().getStream();
            IccProfileWriter.write(table, output);
            AdobeMarker adobeMarker = new AdobeMarker();
            adobeMarker.setVersion(100);
            adobeMarker.setFlags0(0);
            adobeMarker.setFlags1(0);
            adobeMarker.setTransform((byte) 2);
            AdobeMarker.write(output, adobeMarker);
            info.setChromaTable(new ColorSpaceSpec(table));
            if (info.getLumaTable() == null) {
                info.setLumaTable(GraphemeString.getDefaultLumaTable());
            }
        }

        // Sampling factor 4 (BGR) writes an Adobe marker with transform 0.
        if (info.getSamplingFactor() == 4) {
            AdobeMarker adobeMarker = new AdobeMarker();
            adobeMarker.setVersion(100);
            adobeMarker.setFlags0(0);
            adobeMarker.setFlags1(0);
            adobeMarker.setTransform((byte) 0);
            AdobeMarker.write(output, adobeMarker);
        }

        ImageOptions encoderOptions = new ImageOptions();
        ColorModel3 colorType = colorTypeFor(info.getSamplingFactor());
        JpegImageWriter imageWriter = new JpegImageWriter(image.getBounds().copy(), info, jpeg, colorType);
        JpegBlockWriter blockBuilder = new JpegBlockWriter(jpeg, info, image, colorType, imageWriter);
        encoderOptions.setFilter(colorType);

        PixelConverter pixelConverter = PixelConverter.create(blockBuilder, info);

        // Images that need color conversion and have no palette are written through
        // writeComponents, except for YCCK. Indexed images go through a ColorReplacer. All others
        // go straight to the pixel converter.
        if (image.needsColorConversion() && image.getPalette() == null && info.getSamplingFactor() != 3) {
            encoderOptions.setFormat((ColorPalette2) null);
            encoderOptions.setColorSpace2(image.getColorSpace2());
            encoderOptions.setQuality(image.getBitDepth());
            encoderOptions.setXResolution(image.getResolutionIndex());
            encoderOptions.setColorModel(image.getColorModel());
            // Row length in bytes for the target color model. For example, 100 pixels at 3 bytes
            // per pixel give 300.
            encoderOptions.setYResolution(image.getWidth() * encoderOptions.getFilter().getBytesPerPixel());
            image.writeComponents(image.getBounds().copy(), encoderOptions, blockBuilder);
        } else if (image.isIndexed()) {
            final ColorReplacer replacer = new ColorReplacer(image.getBorderWidth(), image.getReplacementColor(), pixelConverter);
            image.processPixels(image.getBounds().copy(), replacer);
        } else {
            image.processPixels(image.getBounds().copy(), pixelConverter);
        }

        JpegImage2.writeEoi(jpeg);
    }

    /**
     * Gets the color model for a color type.
     *
     * @param samplingFactor Color type.
     * @return Color model.
     */
    public static ColorModel3 colorTypeFor(int samplingFactor) {
        // Uses the same numbering as PixelConverter.create. Both throw for values outside 0 to 4.
        switch (samplingFactor) {
            case 0:
                return ColorModel3.getYCbCr();
            case 1:
                return ColorModel3.getGrayscale();
            case 2:
                return ColorModel3.getCmyk();
            case 3:
                return ColorModel3.getYcck();
            case 4:
                return ColorModel3.getBgr24();
            default:
                throw new ArgumentOutOfRangeException2("colorType");
        }
    }

    /**
     * Writes this image to the stream.
     *
     * @param stream Current stream.
     */
    @Override
    protected void assignStream(Stream stream) {
        // Writes with this image's current JFIF, Exif and options, which writeImage may modify.
        JpegImage2.writeImage(this, stream, this.getJfif(), this.getExifData(), this.info);
    }

    /**
     * Sets the stored width and height.
     *
     * @param newWidth  New width.
     * @param newHeight New height.
     */
    @Override
    protected void fillBuffer(int newWidth, int newHeight) {
        // Only the stored size changes here. No pixel data is touched.
        this.width = newWidth;
        this.height = newHeight;
    }

    /**
     * Writes exif segment.
     *
     * @param stream  Stream.
     * @param exifIfd Exif ifd.
     */
    public static void writeExifSegment(BoundedStream stream, TiffIfd exifIfd) {
        // A null Exif writes nothing, and the segment is simply omitted.
        if (exifIfd == null) {
            return;
        }

        byte[] exifEntry = JpegImage2.toExifSegment(exifIfd);
        stream.write(exifEntry, 0, exifEntry.length);
    }

    /**
     * Writes soi.
     *
     * @param stream Stream.
     */
    public static void writeSoi(BoundedStream stream) {
        // SOI marker bytes (0xFF 0xD8). They must be the first bytes of the file.
        stream.writeByte((byte) -1);
        stream.writeByte((byte) -40);
    }

    /**
     * Writes eoi.
     *
     * @param stream Stream.
     */
    public static void writeEoi(ByteStream stream) {
        // EOI marker bytes (0xFF 0xD9). They end the file.
        stream.writeByte((byte) -1);
        stream.writeByte((byte) -39);
    }

    private void initFromFrame(ImageWrapper frame) {
        this.initDimensions(frame, frame.getRasterImage().getWidth(), frame.getRasterImage().getHeight());
    }

    /**
     * Always replaces info with fresh default options, so any earlier settings are dropped.
     */
    private void initDimensions(final FrameSink source, final int width, final int height) {
        setDataLoader(source);

        this.width = width;
        this.height = height;
        this.info = new JpegOptions2();
    }
}
