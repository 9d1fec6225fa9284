/*
 * Defines five byte pixel-offset codes, 0x00 to 0x04, and registers a loader that names each one
 * when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

/**
 * Specifies how pixels are offset during rendering.
 * 
 * 
 */
public final class PixelOffsetModes extends EnumBase {

	public static final byte PIXEL_OFFSET_MODE_DEFAULT = 0x00;
	public static final byte PIXEL_OFFSET_MODE_HIGH_SPEED = 0x01;
	public static final byte PIXEL_OFFSET_MODE_HIGH_QUALITY = 0x02;
	public static final byte PIXEL_OFFSET_MODE_NONE = 0x03;
	public static final byte PIXEL_OFFSET_MODE_HALF = 0x04;

	private PixelOffsetModes() {}

	//<!-- Internal -->
	private static final class PixelOffsetModesLoader extends ConstantBinding {
		PixelOffsetModesLoader() {
			super(PixelOffsetModes.class, Byte.class);

			// These literals repeat the field values instead of referring to the fields. Editing a
			// field without this line would leave its registered name bound to the old value.
			addConstant("PixelOffsetModeDefault", 0x00);
			addConstant("PixelOffsetModeHighSpeed", 0x01);
			addConstant("PixelOffsetModeHighQuality", 0x02);
			addConstant("PixelOffsetModeNone", 0x03);
			addConstant("PixelOffsetModeHalf", 0x04);
		}
	}

	static {
		EnumBase.register(new PixelOffsetModesLoader());
	}

}
