/*
 * Int codes for image compression schemes, registered with Enum under matching names with Integer
 * as the value type. The values fall in two bands: small codes 1–8, and large codes from 32766 to
 * 34712. The large codes exceed a signed 16-bit short, so a code read as a short must be masked
 * with 0xFFFF before it is compared with these ints; for example, 32773 read as a short is -32763.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.thirdparty.imaging.core.system.Enum;

public final class TiffCompression extends Enum {
	public static final int NONE = 1;
	public static final int CCITT_RLE = 2;
	public static final int CCITT_FAX3 = 3;
	public static final int CCITT_FAX4 = 4;
	public static final int LZW = 5;
	public static final int OJPEG = 6;
	public static final int JPEG = 7;
	/**
	 * Nothing is defined between 8 and 32766, so a code such as 9 or 100 matches no constant here.
	 */
	public static final int NEXT = 32766;
	public static final int CCITT_RLE_W = 32771;
	public static final int PACKBITS = 32773;
	public static final int THUNDERSCAN = 32809;
	public static final int IT8_CTPAD = 32895;
	public static final int IT8_LW = 32896;
	public static final int IT8_MP = 32897;
	public static final int IT8_BL = 32898;
	public static final int PIXAR_FILM = 32908;
	public static final int PIXAR_LOG = 32909;
	public static final int DEFLATE = 32946;
	/**
	 * ADOBE_DEFLATE (8) comes after the large codes, both here and in the registration below, so
	 * neither list is sorted by value; a scan must not stop early when it meets a larger code.
	 */
	public static final int ADOBE_DEFLATE = 8;
	public static final int DCS = 32947;
	public static final int JBIG = 34661;
	public static final int SGILOG = 34676;
	public static final int SGILOG24 = 34677;
	public static final int JP2000 = 34712;

	private TiffCompression() {
	}

	static {
		Enum.register(new Enum.SimpleEnum(TiffCompression.class, Integer.class) {
			{
				this.addConstant("None", 1L);
				this.addConstant("CcittRle", 2L);
				this.addConstant("CcittFax3", 3L);
				this.addConstant("CcittFax4", 4L);
				this.addConstant("Lzw", 5L);
				this.addConstant("Ojpeg", 6L);
				this.addConstant("Jpeg", 7L);
				this.addConstant("Next", 32766L);
				this.addConstant("CcittRleW", 32771L);
				this.addConstant("Packbits", 32773L);
				this.addConstant("Thunderscan", 32809L);
				this.addConstant("It8Ctpad", 32895L);
				this.addConstant("It8Lw", 32896L);
				this.addConstant("It8Mp", 32897L);
				this.addConstant("It8Bl", 32898L);
				this.addConstant("PixarFilm", 32908L);
				this.addConstant("PixarLog", 32909L);
				this.addConstant("Deflate", 32946L);
				// This is registered in field order, not numeric order, so the position of a
				// registered entry says nothing about the size of its value.
				this.addConstant("AdobeDeflate", 8L);
				this.addConstant("Dcs", 32947L);
				this.addConstant("Jbig", 34661L);
				this.addConstant("Sgilog", 34676L);
				this.addConstant("Sgilog24", 34677L);
				this.addConstant("Jp2000", 34712L);
			}
		});
	}
}
