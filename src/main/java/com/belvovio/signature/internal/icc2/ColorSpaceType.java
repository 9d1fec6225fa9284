/*
 * Holds the four-byte codes that identify a colour space in the header of a colour profile, as
 * long constants, and registers them by name with the shared Enum registry. IccProfile.readHeader
 * stores one of these values in ProfileHeader.colorSpace, and IccProfile.isCmyk, isRgb and isGray
 * compare that field against CmykData, RgbData and GrayData. The static initializer runs when the
 * class is first used and hands a ColorSpaceTypeRegistry to Enum.register, so name lookups through
 * the base class work only after that.
 */
package com.belvovio.signature.internal.icc2;

import com.belvovio.signature.internal.core.ported.imaging.system.Enum;

/**
 * Defines the Colour Space Type.
 *
 */
public final class ColorSpaceType extends Enum
{

    /**
     * Registration runs once, when the class loads, so every later name or value lookup through
     * Enum sees the full table of 27 constants.
     */
    static
    {
        register(new ColorSpaceTypeRegistry());
    }

	/**
	*XyzData
	*/
	public static final long XyzData = 0x58595A20;

	/**
	*LabData
	*/
	public static final long LabData = 0x4C616220;

	/**
	*LuvData
	*/
	public static final long LuvData = 0x4C757620;

	/**
	*YCbCrData
	*/
	public static final long YCbCrData = 0x59436272;

	/**
	*YxyData
	*/
	public static final long YxyData = 0x59787920;

	/**
	*RgbData
	*/
	public static final long RgbData = 0x52474220;

	/**
	*GrayData
	*/
	public static final long GrayData = 0x47524159;

	/**
	*HsvData
	*/
	public static final long HsvData = 0x48535620;

	/**
	*HlsData
	*/
	public static final long HlsData = 0x484C5320;

	/**
	*CmykData
	*/
	public static final long CmykData = 0x434D594B;

	/**
	*CmyData
	*/
	public static final long CmyData = 0x434D5920;

	/**
	*n2colorData
	*/
	public static final long NColor2Data = 0x32434C52;

	/**
	*n3colorData
	*/
	public static final long NColor3Data = 0x33434C52;

	/**
	*n4colorData
	*/
	public static final long NColor4Data = 0x34434C52;

	/**
	*n5colorData
	*/
	public static final long NColor5Data = 0x35434C52;

	/**
	*n6colorData
	*/
	public static final long NColor6Data = 0x36434C52;

	/**
	*n7colorData
	*/
	public static final long NColor7Data = 0x37434C52;

	/**
	*n8colorData
	*/
	public static final long NColor8Data = 0x38434C52;

	/**
	*n9colorData
	*/
	public static final long NColor9Data = 0x39434C52;

	/**
	*n10colorData
	*/
	public static final long NColor10Data = 0x41434C52;

	/**
	*n11colorData
	*/
	public static final long NColor11Data = 0x42434C52;

	/**
	*n12colorData
	*/
	public static final long NColor12Data = 0x43434C52;

	/**
	*n13colorData
	*/
	public static final long NColor13Data = 0x44434C52;

	/**
	*n14colorData
	*/
	public static final long NColor14Data = 0x45434C52;

	/**
	*n15colorData
	*/
	public static final long NColor15Data = 0x46434C52;

	/**
	*NamedData
	*/
	public static final long NamedData = 0x6E6D636C;

	/**
	*UnknownData
	*/
	public static final long UnknownData = 0x3F3F3F3F;

	/**
	 * Hidden constructor.
	 */
	private ColorSpaceType() {
	}
    
    /**
     * Maps each display name to its long value; passing Long.class as the value type matches the
     * long fields above, which the header parser reads as unsigned 32-bit values widened to long.
     */
    private static final class ColorSpaceTypeRegistry extends SimpleEnum
    {
        ColorSpaceTypeRegistry()
        {
            super(ColorSpaceType.class, Long.class);

            addConstant("XyzData", XyzData);
            addConstant("LabData", LabData);
            addConstant("LuvData", LuvData);
            addConstant("YCbCrData", YCbCrData);
            addConstant("YxyData", YxyData);
            addConstant("RgbData", RgbData);
            addConstant("GrayData", GrayData);
            addConstant("HsvData", HsvData);
            addConstant("HlsData", HlsData);
            addConstant("CmykData", CmykData);
            addConstant("CmyData", CmyData);
            // The registered names for the multi-channel spaces are the lower-case forms
            // n2colorData to n15colorData, not the Java field names NColor2Data to NColor15Data,
            // so lookups by name must use these strings.
            addConstant("n2colorData", NColor2Data);
            addConstant("n3colorData", NColor3Data);
            addConstant("n4colorData", NColor4Data);
            addConstant("n5colorData", NColor5Data);
            addConstant("n6colorData", NColor6Data);
            addConstant("n7colorData", NColor7Data);
            addConstant("n8colorData", NColor8Data);
            addConstant("n9colorData", NColor9Data);
            addConstant("n10colorData", NColor10Data);
            addConstant("n11colorData", NColor11Data);
            addConstant("n12colorData", NColor12Data);
            addConstant("n13colorData", NColor13Data);
            addConstant("n14colorData", NColor14Data);
            addConstant("n15colorData", NColor15Data);
            // NamedData holds the same number as ProfileClass.NamedColorClass, so a bare value
            // cannot show which of the two enums it came from.
            addConstant("NamedData", NamedData);
            // UnknownData holds the same number as RenderingIntent.Undefined.
            addConstant("UnknownData", UnknownData);
        }
    }
}
