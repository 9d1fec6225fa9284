/*
 * Supplies default PaletteSettings and fills gaps in caller-provided ones, so later code such as
 * PixelFormatResolver can read getPalette2 without meeting a null palette.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.common;

import com.belvovio.signature.internal.lib.imaging.core.formats.encoding.ImageSettings;
import com.belvovio.signature.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.tiff3.PaletteSettings;
import com.belvovio.signature.internal.tiff3.TagOptions;

public final class DefaultOptionsFactory
{
    /**
     * Creates the default options.
     *
     * @return An instance of the default options.
     */
    public static PaletteSettings createDefaultOptions() {

        // The defaults use palette level 1 with a fresh JpegOptions2 as source options.
        final ImageSettings jpegOptions = new ImageSettings();
        jpegOptions.setLevel(1);
        jpegOptions.setSourceOptions(new JpegOptions2());

        final PaletteSettings options = new PaletteSettings();
        options.setPalette(jpegOptions);

        return options;
    }

    /**
     * Mutates and returns the given instance, or returns a new default instance when options is
     * null.
     */
    public static PaletteSettings applyDefaults(PaletteSettings options)
    {
        // Built on every call, though only used when options is null or has no palette.
        final PaletteSettings defaultOptions = createDefaultOptions();
        if (options == null)
        {
            return defaultOptions;
        }

        // The else-if chain applies at most one repair. A missing palette is replaced by the
        // complete default. A level 1 palette gets JpegOptions2 source options, and a level 2
        // palette gets TagOptions target options. Other levels are left as they are.
        if (options.getPalette2() == null)
        {
            options.setPalette(defaultOptions.getPalette2());
        }
        else if (options.getPalette2().getLevel() == 1 &&
                options.getPalette2().getSourceOptions() == null)
        {
            options.getPalette2().setSourceOptions(new JpegOptions2());
        }
        else if (options.getPalette2().getLevel() == 2 &&
                options.getPalette2().getTargetOptions() == null)
        {
            options.getPalette2().setTargetOptions(new TagOptions());
        }

        return options;
    }
}
