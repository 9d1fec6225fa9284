package com.belvovio.signature.internal.c.a.a.g.imagetypes;

import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
* The color model: RGBA (64 bit, 16 bits per channel) with premultiplied alpha
* */
public class Rgba64PremultipliedColorModel extends Rgba64ColorModel {

	public Rgba64PremultipliedColorModel() {
		super(true);
	}

	/**
	 * Returns this model and leaves the raster untouched, so coercing never multiplies or divides
	 * samples by alpha and never switches the premultiplied flag.
	 */
	@Override
	public ColorModel coerceData(WritableRaster raster, boolean isAlphaPremultiplied) {
		return this;
	}
}
