/*
 * Declares integer constants for three compression variants and registers them with the shared
 * Enum helper under the names Gif, GifLinear and Tiff.
 */
package com.belvovio.signature.internal.c.a.i.internal.deflate;

import com.belvovio.signature.internal.core.ported.imaging.system.Enum;

final class CompressionType2 extends Enum {

	private CompressionType2() {
	}

	public static final int GIF = 0;
	public static final int GIF_LINEAR = 1;
	public static final int TIFF = 2;

	static {
		Enum.register(new Enum.SimpleEnum(CompressionType2.class, Integer.class) {
			{
				addConstant("Gif", GIF);
				addConstant("GifLinear", GIF_LINEAR);
				addConstant("Tiff", TIFF);
			}
		});
	}
}
