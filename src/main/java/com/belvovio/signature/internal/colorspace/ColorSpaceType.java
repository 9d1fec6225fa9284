package com.belvovio.signature.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * The values are distinct powers of two, so several types can share one int mask. The family masks
 * from getBitMask are 0xf for 1, 2 and 4; 0xf0 for 16 to 128; and 0xf00 for 256 to 2048. UNKNOWN
 * (4096) falls in none of them.
 */
public final class ColorSpaceType extends EnumBase {
    // <summary>
    // Device color space
    // </summary>
    public static final int DEVICE_GRAY = 1;
    // <summary>
    // Device color space
    // </summary>
    public static final int DEVICE_RGB = 2;
    // <summary>
    // Device color space
    // </summary>
    public static final int DEVICE_CMYK = 4;
    // <summary>
    // Calibrated color space
    // </summary>
    public static final int CAL_GRAY = 16;
    // <summary>
    // Calibrated color space
    // </summary>
    public static final int CAL_RGB = 32;
    // <summary>
    // Calibrated color space
    // </summary>
    public static final int LAB = 64;
    // <summary>
    // Calibrated color space
    // </summary>
    public static final int ICC_BASED = 128;
    // <summary>
    // Special color space
    // </summary>
    public static final int INDEXED = 256;
    // <summary>
    // Special color space
    // </summary>
    public static final int PATTERN = 512;
    // <summary>
    // Special color space
    // </summary>
    public static final int SEPARATION = 1024;
    // <summary>
    // Special color space
    // </summary>
    public static final int DEVICE_N = 2048;
    // <summary>
    // Unknown color space
    // </summary>
    public static final int UNKNOWN = 4096;

    private ColorSpaceType() {
    }

    static {
        // Each registered name must carry the same number as its constant above, written as a
        // long.
        register(new EnumDefinition(ColorSpaceType.class, Integer.class) {
            {
                addValue("DeviceGray", 1L);
                addValue("DeviceRGB", 2L);
                addValue("DeviceCMYK", 4L);
                addValue("CalGray", 16L);
                addValue("CalRGB", 32L);
                addValue("Lab", 64L);
                addValue("ICCBased", 128L);
                addValue("Indexed", 256L);
                addValue("Pattern", 512L);
                addValue("Separation", 1024L);
                addValue("DeviceN", 2048L);
                addValue("Unknown", 4096L);
            }
        });
    }

}
