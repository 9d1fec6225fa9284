/*
 * Picks the encoder for an image from its settings: the palette's compression value selects the
 * family, and for two of the families the settings' mode then selects the pixel layout. All three
 * arguments must be non-null and are passed unchanged to the chosen encoder's constructor. Any
 * unmatched value ends in NotSupportedException3, whose message names the value through
 * ClassNames.toString.
 */
package com.belvovio.signature.internal.imaging.codec.encoders;

import com.belvovio.signature.internal.imaging.core.engine.runtime.ClassNames;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.engine.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.core.engine.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.planar.PlanarSaver;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.planar.YCbCrPlanarSaver;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.jpeg.Jpeg2000RgbSaver;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.jpeg.JpegSaver;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.raw.Gray16Saver;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.raw.Gray8Saver;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.raw.Rgb24Saver;
import com.belvovio.signature.internal.tiff3.PaletteSettings;
import com.belvovio.signature.internal.imaging.core.engine.system.types.ColorType;
import com.belvovio.signature.internal.lib.imaging.core.formats.encoding.CompressionType2;

public final class ImageEncoderFactory
{
    /**
     * Checks run stream, image, settings, so when several are null the first in that order is
     * reported.
     */
    public static ImageEncoder create(ColorSpace2 stream, RasterImage3 image,
            PaletteSettings settings)
    {
        if (stream == null)
        {
            throw new ArgumentNullException2("stream");
        }

        if (image == null)
        {
            throw new ArgumentNullException2("image");
        }

        // A null settings argument is reported under the name options.
        if (settings == null)
        {
            throw new ArgumentNullException2("options");
        }

        // Compression 0 goes to createRaw, 1 to JpegSaver, 2 to Jpeg2000RgbSaver and 3 to
        // createFlate; only 0 and 3 go on to look at the mode.
        switch (settings.getPalette2().getCompression())
        {
            case 0:
                return createRaw(stream, image, settings);
            case 1:
                return new JpegSaver(stream, image, settings);
            case 2:
                return new Jpeg2000RgbSaver(stream, image, settings);
            case 3:
                return createFlate(stream, image, settings);
            default:
                // The unmatched value, for example compression 4, is turned into a name against
                // CompressionType2 for the message.
                throw new NotSupportedException3(
                        StringUtils.format("Compression type '{0}' is not supported",
                                new Object[]{ClassNames.toString(CompressionType2.class,
                                        settings.getPalette2().getCompression())}));
        }
    }

    private static ImageEncoder createRaw(ColorSpace2 stream, RasterImage3 image,
            PaletteSettings settings)
    {
        // Mode 0 builds Gray8Saver, 1 Gray16Saver and 2 Rgb24Saver; any other mode throws.
        switch (settings.getMode())
        {
            case 0:
                return new Gray8Saver(stream, image, settings);
            case 1:
                return new Gray16Saver(stream, image, settings);
            case 2:
                return new Rgb24Saver(stream, image, settings);

            default:
                throw new NotSupportedException3(StringUtils.format(
                        "Color type '{0}' is not supported", new Object[]{ClassNames.toString(ColorType.class, settings.getMode())}));
        }
    }

    private static ImageEncoder createFlate(ColorSpace2 stream, RasterImage3 image,
            PaletteSettings settings)
    {
        // Only modes 0 and 2 are handled here: 0 builds PlanarSaver and 2 YCbCrPlanarSaver, so
        // mode 1, which createRaw accepts, throws.
        switch (settings.getMode())
        {
            case 0:
                return new PlanarSaver(stream, image, settings);
            case 2:
                return new YCbCrPlanarSaver(stream, image, settings);
            default:
                throw new NotSupportedException3(StringUtils.format(
                        "Color type '{0}' is not supported", new Object[]{ClassNames.toString(ColorType.class, settings.getMode())}));
        }
    }
}
