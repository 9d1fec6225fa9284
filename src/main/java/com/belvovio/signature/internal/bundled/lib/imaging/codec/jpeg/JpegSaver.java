/*
 * Supplies JPEG options to ImageSaverBase by wrapping the base options from the encoder's settings
 * in a new JpegOptions2.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.jpeg;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.formats.Palette;
import com.belvovio.signature.internal.imaging.engine.core.codec.common.ColorTypeMapper;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class JpegSaver extends ImageSaverBase {
    public JpegSaver(ColorSpace2 colorSpace, RasterImage3 image, Palette palette) {
        super(colorSpace, image, palette);
    }

    @Override
    protected ImageOptionsBase2 resolveColorModel() {
        JpegOptions2 options = new JpegOptions2(getOptions().getPalette2().getBaseOptions());
        // The color model comes from mapping the encoder's mode through ColorTypeMapper. This
        // class rejects no mode itself, unlike Jpeg2000RgbSaver.
        options.setColorModel(ColorTypeMapper.toColorType(getOptions().getMode()));
        return options;
    }
}
