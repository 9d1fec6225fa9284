/*
 * Argb64ColorModel flagged as premultiplied; coerceData returns this same model and leaves raster
 * samples untouched whatever mode is requested.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging5;

import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public class Argb64PremultipliedColorModel extends Argb64ColorModel {
    public Argb64PremultipliedColorModel() {
        super(true);
    }

    @Override
    public ColorModel coerceData(WritableRaster raster, boolean isAlphaPremultiplied) {
        return this;
    }
}
