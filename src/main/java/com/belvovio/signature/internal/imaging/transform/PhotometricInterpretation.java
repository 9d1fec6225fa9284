/*
 * Photometric interpretation values, registered by name with the shared Enum registry and kept as
 * int constants. The numbers have gaps: 7 is missing and Unspecified is 32767.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.port.imaging.system.Enum;

public final class PhotometricInterpretation extends Enum {
	private static final class PhotometricConstants extends SimpleEnum {
		PhotometricConstants() {
			super(PhotometricInterpretation.class, Integer.class);
			addConstant("WhiteIsZero", 0l);
			addConstant("BlackIsZero", 1l);
			addConstant("Rgb", 2l);
			addConstant("RgbPalette", 3l);
			addConstant("TransparencyMask", 4l);
			addConstant("Cmyk", 5l);
			addConstant("Ycbcr", 6l);
			addConstant("Cielab", 8l);
			addConstant("Unspecified", 32767l);
		}
	}
	static {
		register(new PhotometricConstants());
	}

	private PhotometricInterpretation() {
	}

	public static final int WHITE_IS_ZERO = 0;
	public static final int BLACK_IS_ZERO = 1;
	public static final int RGB = 2;
	public static final int RGB_PALETTE = 3;
	public static final int TRANSPARENCY_MASK = 4;
	public static final int CMYK = 5;
	public static final int YCBCR = 6;
	public static final int CIELAB = 8;
	/**
	 * TiffIfdReader starts from this value, so a file with no photometric tag matches none of its
	 * supported profiles.
	 */
	public static final int UNSPECIFIED = 32767;
}
