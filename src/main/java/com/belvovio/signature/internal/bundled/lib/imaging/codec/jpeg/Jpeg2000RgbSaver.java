/*
 * Supplies JPEG 2000 options to ImageSaverBase. Only an encoder whose options report mode 2 is
 * accepted; any other mode throws NotSupportedException3 before any bytes reach the stream.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.jpeg;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.errors.NotSupportedException3;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.formats.Palette;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class Jpeg2000RgbSaver extends ImageSaverBase {
    public Jpeg2000RgbSaver(ColorSpace2 colorSpace, RasterImage3 image, Palette palette) {
        super(colorSpace, image, palette);
    }

    @Override
    protected ImageOptionsBase2 resolveColorModel() {
        // mode 2 is the RGB color type
        if (getOptions().getMode() != 2) {
            throw new NotSupportedException3("Jpeg 2000 format supports only RGB color type");
        }
        // The options object is taken as it is from getOptions().getPalette2().getImageOptions(),
        // and no color model is set on it, unlike in JpegSaver.
        return getOptions().getPalette2().getImageOptions();
    }
}
