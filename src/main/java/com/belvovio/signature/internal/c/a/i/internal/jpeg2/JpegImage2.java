/*
 * Represents a JPEG image held by the raster cache, with its size and a JpegOptions2 that carries
 * the comment, EXIF data, JFIF header, sampling mode and profile blocks. Saving goes through
 * writeContent into writeImage. That method emits, in this order, start-of-image, optional JFIF,
 * EXIF and comment segments, any ICC and Adobe segments chosen by sampling, the pixel data through
 * a color-converting encoder, and end-of-image. Resolution is read from EXIF when both axes are
 * present and from the JFIF densities otherwise; setting it directly is refused.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.exif.ExifData2;
import com.belvovio.signature.internal.c.a.i.internal.imaging2.PixelBuffer;
import com.belvovio.signature.internal.c.a.i.internal.pipeline.FrameSourceApi;
import com.belvovio.signature.internal.c.a.i.internal.pipeline.RenderCallback;
import com.belvovio.signature.internal.c.a.i.internal.params.JpegEncodeParams;
import com.belvovio.signature.internal.c.a.i.internal.blocks.JpegStreamBlock;
import com.belvovio.signature.internal.c.a.i.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.faults.ResolutionException;
import com.belvovio.signature.internal.c.a.i.internal.options.JpegOptions2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.CachedImage;
import com.belvovio.signature.internal.imaging.cache.IccProfiles;
import com.belvovio.signature.internal.imaging.cache.IndexRemapper;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.RasterImage2;
import com.belvovio.signature.internal.imaging.cache.RasterImageProxy;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.tiffio.StreamArrayConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.RationalLong;

public final class JpegImage2 extends CachedImage
{
    private int height;
    private JpegOptions2 metadata;
    private int width;
    private boolean modified;
    private JpegStreamBlock exifMetadata;
    private JpegStreamBlock xmpMetadata;

    public JpegImage2(int width, int height)
    {
        this(new JpegOptions2(), width, height);
    }

    /**
     * Keeps the given options object as this image's metadata, so a later change through either
     * reference affects both.
     */
    public JpegImage2(JpegOptions2 information, int width, int height)
    {

        metadata = information;
        this.width = width;
        this.height = height;
    }

    /**
     * Wraps the ARGB pixels in a PixelBuffer and hands it to the cache as the image content.
     */
    public JpegImage2(int width, int height, int[] argb32Pixels)
    {
        this(width, height);
        PixelBuffer rawPixels = new PixelBuffer(getWidth(), getHeight(), argb32Pixels);
        rawPixels.setDefault(getDefaultMode());
        replaceImage(rawPixels);
    }

    /**
     * Unlike the other constructors, this one gets its metadata from initialize, which may copy
     * EXIF, comment and JFIF from a proxied JpegImage2, and the switch then sets the sampling.
     * Pixel formats 0, 1, 3, 4 and 5 map to sampling 0, 4, 1, 2 and 3, which toColorType turns
     * back into matching formats; format 2 or any other value throws.
     */
    public JpegImage2(int width, int height, int pixelFormat, FrameSourceApi source)
    {
        initialize(source, width, height);
        switch (pixelFormat)
        {
            case 0:
                metadata.setSampling(0);
                break;
            case 1:
                metadata.setSampling(4);
                break;
            case 3:
                metadata.setSampling(1);
                break;
            case 4:
                metadata.setSampling(2);
                break;
            case 5:
                metadata.setSampling(3);
                break;
            default:
                throw new ArgumentOutOfRangeException("pixelFormat");
        }
    }

    public JpegOptions2 getInfo()
    {
        return metadata;
    }

    @Override
    public int getBitsPerPixel()
    {
        // Counts one byte per channel, so a 4-channel CMYK format reports 32 bits.
        return 8 * getPixelFormat().getChannelCount();
    }

    public String getLabel()
    {
        return metadata.getComment();
    }


    public void setLabel(String value)
    {
        metadata.setComment(value);
    }


    public ExifData2 getExif()
    {
        return metadata.getExif();
    }


    public void setExif(ExifData2 value)
    {
        metadata.setExif(value);
    }


    @Override
    public int getHeight()
    {
        return height;
    }


    @Override
    public double getHorizontalResolution()
    {

        // EXIF wins only when it holds both X and Y resolution. If either is missing, the JFIF
        // density is used, and with no JFIF header the result is 0.0.
        if (getExif() != null && getExif().getXResolution() != null && getExif().getYResolution() != null)

        {
            return getExif().getXResolution().toDouble();
        }

        return getJfif() != null ? getJfif().getXDensity() : 0.0;
    }


    /**
     * Always throws; set resolution on the JFIF header or EXIF data, or through the options'
     * resolution when writing.
     */
    @Override
    public void setHorizontalResolution(double value)
    {
        throw new ImageException("Use Jfif or ExifData for storing resolution.");
    }

    /**
     * The JFIF header lives in the options' thumbnail slot, which is what writeContent passes to
     * writeImage.
     */
    public JfifHeader getJfif()
    {
        return metadata.getThumbnail();
    }

    public void setJfif(JfifHeader value)
    {
        metadata.setThumbnail(value);
    }

    @Override
    public PixelFormat2 getPixelFormat()
    {
        return toColorType(metadata.getSampling());
    }


    @Override
    public double getVerticalResolution()
    {

        if (getExif() != null && getExif().getXResolution() != null && getExif().getYResolution() != null)
        {
            return getExif().getYResolution().toDouble();
        }

        return getJfif() != null ? getJfif().getYDensity() : 0.0;
    }


    @Override
    public void setVerticalResolution(double value)
    {
        throw new ResolutionException("Use Jfif or ExifData for storing resolution.");
    }

    @Override
    public int getWidth()
    {
        return width;
    }

    /**
     * These two blocks live only on the image; writeContent does not pass them to writeImage, so
     * they are not written.
     */
    public JpegStreamBlock getPrimaryInfo()
    {
        return exifMetadata;
    }

    public void setPrimaryInfo(JpegStreamBlock value)
    {
        this.exifMetadata = value;
    }

    public JpegStreamBlock getSecondaryInfo()
    {
        return xmpMetadata;
    }

    public void setSecondaryInfo(JpegStreamBlock value)
    {
        this.xmpMetadata = value;
    }

    /**
     * The primary and secondary blocks are the options' luminance and chrominance table slots,
     * which createEncoder and writeImage read as ICC profile streams when sampling is 3.
     */
    public JpegStreamBlock getPrimaryBlock()
    {
        return metadata.getLuminanceTable();
    }

    public void setPrimaryBlock(JpegStreamBlock value)
    {
        metadata.setLuminanceTable(value);
    }

    public JpegStreamBlock getSecondaryBlock()
    {
        return metadata.getChrominanceTable();
    }

    public void setSecondaryBlock(JpegStreamBlock value)
    {
        metadata.setChrominanceTable(value);
    }

    public boolean isModified()
    {
        return modified;
    }

    public void setModified(boolean returnValue)
    {
        modified = returnValue;
    }

    /**
     * Maps an EXIF orientation from 2 to 8 to a bit-depth call (orientation 6, for example, gives
     * setBitDepth(1)) and then resets the orientation to 1, so a second call does nothing.
     * Orientation 1 leaves the image as it is, any other value throws before the reset, and
     * without EXIF nothing happens.
     */
    public void applyBitDepth()
    {
        if (getExif() != null)
        {
            switch (getExif().getOrientation())
            {
                case 1:
                    // do nothing.
                    break;
                case 4:
                    setBitDepth(8);
                    break;
                case 2:
                    setBitDepth(4);
                    break;
                case 3:
                    setBitDepth(12);
                    break;
                case 5:
                    setBitDepth(5);
                    break;
                case 6:
                    setBitDepth(1);
                    break;
                case 7:
                    setBitDepth(9);
                    break;
                case 8:
                    setBitDepth(13);
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }

            getExif().setOrientation(1);
        }
    }

    /**
     * Serializes the EXIF data into a complete APP1 segment: marker 0xFF 0xE1, a 16-bit length,
     * the six-byte Exif identifier ending in two zero bytes, then the payload.
     */
    static byte[] buildExifSegment(ExifData2 exifData)
    {
        byte[] exifSegment = exifData.toByteArray();
        // The length field is 16 bits and counts its own 2 bytes plus the 6 identifier bytes, so a
        // 65527-byte payload is the largest that fits (65527 + 8 = 65535).
        if (exifSegment.length > 65527)
        {
            throw new ImageException("Exif segment is excessively big to be stored in jpeg file. Consider JpegExifData.SerializeExifData() method for result data size estimation.");
        }

        final StreamArrayConverter converter = new StreamArrayConverter(new MemoryStream());
        converter.writeByte((byte)0xff);
        converter.writeByte((byte)0xe1);
        // A 100-byte payload gives a length of 108 and a segment of 110 bytes including the
        // marker.
        converter.writeShort(TypeHelper.convert(Integer.valueOf(exifSegment.length + 8), 9));

        converter.writeBytes(new byte[]{(byte)'E', (byte)'x', (byte)'i', (byte)'f', 0x00, 0x00});
        converter.writeBytes(exifSegment);

        return converter.toByteArray();
    }

    static void writeImage(RasterImage2 image, Stream stream, JfifHeader jfif, ExifData2 exif, JpegOptions2 options)
    {
        JpegWriter writer = new JpegWriter(stream);
        writeSoi(writer);
        // A requested resolution goes into the EXIF data when there is any, as whole-number
        // rationals over 1 with unit 2, which changes the passed EXIF object. Otherwise it goes
        // into the JFIF densities, and a JFIF header is created if there was none.
        if (options.getResolution() != null)
        {
            if (exif != null)
            {
                exif.setXResolution(new RationalLong(TypeHelper.toLong(options.getResolution().getXResolution()), 1L));
                exif.setYResolution(new RationalLong(TypeHelper.toLong(options.getResolution().getYResolution()), 1L));
                exif.setResolutionUnit(2);
            }
            else
            {
                if (jfif == null)
                    jfif = new JfifHeader();
                jfif.setXDensity(TypeHelper.toInt(options.getResolution().getXResolution()));
                jfif.setYDensity(TypeHelper.toInt(options.getResolution().getYResolution()));
            }
        }

        if (jfif != null)
        {
            JfifHeader.writeHeader(jfif, writer);
        }

        writeExif(writer, exif);
        if (options != null && !StringFormatter.isNullOrEmpty(options.getComment()))
        {
            writeComment(writer, options.getComment());
        }

        // Sampling 3 embeds the profile as ICC segments plus an Adobe marker with transform 2. The
        // profile stream used is then stored back into the options, and the luminance slot gets
        // the sRGB default, so createEncoder below finds both slots filled.
        if (options.getSampling() == 3)
        {
            Stream profileStream = options.getChrominanceTable() != null
                    ? options.getChrominanceTable().getStream()
                    : IccProfiles.getSwopProfile().getStream();
            IccSegments.writeIccSegments(profileStream, stream);
            AdobeMarker adobe = new AdobeMarker();
            adobe.setVersion(100);
            adobe.setFlags0(0);
            adobe.setFlags1(0);
            adobe.setTransform((byte)(2));
            AdobeMarker.write(stream, adobe);
            options.setChrominanceTable(new JpegStreamBlock(profileStream));
            if (options.getLuminanceTable() == null)
            {
                options.setLuminanceTable(IccProfiles.getSrgbProfile());
            }
        }

        // Sampling 4 writes an Adobe marker with transform 0 and no ICC profile.
        if (options.getSampling() == 4)
        {
            AdobeMarker adobe = new AdobeMarker();
            adobe.setVersion(100);
            adobe.setFlags0(0);
            adobe.setFlags1(0);
            adobe.setTransform((byte)(0));
            AdobeMarker.write(stream, adobe);
        }

        RawDataSettings2 rawParams = new RawDataSettings2();
        PixelFormat2 colorType = toColorType(options.getSampling());
        JpegEncodeParams param = new JpegEncodeParams(image.getSource().getRect(), options, writer, colorType);
        EncodeContext context = new EncodeContext(writer, options, image, colorType, param);

        rawParams.setColorPalette(colorType);
        JpegEncoder encoder = JpegEncoder.createEncoder(context, options);
        // Sequential images skip ARGB conversion and write raw rows straight into the encode
        // context, each row being width times channel count bytes. Sampling 3 is excluded, so it
        // always goes through createEncoder's converter.
        if (image.isSequential() && options.getSampling() != 3)
        {
            rawParams.setPixelFormat((RenderCallback) null);
            rawParams.setTransparency(image.getTransparency());
            rawParams.setBitsPerPixel(image.getRawBitsPerPixel());
            rawParams.setPalette(image.getPalette());
            rawParams.setLineSize(image.getWidth() * rawParams.getColorPalette().getChannelCount());
            image.writeRawRegion(image.getSource().getRect(), rawParams, context);
        }
        else
        {
            // Premultiplied-alpha images pass through an IndexRemapper in front of the encoder;
            // other images feed the encoder directly.
            if (image.isAlphaPremultiplied())
            {
                IndexRemapper argbEncoder = new IndexRemapper(image.getCompressionType(), image.getStripLength(), encoder);
                image.writeRegion(image.getSource().getRect(), argbEncoder);
            }
            else
            {
                image.writeRegion(image.getSource().getRect(), encoder);
            }
        }
        writeEoi(writer);
    }

    public static PixelFormat2 toColorType(int sampling)
    {
        // Sampling values 0 to 4 give grayscale, YCbCr, CMYK, YCCK and RGB24, and any other value
        // throws.
        switch (sampling)
        {
            case 0:
                return PixelFormat2.createGrayscale();
            case 2:
                return PixelFormat2.createCmyk();
            case 4:
                return PixelFormat2.createRgb24();
            case 1:
                return PixelFormat2.createYCbCr();
            case 3:
                return PixelFormat2.createYcck();
            default:
                throw new ArgumentOutOfRangeException("colorType");
        }
    }

    @Override
    protected void writeContent(Stream stream)
    {
        writeImage(this, stream, getJfif(), getExif(), metadata);
    }

    /**
     * Only the stored dimensions change; metadata and pixels are left to the cache.
     */
    @Override
    protected void resizeCache(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * A null EXIF writes nothing. Otherwise the whole segment from buildExifSegment is written in
     * one block, so oversized data throws there.
     */
    public static void writeExif(BoundedStream stream, ExifData2 exif)
    {
        if (exif == null)
        {
            return;
        }

        byte[] exifSegment = buildExifSegment(exif);
        stream.writeBlock(exifSegment, 0, exifSegment.length);
    }

    public static void writeSoi(BoundedStream stream)
    {
        stream.writeByte((byte)0xff);
        stream.writeByte((byte)(0xd8));
    }

    public static void writeEoi(JpegWriter writer)
    {
        writer.writeByte((byte)(0xff));
        writer.writeByte((byte)(0xd9));
    }

    /**
     * Null or empty comments are skipped. The length counts its own 2 bytes plus the encoded text,
     * so a 5-byte comment gives a length of 7.
     */
    private static void writeComment(BoundedStream stream, String value)
    {
        if (StringFormatter.isNullOrEmpty(value))
        {
            return;
        }

        byte[] callback = Encoding2.getDefault().getBytes(value);
        final StreamArrayConverter converter = new StreamArrayConverter(new MemoryStream());
        converter.writeByte((byte)(0xff));
        converter.writeByte((byte)(0xfe));
        converter.writeShort(TypeHelper.convert(Integer.valueOf(callback.length + 2), 9));
        converter.writeBytes(callback);

        byte[] comLine = converter.toByteArray();
        stream.writeBlock(comLine, 0, comLine.length);
    }

    private void copyFrom(RasterImageProxy proxy)
    {
        initialize(proxy, proxy.getImage().getWidth(), proxy.getImage().getHeight());
    }

    /**
     * Replaces the metadata with fresh options, then copies the EXIF data, comment and JFIF header
     * only when the source is a RasterImageProxy over a JpegImage2. Sampling and other settings
     * stay at their defaults until the caller sets them.
     */
    private void initialize(FrameSourceApi source, int width, int height)
    {
        setSource(source);
        this.width = width;
        this.height = height;
        this.metadata = new JpegOptions2();
        RasterImageProxy proxy = TypeHelper.castTo(source, RasterImageProxy.class);
        if (proxy != null && proxy.getImage() != null)
        {
            JpegImage2 pimage = TypeHelper.castTo(proxy.getImage(), JpegImage2.class);
            if (pimage != null)
            {
                metadata.setExif(pimage.getExif());
                metadata.setComment(pimage.getLabel());
                metadata.setThumbnail(pimage.getJfif());
            }
        }
    }
}
