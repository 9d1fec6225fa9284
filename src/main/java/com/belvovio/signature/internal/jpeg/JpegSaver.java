/*
 * Writes a complete JPEG stream for a JpegImage: start marker, JFIF and EXIF headers, an optional
 * ICC profile and Adobe marker, then tables and scan data, then the closing write. Resolution from
 * the options goes into the EXIF data when present and into JFIF otherwise. The chroma-sampling
 * value picks the extra markers and the colour model, and the CMYK and YCCK tests from
 * JpegImageWriter choose a PixelPacker in place of the default pixel writer. The call sequence
 * fixes the segment order, so moving a step changes the file layout.
 */
package com.belvovio.signature.internal.jpeg;

import com.belvovio.signature.internal.lib.imaging.api.codecs.colorprofiles.ProfileContent;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorProfiles;
import com.belvovio.signature.internal.lib.imaging.api.codecs.common.PixelDataFormat;
import com.belvovio.signature.internal.lib.imaging.api.codecs.common.PixelFilter;
import com.belvovio.signature.internal.lib.imaging.api.codecs.common.RasterImage;
import com.belvovio.signature.internal.lib.imaging.api.codecs.common.ScanOptions;
import com.belvovio.signature.internal.lib.imaging.api.codecs.encoding.JpegTableWriter;
import com.belvovio.signature.internal.lib.imaging.api.codecs.exif.ExifData;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.AdobeMarker;
import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegcore.IccProfileWriter;
import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegcore.JfifData;
import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegcore.JpegImage;
import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegcore.JpegPixelWriter;
import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegcore.JpegScanEncoder;
import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegcore.JpegStreamWriter;
import com.belvovio.signature.internal.lib.imaging.api.codecs.numbers.Rational;
import com.belvovio.signature.internal.lib.imaging.api.codecs.options.JpegOptions;
import com.belvovio.signature.internal.lib.imaging.api.codecs.util.NumberConverter;
import com.belvovio.signature.internal.lib.imaging.api.system.io.Stream;

class JpegSaver {
    /**
     * pixelRenderer must be a JpegImage because it is cast for the CMYK and YCCK tests, and
     * options must be non-null.
     */
    public static void saveJpeg(RasterImage pixelRenderer, Stream output, JfifData jfif, ExifData tiffWriter, JpegOptions options) {

        JpegStreamWriter wordWriter = new JpegStreamWriter(output);
        JpegImage.writeSoi(wordWriter);
        // EXIF resolution takes priority; JFIF densities are set only when there is no EXIF data,
        // and a JFIF header is created if needed so the resolution is still written.
        if (options.getResolution() != null) {
            if (tiffWriter != null) {
                tiffWriter.setXResolution(new Rational(
                        NumberConverter.toLong(options.getResolution().getHorizontal()), 1L));

                tiffWriter.setYResolution(new Rational(
                        NumberConverter.toLong(options.getResolution().getVertical()), 1L));

                tiffWriter.setResolutionUnit(2);  // Inch
            } else {
                if (jfif == null) {
                    jfif = new JfifData();
                }

                jfif.setXDensity(NumberConverter.toShort(options.getResolution().getHorizontal()));
                jfif.setYDensity(NumberConverter.toShort(options.getResolution().getVertical()));
            }
        }

        if (jfif != null) {
            JfifData.writeJfif(jfif, wordWriter);
        }

        JpegImage.writeExif(wordWriter, tiffWriter);

        // For value 3 the ICC profile and an Adobe marker go straight to output after the EXIF
        // segment, using the target colour space or SWOP by default; the same profile becomes the
        // content options, and sRGB fills a missing source colour space.
        if (options.getChromaSampling() == 3) {
            Stream profile = (options.getTargetColorSpace() != null) ?
                    options.getTargetColorSpace().getContent() : ColorProfiles.getSwopProfile().getContent();

            IccProfileWriter.writeProfile(profile, output);
            AdobeMarker adobeMarker = new AdobeMarker();
            adobeMarker.setVersion(100);
            adobeMarker.setEncodeFlags(0);
            adobeMarker.setDecodeFlags(0);
            adobeMarker.setTransform((byte) 2);
            AdobeMarker.write(output, adobeMarker);

            options.setContentOptions(new ProfileContent(
                            profile
                    )
            );

            if (options.getSourceColorSpace() == null) {
                options.setSourceColorSpace(ColorProfiles.getSrgbProfile());
            }
        }

        // Value 4 gets only an Adobe marker, with transform 0 instead of 2.
        if (options.getChromaSampling() == 4) {
            AdobeMarker adobeMarker = new AdobeMarker();
            adobeMarker.setVersion(100);
            adobeMarker.setEncodeFlags(0);
            adobeMarker.setDecodeFlags(0);
            adobeMarker.setTransform((byte) 0);
            AdobeMarker.write(output, adobeMarker);
        }

        ScanOptions tables = new ScanOptions();
        // The colour model comes from the chroma-sampling value and is shared by the table writer,
        // the scan encoder and the scan options.
        PixelDataFormat colorModel = JpegImage.colorTypeFor(options.getChromaSampling());
        JpegTableWriter tableWriter = new JpegTableWriter(pixelRenderer.getBounds().getRaster(), options, wordWriter, colorModel);
        JpegScanEncoder blockDecoder = new JpegScanEncoder(wordWriter, options, pixelRenderer, colorModel, tableWriter);
        tables.setColorModel(colorModel);

        JpegPixelWriter blockPacker = null;
        if (JpegImageWriter.isCmykJpeg((JpegImage) pixelRenderer)) {
            blockPacker = new PixelPacker(blockDecoder, PixelDataFormat.createCmyk());
        } else if (JpegImageWriter.isYcckJpeg((JpegImage) pixelRenderer)) {
            blockPacker = new PixelPacker(blockDecoder, PixelDataFormat.createYcck());
        } else {
            blockPacker = JpegPixelWriter.create(blockDecoder, options);
        }

        // Images that support direct writing send their rows to the encoder with these options,
        // except for value 3, which always takes the packer path. Row bytes are width times
        // channel count, so 100 pixels of 3 channels give 300.
        if (pixelRenderer.supportsDirectWrite() && options.getChromaSampling() != 3) {
            tables.setPalette(null);
            tables.setRegion(pixelRenderer.getRegion());
            tables.setStride(pixelRenderer.getStride());
            tables.setFormat(pixelRenderer.getFormat());
            tables.setRowBytes(pixelRenderer.getWidth() * tables.getColorModel().getChannelCount());
            pixelRenderer.writeScanWithTables(pixelRenderer.getBounds().getRaster(), tables, blockDecoder);
        } else {
            // With a filter, a PixelFilter built from the match value and background colour sits
            // between the image and the packer; otherwise blocks go to the packer directly.
            if (pixelRenderer.hasFilter()) {
                PixelFilter filter = new PixelFilter(pixelRenderer.getMatchValue(), pixelRenderer.getBackgroundColor(), blockPacker);
                pixelRenderer.writeFiltered(pixelRenderer.getBounds().getRaster(), filter);
            } else {
                pixelRenderer.writeBlocks(pixelRenderer.getBounds().getRaster(), blockPacker);
            }
        }

        // Runs last, after all scan data has been written.
        JpegImage.write(wordWriter);
    }
}
