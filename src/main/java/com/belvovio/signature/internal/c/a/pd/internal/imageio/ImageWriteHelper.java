/*
 * Encodes a raster image onto an output stream in a fixed segment order: start marker, optional
 * JFIF header, Exif segment, then an ICC profile and Adobe marker for some sampling factors, then
 * pixel data and the end marker. A requested resolution goes into Exif when Exif data exists,
 * otherwise into JFIF. Pixels reach a block writer either through a PixelConverter chosen from the
 * image context or directly through writeRawImage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imageio;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.JpegTableDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorReplacer;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegImageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.AdobeMarker;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.IccProfileWriter;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JfifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ByteStream;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegBlockWriter;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.PixelConverter;
import com.belvovio.signature.internal.c.a.pd.internal.exif3.TiffIfd;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.Fraction;
import com.belvovio.signature.internal.c.a.pd.internal.palettes.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.options2.JpegOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.colorspaces.ColorSpaceSpec;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * Writes an image to a stream together with its JFIF, Exif and Adobe markers.
 */
class ImageWriteHelper {

    /**
     * The image is cast to JpegImage2 below, so it must be one at runtime; jfif and exif may be
     * null, and options is changed in place.
     */
    public static void writeImage(RasterImage3 image,
                                  Stream output,
                                  JfifHeader jfif,
                                  TiffIfd exif,
                                  JpegOptions2 options) {
        ByteStream stream = new ByteStream(output);
        JpegImage2.writeSoi(stream);

        // apply resolutions
        // if we have Exif data, store it in exif; otherwise in jfif
        if (options.getResolution() != null) {
            // With Exif data present the resolution goes only into Exif with unit 2, and jfif is
            // left as given.
            if (exif != null) {
                exif.setXResolution(new Fraction(TypeConverter.toRational(options.getResolution().getX(), 14), 1L));
                exif.setYResolution(new Fraction(TypeConverter.toRational(options.getResolution().getY(), 14), 1L));

                exif.setResolutionUnit(2);
            } else {
                // Creating a header here ensures a requested resolution is written even when the
                // image had no JFIF data.
                if (jfif == null) {
                    jfif = new JfifHeader();
                }

                jfif.setXDensity(TypeConverter.toFraction(options.getResolution().getX(), 14));
                jfif.setYDensity(TypeConverter.toFraction(options.getResolution().getY(), 14));
            }
        }

        // With Exif present and no JFIF header supplied, no JFIF segment is written.
        if (jfif != null) {
            JfifHeader.write(jfif, stream);
        }

        // write Exif data
        JpegImage2.writeExifSegment(stream, exif);

        // write color profile and Adobe marker
        if (options.getSamplingFactor() == 3) {
            // An explicit chroma table's stream is preferred; otherwise the default table's stream
            // supplies the profile bytes.
            Stream profile = options.getChromaTable() != null
                    ? options.getChromaTable().getStream()
                    : JpegTableDefaults.getDefault().getStream();

            IccProfileWriter.write(profile, output);

            AdobeMarker adobe = new AdobeMarker();
            adobe.setVersion(100);
            adobe.setFlags0(0x0000);
            adobe.setFlags1(0x0000);
            adobe.setTransform((byte) 2);
            AdobeMarker.write(output, adobe);
            // The chroma table becomes a ColorSpaceSpec over the same profile stream, and a
            // missing luma table gets the default, so the writers built below see both.
            options.setChromaTable(new ColorSpaceSpec(profile));

            // update luma table as well
            if (options.getLumaTable() == null) {
                options.setLumaTable(JpegTableDefaults.getDefaultTable());
            }
        }

        // Sampling factor 4 gets an Adobe marker with transform 0 and no ICC profile.
        if (options.getSamplingFactor() == 4) {
            AdobeMarker adobe = new AdobeMarker();
            adobe.setVersion(100);
            adobe.setFlags0(0x0000);
            adobe.setFlags1(0x0000);
            adobe.setTransform((byte) 0);
            AdobeMarker.write(output, adobe);
        }

        ImageOptions imageOptions = new ImageOptions();
        ColorModel3 filter = JpegImage2.colorTypeFor(options.getSamplingFactor());

        JpegImageWriter quantizer = new JpegImageWriter(image.getSink().getFrameSink(), options, stream, filter);
        // The quantizer and the block writer share the same ByteStream, options and color model,
        // and the block writer is handed the quantizer.
        JpegBlockWriter writer = new JpegBlockWriter(stream, options, image, filter, quantizer);

        imageOptions.setFilter(filter);

        // pick the pixel converter depending on the image type
        PixelConverter converter = null;
        // The checks run in order, so a context matching the RGB test never reaches the RGBA test;
        // the cast throws ClassCastException if the image is not a JpegImage2.
        if (StreamImageWriter.isInvertedRgbPixels((JpegImage2) image)) {
            // inverted RGB
            converter = new ImageWriterPipeline(writer, ColorModel3.getRgbModel());
        } else if (StreamImageWriter.isInvertedRgbaPixels((JpegImage2) image)) {
            // inverted four-channel pixels
            converter = new ImageWriterPipeline(writer, ColorModel3.getRgbaModel());
        } else {
            // default converter
            converter = PixelConverter.create(writer, options);
        }

        // Direct-color images without a palette skip the converter chosen above unless the
        // sampling factor is 3; imageOptions then takes the image's own color space, bit depth,
        // resolution index and color model.
        if (image.isDirect() && image.getPalette() == null && options.getSamplingFactor() != 3) {
            // do not assign palette for direct color images
            imageOptions.setPalette((ColorPalette2) null);

            imageOptions.setFormat(image.getColorSpace2());
            imageOptions.setCompression(image.getBitDepth());
            imageOptions.setXResolution(image.getResolutionIndex());
            imageOptions.setFilter(image.getColorModel());
            // The filter was replaced just above, so the stride uses the image's own bytes per
            // pixel, e.g. stride 100 with 3 bytes per pixel gives 300.
            imageOptions.setYResolution(image.getRowStride() * imageOptions.getFilter().getBytesPerPixel());

            image.writeRawImage(image.getSink().getFrameSink(), imageOptions, writer);
        } else {
            if (image.isIndexed()) {
                // Indexed images go through a ColorReplacer built from the border width and
                // background color and given the converter.
                ColorReplacer replacer = new ColorReplacer(
                        image.getBorderWidth(),
                        image.getBackgroundArgb(),
                        converter);
                image.writeWithReplacer(image.getSink().getFrameSink(), replacer);
            } else {
                image.writeWithConverter(image.getSink().getFrameSink(), converter);
            }
        }

        // The end marker follows only after all pixel data has been written.
        JpegImage2.writeEoi(stream);
    }
}
