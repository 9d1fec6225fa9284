/*
 * Writes a JPEG stream from a decoder state in segment order. First come the start marker, a JFIF
 * header when one exists or the resolution settings require one, and EXIF from the TIFF page. Then
 * colour mode 3 adds an ICC profile and an Adobe header, and mode 4 adds only an Adobe header. The
 * encoded pixels and the end marker follow. Pixels reach the JpegEncoder through an
 * ImageTileWriter, fed either with raw data or through a PixelEncoder chosen from the source
 * colour space, with an optional colour-replacement filter in front. The supplied options are
 * modified along the way.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpegio;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.AdobeHeader;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.IccProfileSegment;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ImageTileWriter;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegStreamWriter;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.PixelEncoder;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegEncoder;
import com.belvovio.signature.internal.exif.TiffPage;
import com.belvovio.signature.internal.imaging.options.JpegOptions2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.LongRational;
import com.belvovio.signature.internal.c.a.b.internal.imaging2.ImageSource;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorReplaceFilter;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.DecoderState;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IccProfileHelper;
import com.belvovio.signature.internal.callbacks.IndexedPalette;

@Deprecated
class JpegWriteHelper {
    /**
     * decoderState must be a JpegImage2, because it is cast for the source checks. Resolution
     * settings may change tiffPage in place or create a local JFIF header.
     */
    public static void writeJpeg(DecoderState decoderState, AsyncStream stream,
                                 JfifHeader jfifHeader,  TiffPage tiffPage, JpegOptions2 options) {

        JpegStreamWriter output = new JpegStreamWriter(stream);

        JpegImage2.writeStart(output);

        // The TIFF page takes precedence: it gets both resolutions with unit 2 (inches) and the
        // JFIF header is left untouched. Without a TIFF page, a JFIF header is created if needed
        // and given the densities.
        if (options.getResolutionSettings() != null) {
            if (tiffPage != null) {
                tiffPage.setXResolution(new LongRational(TypeHelper.toLong(options.getResolutionSettings().getHorizontalResolution(), 14), 1L));
                tiffPage.setYResolution(new LongRational(TypeHelper.toLong(options.getResolutionSettings().getVerticalResolution(), 14), 1L));
                tiffPage.setResolutionUnit(2);
            } else {
                if (jfifHeader == null) {
                    jfifHeader = new JfifHeader();
                }

                jfifHeader.setXDensity(TypeHelper.toShort(options.getResolutionSettings().getHorizontalResolution(), 14));
                jfifHeader.setYDensity(TypeHelper.toShort(options.getResolutionSettings().getVerticalResolution(), 14));
            }
        }

        // The JFIF segment goes out before EXIF, and both precede any ICC or Adobe segment.
        if (jfifHeader != null) {
            JfifHeader.writeJfif(jfifHeader, output);
        }

        JpegImage2.writeExif(output, tiffPage);

        // Mode 3 embeds the CMYK profile from options, or the default one, followed by an Adobe
        // header with transform 2. Both segments are written to the underlying stream directly
        // rather than through output.
        if (options.getColorMode() == 3) {
            AsyncStream iccStream = options.getCmykProfile() != null ? options.getCmykProfile().getStream() : IccProfileHelper.getDefaultCmykProfile().getStream();
            IccProfileSegment.writeIccProfile(iccStream, stream);

            AdobeHeader adobe = new AdobeHeader();
            adobe.setVersion(100);
            adobe.setFlags0(0);
            adobe.setFlags1(0);
            adobe.setTransform((byte) 2);
            AdobeHeader.write(stream, adobe);

            // The embedded profile is stored back into options, and a default RGB profile is added
            // if missing, before the encoder is built from options.
            options.setCmykProfile(new ImageSource(iccStream));
            if (options.getRgbProfile() == null) {
                options.setRgbProfile(IccProfileHelper.getDefaultRGBProfile());
            }
        }

        // Mode 4 gets only an Adobe header, with transform 0 and no ICC profile.
        if (options.getColorMode() == 4) {
            AdobeHeader adobe = new AdobeHeader();
            adobe.setVersion(100);
            adobe.setFlags0(0);
            adobe.setFlags1(0);
            adobe.setTransform((byte) 0);
            AdobeHeader.write(stream, adobe);
        }

        final ColorPalette2 jpegPalette = new ColorPalette2();

        // One colour space for the mode drives the encoder, the tile writer and the palette alike.
        ColorSpaceType colorSpaceType = JpegImage2.getColorSpaceForMode(options.getColorMode());
        JpegEncoder encoder = new JpegEncoder(decoderState.getBounds().copy(), options, output, colorSpaceType);

        ImageTileWriter imageWriter = new ImageTileWriter(output, options, decoderState, colorSpaceType, encoder);
        jpegPalette.setColorSpace(colorSpaceType);
        PixelEncoder pixelEncoder = null;
        // A CMYK or YCCK source goes through PixelBytesWriter in that colour space. Other sources
        // get whatever encoder PixelEncoder.create picks for the options.
        if (JpegSourceCheck.isCmykSource((JpegImage2) decoderState))
            pixelEncoder = new PixelBytesWriter(imageWriter, ColorSpaceType.cmyk());
        else if (JpegSourceCheck.isYcckSource((JpegImage2) decoderState))
            pixelEncoder = new PixelBytesWriter(imageWriter, ColorSpaceType.ycck());
        else pixelEncoder = PixelEncoder.create(imageWriter, options);

        // Raw data is used when the decoder can supply it and the mode is not 3. The palette then
        // describes the raw layout with line size width × pixel size, for example width 640 and
        // pixel size 3 give 1920. Raw rows go straight to the tile writer, bypassing pixelEncoder.
        if (decoderState.canLoadRawData() && options.getColorMode() != 3) {
            jpegPalette.setIndexedPalette((IndexedPalette) null);
            jpegPalette.setRawDataFormat(decoderState.getRawDataFormat());
            jpegPalette.setRawFallback(decoderState.getRawFallback());
            jpegPalette.setRawDataSettings(decoderState.getRawDataSettings());

            jpegPalette.setLineSize(decoderState.getWidth() * jpegPalette.getRawDataFormat().getPixelSize());
            decoderState.loadRawData(decoderState.getBounds().copy(), jpegPalette, imageWriter);
        } else if (decoderState.useColorReplacement()) {
            ColorReplaceFilter filter = new ColorReplaceFilter(decoderState.getReplacedColor(), decoderState.getReplacementColor(), pixelEncoder);
            decoderState.loadPixels(decoderState.getBounds().copy(), filter);
        } else {
            decoderState.loadPixels(decoderState.getBounds().copy(), pixelEncoder);
        }

        // The end marker is written only after the pixels have been loaded through the chosen
        // path.
        JpegImage2.writeEnd(output);
    }
}
