/*
 * Names the 32-bit data-type signatures as int constants and registers the same name/value pairs
 * with the Enum registry, so they can also be found by name.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Holds only static constants; the private constructor keeps it from being instantiated.
 */
final class ColorDataType extends Enum {
    private ColorDataType() {
    }

    /**
     * Values are whole 32-bit words compared as ints. Some coincide with constants in other enums,
     * such as ProfileTagType.xyzType, so a value alone does not tell which enum it belongs to.
     */
    public final static int xyzData = 0x58595A20;

    public final static int labData = 0x4C616220;

    public final static int luvData = 0x4C757620;

    public final static int yCbCrData = 0x59436272;

    public final static int yxyData = 0x59787920;

    public final static int rgbData = 0x52474220;

    public final static int grayData = 0x47524159;

    public final static int hsvData = 0x48535620;

    public final static int hlsData = 0x484c5320;

    public final static int cmykData = 0x434D594B;

    public final static int cmyData = 0x434D5920;

    /**
     * color2Data through color15Data share their low three bytes and differ only in the top byte.
     */
    public final static int color2Data = 0x32434c52;

    public final static int color3Data = 0x33434c52;

    public final static int color4Data = 0x34434c52;

    public final static int color5Data = 0x35434c52;

    public final static int color6Data = 0x36434c52;

    public final static int color7Data = 0x37434c52;

    public final static int color8Data = 0x38434c52;

    public final static int color9Data = 0x39434c52;

    public final static int color10Data = 0x41434c52;

    public final static int color11Data = 0x42434c52;

    public final static int color12Data = 0x43434c52;

    public final static int color13Data = 0x44434c52;

    public final static int color14Data = 0x45434c52;

    public final static int color15Data = 0x46434c52;

    public final static int namedData = 0x6E6D636C;

    public final static int unknownData = 0x3f3f3f3f;

    static {
        // The registered values repeat the int fields as long literals. An edit to a field must be
        // made here too, or lookups by name and by field will disagree.
        Enum.register(new SimpleEnum(ColorDataType.class, Integer.class) {
            {
                addConstant("XyzData", 0x58595A20L);
                addConstant("LabData", 0x4C616220L);
                addConstant("LuvData", 0x4C757620L);
                addConstant("YCbCrData", 0x59436272L);
                addConstant("YxyData", 0x59787920L);
                addConstant("RgbData", 0x52474220L);
                addConstant("GrayData", 0x47524159L);
                addConstant("HsvData", 0x48535620L);
                addConstant("HlsData", 0x484c5320L);
                addConstant("CmykData", 0x434D594BL);
                addConstant("CmyData", 0x434D5920L);
                // Registered names for the multi-channel entries start with n and differ from the
                // field names, so lookups by name must use these strings.
                addConstant("n2colorData", 0x32434c52L);
                addConstant("n3colorData", 0x33434c52L);
                addConstant("n4colorData", 0x34434c52L);
                addConstant("n5colorData", 0x35434c52L);
                addConstant("n6colorData", 0x36434c52L);
                addConstant("n7colorData", 0x37434c52L);
                addConstant("n8colorData", 0x38434c52L);
                addConstant("n9colorData", 0x39434c52L);
                addConstant("n10colorData", 0x41434c52L);
                addConstant("n11colorData", 0x42434c52L);
                addConstant("n12colorData", 0x43434c52L);
                addConstant("n13colorData", 0x44434c52L);
                addConstant("n14colorData", 0x45434c52L);
                addConstant("n15colorData", 0x46434c52L);
                addConstant("NamedData", 0x6E6D636CL);
                addConstant("UnknownData", 0x3f3f3f3fL);
            }
        });
    }
}
