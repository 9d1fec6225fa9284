/*
 * Chooses the ColorEncoding for an output from the mode in the given PaletteSettings: 8-bit
 * grayscale, 16-bit grayscale, or 8-bit three-sample color. The result feeds TagListBuilder and
 * PixelEncoder; any other mode is rejected.
 */
package com.belvovio.signature.internal.dicom2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.lang.ClassNames;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.engine.core.codec.settings.ColorType;
import com.belvovio.signature.internal.tiff3.PaletteSettings;

final class PixelFormatResolver
{
    public static ColorEncoding resolveFormat(PaletteSettings options)
    {
        if (options == null)
        {
            throw new ArgumentNullException2("options");
        }

        // Mode 0 gives 8-bit grayscale, 1 gives 16-bit grayscale and 2 gives color; anything else
        // throws NotSupportedException3 with the mode's ColorType name.
        switch (options.getMode())
        {
            case 0:
                return grayscale8Format();

            case 1:
                return grayscale16Format();

            case 2:
                return rgbFormat(options);

            default:
                throw new NotSupportedException3(
                        StringUtils.format(
                                "Color type '{0}' is not supported",
                                new Object[] { ClassNames.toString(ColorType.class, options.getMode()) }));
        }
    }

    private static ColorEncoding grayscale8Format()
    {
        // One sample with 8 bits allocated and stored, high bit 7, and color type 0, which
        // PhotometricInterpreter names MONOCHROME2.
        return new ColorEncoding(
                0,
                0,
                0,
                1,
                8,
                8,
                7);
    }

    private static ColorEncoding grayscale16Format()
    {
        // Same as the 8-bit case, but with 16 bits allocated and stored and high bit 15.
        return new ColorEncoding(
                0,
                0,
                0,
                1,
                16,
                16,
                15);
    }

    private static ColorEncoding rgbFormat(PaletteSettings options)
    {
        // getPalette2 must be non-null here, and DefaultOptionsFactory.applyDefaults supplies a
        // palette when it is missing. Palette level 3 selects color type 2 (YBR_FULL), and any
        // other level selects color type 1 (RGB).
        final int photometricColorType = options.getPalette2().getLevel() == 3
                ? 2
                : 1;

        // Passed in the constructor's second slot, which TagListBuilder writes as
        // PlanarConfiguration, so level 3 yields 1 and other levels yield 0.
        final int planar = options.getPalette2().getLevel() == 3
                ? 1
                : 0;

        return new ColorEncoding(
                photometricColorType,
                planar,
                0,
                3,
                8,
                8,
                7);
    }
}
