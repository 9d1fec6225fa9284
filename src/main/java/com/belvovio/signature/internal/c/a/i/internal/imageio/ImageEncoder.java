/*
 * Writes a complete JPEG stream for a raster image: the start marker, resolution as EXIF or JFIF
 * fields, the JFIF header, metadata, optional ICC and Adobe segments, then the pixel data and the
 * end marker. The options object picks the sampling mode, which decides which extra segments are
 * written and how pixels reach the encoder. The sampling-3 path also rewrites two profile fields
 * of the options, so the caller sees those changes. All segments go to the same stream, some
 * through JpegWriter and some directly, in the order they are written here.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageio;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.AdobeMarker;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.EncodeContext;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.IccSegments;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegEncoder;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegWriter;
import com.belvovio.signature.internal.c.a.i.internal.jpegcodec.EncodeSetup;
import com.belvovio.signature.internal.c.a.i.internal.exif.ExifData2;
import com.belvovio.signature.internal.c.a.i.internal.loading.RenderCallback;
import com.belvovio.signature.internal.c.a.i.internal.options.JpegOptions2;
import com.belvovio.signature.internal.c.a.i.internal.profiles.StreamProfile;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.RationalLong;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.cache.IccProfiles;
import com.belvovio.signature.internal.imaging.cache.IndexRemapper;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.RasterImage2;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class ImageEncoder {
    public static void encode(RasterImage2 image, Stream stream, JfifHeader header, ExifData2 exif, JpegOptions2 options) {
        JpegWriter writer = new JpegWriter(stream);

        JpegImage2.writeStartMarker(writer);

        // Resolution is stored where it will be written: in EXIF when EXIF data exists
        // (whole-number rationals over 1, unit 2), otherwise as JFIF densities, creating a header
        // if none was given. This must come before the header and metadata writes below.
        if (options.getResolution() != null) {
            if (exif != null) {
                exif.setXResolution(new RationalLong(TypeHelper.toLong(options.getResolution().getHorizontal()), 1L));
                exif.setYResolution(new RationalLong(TypeHelper.toLong(options.getResolution().getVertical()), 1L));
                exif.setResolutionUnit(2);
            } else {
                if (header == null) {
                    header = new JfifHeader();
                }

                header.setXDensity(TypeHelper.toShort(options.getResolution().getHorizontal()));
                header.setYDensity(TypeHelper.toShort(options.getResolution().getVertical()));
            }
        }

        // With no header, no EXIF and no resolution, no JFIF segment is written at all.
        if (header != null) {
            JfifHeader.writeHeader(header, writer);
        }

        JpegImage2.writeMetadata(writer, exif);

        // Sampling 3 writes the source ICC profile (the chrominance-table stream if set, else the
        // built-in SWOP profile) and an Adobe marker with transform 2. It then stores that stream
        // back into the options and defaults the luminance table to sRGB, for the encoder built
        // below to read.
        if (options.getSampling() == 3) {
            Stream sourceProfileStream;
            if (options.getChrominanceTable() != null)
                sourceProfileStream = options.getChrominanceTable().getStream();
            else
                sourceProfileStream = IccProfiles.getSwopProfile().getStream();

            IccSegments.writeIccSegments(sourceProfileStream, stream);

            AdobeMarker adobeMarker = new AdobeMarker();
            adobeMarker.setVersion(100);
            adobeMarker.setFlags0(0);
            adobeMarker.setFlags1(0);
            adobeMarker.setTransform((byte) 2);
            AdobeMarker.write(stream, adobeMarker);

            options.setChrominanceTable(new StreamProfile(sourceProfileStream));
            if (options.getLuminanceTable() == null) {
                options.setLuminanceTable(IccProfiles.getSrgbProfile());
            }
        }

        // Sampling 4 writes only an Adobe marker, with transform 0.
        if (options.getSampling() == 4) {
            AdobeMarker adobeMarker = new AdobeMarker();
            adobeMarker.setVersion(100);
            adobeMarker.setFlags0(0);
            adobeMarker.setFlags1(0);
            adobeMarker.setTransform((byte) 0);
            AdobeMarker.write(stream, adobeMarker);
        }

        RawDataSettings2 settings = new RawDataSettings2();
        PixelFormat2 colorType = JpegImage2.toColorType(options.getSampling());
        EncodeSetup setup = new EncodeSetup(image.getBounds().getWidth(), options, writer, colorType);

        JpegEncoder encoder;
        EncodeContext context = new EncodeContext(writer, options, image, colorType, setup);
        settings.setColorPalette(colorType);

        // Both casts require the image to be a JpegImage2, otherwise ClassCastException; CMYK and
        // YCCK images get an encoder that unpacks each int pixel into four bytes.
        if (JpegStreamWriter.isCmyk((JpegImage2) image)) {
            encoder = new IntArrayUnpacker(context, PixelFormat2.createCmyk());
        } else if (JpegStreamWriter.isYcck((JpegImage2) image)) {
            encoder = new IntArrayUnpacker(context, PixelFormat2.createYcck());
        } else {
            encoder = JpegEncoder.createEncoder(context, options);
        }

        // Raw data mode is skipped for sampling 3; the line size is width times channel count,
        // e.g. 100 pixels of a 3-channel type give 300 bytes.
        if (image.isRawDataMode() && options.getSampling() != 3) {
            settings.setRenderCallback((RenderCallback) null);
            settings.setTransparency(image.getTransparency());
            settings.setBitsPerPixel(image.getBitsPerPixel());
            settings.setPalette(image.getPalette());
            settings.setLineSize(image.getWidth() * settings.getColorPalette().getChannelCount());

            image.encodeRawData(image.getBounds().getWidth(), settings, context);
        } else if (image.isAlphaPremultiplied()) {
            IndexRemapper remapper = new IndexRemapper(image.getCompressionType(), image.getDefaultValue(), encoder);

            image.encodeRemapped(image.getBounds().getWidth(), remapper);
        } else {
            image.encodePixels(image.getBounds().getWidth(), encoder);
        }

        JpegImage2.writeEoi(writer);
    }
}
