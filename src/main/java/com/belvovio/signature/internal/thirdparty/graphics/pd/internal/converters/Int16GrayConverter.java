/*
 * Turns an ARGB pixel into a 16-bit grey sample by rounding the mean of red, green and blue and
 * looking it up in ColorPalette.PALETTE_256.
 */
package com.belvovio.signature.internal.thirdparty.graphics.pd.internal.converters;

import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.drawing.Bitmap;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.imaging.ColorPalette;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.locking.LockParameters;

@Deprecated
public class Int16GrayConverter extends Int16ConverterBase {
    public Int16GrayConverter(Bitmap image, LockParameters raster) {
        super(image, raster);
    }

    @Override
    protected int toSample(int pixel) {
        int alpha = pixel >> 24 & 0xFF;
        int red = pixel >> 16 & 0xFF;
        int green = pixel >> 8 & 0xFF;
        int blue = pixel & 0xFF;

        // The sum is at most 765, so the rounded mean stays in 0..255 and indexes the 256-entry
        // palette. For example, 10, 20 and 31 average 20.33, giving index 20.
        int gray = Math.round((red + green + blue) / 3.0F);

        return ColorPalette.PALETTE_256[gray];
    }
}
