package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.c.a.i.internal.attributes.Flags;
import com.belvovio.signature.internal.c.a.i.system.Enum;

/// <summary>
/// Represents info about flags of loaded box.
/// </summary>
@Flags
public final class BoxFlags extends Enum {
	private BoxFlags() {
	}

	static {
		Enum.register(new BoxFlagsValues());
	}

	/**
	 * Each value is a distinct power of two, so flags combine with bitwise OR. For example,
	 * j2kMainHeaderInfo | j2kMainHeaderIndex = 2 | 16 = 18. There is no zero entry, and 64 is not
	 * used.
	 */
	private static final class BoxFlagsValues extends Enum.FlaggedEnum {
		BoxFlagsValues() {
			super(BoxFlags.class, Integer.class);
			this.addConstant("ImgInfo", 1L);
			this.addConstant("J2KMainHeaderInfo", 2L);
			this.addConstant("J2KTileHeaderInfo", 4L);
			this.addConstant("J2KTileComponentInfo", 8L);
			this.addConstant("J2KMainHeaderIndex", 16L);
			this.addConstant("J2KTileHeaderIndex", 32L);
			this.addConstant("Jp2Info", 128L);
			this.addConstant("Jp2Index", 256L);
		}
	}

	/**
	 * Box contain information about image.
	 */
	public static final int imgInfo = 1;

	/**
	 * Box contain information about main header of JPEG2000 source image.
	 */
	public static final int j2kMainHeaderInfo = 2;

	/**
	 * Box contain information about tile header of JPEG2000 source image.
	 */
	public static final int j2kTileHeaderInfo = 4;

	/**
	 * Box contain information about tile component of JPEG2000 source image.
	 */
	public static final int j2kTileComponentInfo = 8;

	/**
	 * Box contain position of main header in JPEG2000 source image stream.
	 */
	public static final int j2kMainHeaderIndex = 16;

	/**
	 * Box contain position of tile header in JPEG2000 source image stream.
	 */
	public static final int j2kTileHeaderIndex = 32;

	/**
	 * Box contain JP2 source image information.
	 */
	public static final int jp2Info = 128;

	/**
	 * Box contain JP2 source image header information.
	 */
	public static final int jp2Index = 256;
}
