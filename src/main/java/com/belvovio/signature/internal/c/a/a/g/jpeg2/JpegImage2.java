/*
 * Encodes a raster into a JPEG byte stream and keeps the metadata that goes with it: JFIF, Exif,
 * comment, thumbnail and preview. The options object holds a chroma-sampling code, which
 * colorTypeFor turns into a color model and which also picks the Adobe and ICC segments.
 * writeImage emits SOI and the metadata segments, then hands pixels through a block converter or
 * straight to a ScanEncoder, which writes tables, frame header and scans once all pixels arrive,
 * and finally EOI. readFrom runs writeImage on the image itself with its stored metadata.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.codec.FrameDecoder;
import com.belvovio.signature.internal.c.a.a.g.options.ContentOptions;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderInputException;
import com.belvovio.signature.internal.media.lib.core.drawing.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.exif.TiffWriter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorProfiles;
import com.belvovio.signature.internal.media.lib.core.drawing.imaging.ImageHolder;
import com.belvovio.signature.internal.c.a.a.g.imaging.IndexRemapFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging.PixelRenderer;
import com.belvovio.signature.internal.c.a.a.g.imaging.RasterOperation;
import com.belvovio.signature.internal.media.lib.core.drawing.imaging.RenderState;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.jpeg.encoder.JpegEncoder;
import com.belvovio.signature.internal.options.JpegOptions2;
import com.belvovio.signature.internal.gif.image.IntArrayImage;
import com.belvovio.signature.internal.media.lib.core.drawing.segments.SegmentWriter;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.tiff2.LongRational;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Represents image loaded from Jpg/Jpeg.
 */
public final class JpegImage2 extends RasterOperation {
    /**
     * Thumbnail and preview are only stored here; writeImage writes neither.
     */
    private ContentOptions thumbnail;
    private ContentOptions preview;
    /**
     * Per-image options and metadata; getComment, getExif and getJfifData read through to it, so
     * replacing it in initFromSource drops earlier values.
     */
    private JpegOptions2 imageData;

    /**
     * Only stored; writeImage does not read this flag.
     */
    private boolean progressive;

    private int width;
    private int height;

    public JpegImage2(int width, int height) {
        this(new JpegOptions2(), width, height);
    }


    public JpegImage2(JpegOptions2 imageData, int width, int height) {
        this.imageData = imageData;
        this.width = width;
        this.height = height;
    }

    /**
     * Delegating first sets width and height, so getWidth and getHeight already return them when
     * the IntArrayImage is sized.
     */
    public JpegImage2(int width, int height, int[] data) {
        this(width, height);
        IntArrayImage img = new IntArrayImage(getWidth(), getHeight(), data);
        img.setPalette(getPalette());
        setSource(img);
    }

    /**
     * initFromSource must run first because it replaces imageData with new options. The switch
     * maps the pixel format code to a chroma-sampling code: 0 stays 0 (grayscale), 1 becomes 4
     * (RGB), 3 becomes 1 (YCbCr), 4 becomes 2 (CMYK) and 5 becomes 3 (YCCK); 2 and unknown codes
     * throw.
     */
    public JpegImage2(int width, int height, int format, FrameDecoder scanLineReader) {
        initFromSource(scanLineReader, width, height);

        switch (format) {
            case 0:
                imageData.setChromaSampling(0);
                break;
            case 1:
                imageData.setChromaSampling(4);
                break;
            case 3:
                imageData.setChromaSampling(1);
                break;
            case 4:
                imageData.setChromaSampling(2);
                break;
            case 5:
                imageData.setChromaSampling(3);
                break;
            default:
                throw new ArgumentOutOfRangeException2("pixelFormat");
        }
    }

    public JpegOptions2 getImageData() {
        return imageData;
    }

    public String getComment() {
        return imageData.getComment();
    }

    public void setComment(String value) {
        imageData.setComment(value);
    }

    public TiffWriter getExif() {
        return imageData.getExifData();
    }

    public void setExif(TiffWriter value) {
        imageData.setExifData(value);
    }

    @Override
    public int getHeight() {
        return height;
    }

    public JfifHeader getJfifData() {
        return imageData.getJfifData();
    }

    public void setJfifData(JfifHeader value) {
        imageData.setJfifData(value);
    }

    /**
     * Derived on each call from the current chroma-sampling code, so changing the options changes
     * the reported model.
     */
    @Override
    public ColorModel2 getColorModel() {
        return colorTypeFor(imageData.getChromaSampling());
    }

    @Override
    public int getWidth() {
        return width;
    }

    public ContentOptions getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(ContentOptions value) {
        thumbnail = value;
    }

    public ContentOptions getPreview() {
        return preview;
    }


    public void setPreview(ContentOptions value) {
        preview = value;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public void setProgressive(boolean value) {
        progressive = value;
    }

    /**
     * Builds a complete APP1 segment: marker 0xFFE1, a length covering the length field, the
     * six-byte Exif identifier and the TIFF data, then the data.
     */
    static byte[] encodeExif(TiffWriter writer) {
        byte[] data = writer.toBytes();
        // The cap keeps the segment length within 16 bits: at the largest allowed size, 65527
        // bytes of data, the length is 65527 + 8 = 65535.
        if (data.length > 64 * 1024 - 9) {
            throw new EncoderInputException("Exif segment is excessively big to be stored in jpeg file. " +
                    "Consider JpegExifData.SerializeExifData() method for result data size estimation.");
        }

        SegmentWriter exifWriter = new SegmentWriter(new MemoryStream2());
        exifWriter.writeByte((byte) 0xFF);
        exifWriter.writeByte((byte) 0xE1);
        // The 8 counts the two length bytes and the six identifier bytes.
        exifWriter.writeLength(TypeUtils.toBytes(data.length + 8, 9));
        exifWriter.write(new byte[]{'E', 'x', 'i', 'f', 0, 0});
        exifWriter.write(data);
        return exifWriter.toByteArray();
    }

    /**
     * Segment order is SOI, JFIF, Exif, comment, the color segments, then tables, frame and scans
     * from the encoder, and EOI. options is dereferenced directly before any null check, so it
     * must not be null.
     */
    static void writeImage(PixelRenderer image, ColorSpace2 immstr, JfifHeader jfifData,
                           TiffWriter exifData, final JpegOptions2 options) {
        WordWriter output = new WordWriter(immstr);
        writeSoi(output);

        // Resolution goes into Exif when Exif data exists, with unit 2 (inches in TIFF); otherwise
        // it goes into JFIF density, creating a JFIF header if none was given. That new header is
        // local and is not stored back on the image.
        if (options.getResolution() != null) {
            if (exifData != null) { // Update exif
                exifData.setXResolution(new LongRational(TypeUtils.toLong(options.getResolution().getHorizontal()), 1L));
                exifData.setYResolution(new LongRational(TypeUtils.toLong(options.getResolution().getVertical()), 1L));
                exifData.setResolutionUnit(2);
            } else { //Update JFIF
                if (jfifData == null) {
                    jfifData = new JfifHeader();
                }

                jfifData.setXDensity(TypeUtils.toShort(options.getResolution().getHorizontal()));
                jfifData.setYDensity(TypeUtils.toShort(options.getResolution().getVertical()));
            }
        }

        // JFIF is emitted only when present, which includes a header created just above.
        if (jfifData != null) {
            JfifHeader.writeJfif(jfifData, output);
        }


        // writeExif returns without writing when exifData is null.
        writeExif(output, exifData);

        if (options != null && !StringUtils.isNullOrEmpty(options.getComment())) {
            writeComment(output, options.getComment());
        }

        // Code 3 (YCCK) embeds an ICC profile and an Adobe segment with transform 2, both written
        // straight to the underlying stream rather than through output. The target profile
        // defaults to SWOP and the source to sRGB; both are stored into options before the
        // JpegEncoder is built from them below, and the caller's options object keeps these
        // changes.
        if (options.getChromaSampling() == 3) {
            ColorSpace2 swop = options.getTargetColorSpace() != null ?
                    options.getTargetColorSpace().getContent() : ColorProfiles.getSwopProfile().getContent();
            IccProfile.writeProfile(swop, immstr);

            AdobeMarker adobe = new AdobeMarker();
            adobe.setVersion(100);
            adobe.setEncodeFlags(0);
            adobe.setDecodeFlags(0);
            adobe.setTransform((byte) 2);
            AdobeMarker.write(immstr, adobe);

            options.setTargetColorSpace(new ContentOptions(swop));
            if (options.getSourceColorSpace() == null) {
                options.setSourceColorSpace(ColorProfiles.getSrgbProfile());
            }
        }

        // Code 4 (RGB) gets an Adobe segment with transform 0 and no ICC profile.
        if (options.getChromaSampling() == 4) {
            AdobeMarker adobe = new AdobeMarker();
            adobe.setVersion(100);
            adobe.setEncodeFlags(0);
            adobe.setDecodeFlags(0);
            adobe.setTransform((byte) 0);
            AdobeMarker.write(immstr, adobe);
        }

        RenderState renderState = new RenderState();
        ColorModel2 colorModel = colorTypeFor(options.getChromaSampling());

        // The encoder and ScanEncoder share output and options; ScanEncoder fills the encoder's
        // coefficient planes and writes the tables, frame and scans once the last pixel arrives.
        JpegEncoder jpegEncoder = new JpegEncoder(image.getBounds().getSource(), options, output, colorModel);
        ScanEncoder encoder = new ScanEncoder(output, options, image, colorModel, jpegEncoder);
        renderState.setColorModel(colorModel);
        BlockDecoder blockConverter = BlockDecoder.decode(encoder, options);
        // Tiled images, except YCCK, render straight into the ScanEncoder with a state describing
        // the region; stride is bytes per row, e.g. width 100 with 3 channels gives 300. Masked
        // images pass through a filter that remaps the match value to the replacement before block
        // conversion; all others go straight to the block converter.
        if (image.isTiled() && options.getChromaSampling() != 3) {
            renderState.setPalette(null);
            renderState.setRegionX(image.getRegionX());
            renderState.setRegionY(image.getRegionY());
            renderState.setRegionHeight(image.getRegionHeight());
            renderState.setStride(image.getWidth() * renderState.getColorModel().getChannelCount());
            image.render(image.getBounds().getSource(), renderState, encoder);
        } else if (image.hasMask()) {
            IndexRemapFilter remapFilter = new IndexRemapFilter(image.getMatchValue(), image.getReplacementValue(), blockConverter);
            image.render(image.getBounds().getSource(), remapFilter);
        } else {
            image.render(image.getBounds().getSource(), blockConverter);
        }
        // EOI closes the stream after the scans.
        write(output);

    }


    /**
     * Gets the color type for.
     *
     * @param colorType the color type.
     * @return the color type.
     */
    public static ColorModel2 colorTypeFor(int colorType) {
        switch (colorType) {
            case 0:
                return ColorModel2.createGrayscale();
            case 1:
                return ColorModel2.createYCbCr();
            case 2:
                return ColorModel2.createCmyk();
            case 3:
                return ColorModel2.createYcck();
            case 4:
                return ColorModel2.createRgb24Bpp();
            default:
                throw new ArgumentOutOfRangeException2("colorType");
        }
    }

    /**
     * Encodes this image into the given stream using its own JFIF, Exif and options.
     */
    @Override
    protected void readFrom(ColorSpace2 immstr) {
        writeImage(this, immstr, this.getJfifData(), this.getExif(), imageData);
    }

    /**
     * Only records the new size; options and pixel data are untouched.
     */
    @Override
    protected void processRows(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static void writeExif(final SubStream stream, TiffWriter exifData) {
        if (exifData == null) {
            return;
        }

        byte[] exif = encodeExif(exifData);
        stream.writeRange(exif, 0, exif.length);
    }

    /**
     * Writes the SOI marker 0xFFD8 that opens the stream.
     */
    public static void writeSoi(final SubStream stream) {
        stream.writeByte((byte) 0xFF);
        stream.writeByte((byte) 0xD8);
    }

    /**
     * Writes the EOI marker 0xFFD9 that ends the stream.
     */
    public static void write(final WordWriter output) {
        output.writeByte((byte) 0xFF);
        output.writeByte((byte) 0xD9);
    }

    /**
     * Builds a COM segment from the ASCII bytes of the text; its length, data plus 2, counts the
     * length field itself, so "hi" gives 4. Null or empty text writes nothing.
     */
    private static void writeComment(final SubStream output, String c) {
        if (StringUtils.isNullOrEmpty(c)) {
            return;
        }

        final byte[] data = AsciiEncoding.getInstance().getBytes(c);
        SegmentWriter segmentWriter = new SegmentWriter(new MemoryStream2());
        segmentWriter.writeByte((byte) 0xFF);
        segmentWriter.writeByte((byte) 0xFE);
        segmentWriter.writeLength(TypeUtils.toBytes(data.length + 2, 9));
        segmentWriter.write(data);
        byte[] segment = segmentWriter.toByteArray();
        output.writeRange(segment, 0, segment.length);
    }

    /**
     * Replaces imageData with a new JpegOptions2 and copies only Exif, comment and JFIF from a
     * source image; all other options are those of the new object.
     */
    private void initFromSource(FrameDecoder sourceImage, int width, int height) {
        initFromSource(sourceImage);
        this.width = width;
        this.height = height;

        imageData = new JpegOptions2();

        // Metadata is copied only when the source is a holder whose image is a JpegImage2;
        // otherwise the new options stay as created.
        ImageHolder imageHolder = TypeUtils.castTo(sourceImage, ImageHolder.class);
        if (imageHolder != null && imageHolder.getImage() != null) {
            JpegImage2 jpegSource = TypeUtils.castTo(imageHolder.getImage(), JpegImage2.class);
            if (jpegSource != null) {
                imageData.setExifData(jpegSource.getExif());
                imageData.setComment(jpegSource.getComment());
                imageData.setJfifData(jpegSource.getJfifData());
            }
        }
    }

}
