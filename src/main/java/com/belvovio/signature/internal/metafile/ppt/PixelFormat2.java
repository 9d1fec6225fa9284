package com.belvovio.signature.internal.metafile.ppt;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/** 
 Specifies the attributes of the pixel data contained in an Image object.
 
 @see EnumBase

*/
public final class PixelFormat2 extends EnumBase
{
    /** 
     The pixel format is undefined.
     
    */
    public final static int undefined = 0;
    /** 
     No pixel format is specified.
     
    */
    public final static int dontCare = 0;
    /**
     * max (15) is a plain registered value, and both getBitsPerPixel and getChannelCount return 0
     * for it.
     */
    public final static int max = 15;
    /** 
     The pixel format is 1 bits per pixel, indexed.
     
    */
    public final static int format1bppIndexed = 196865;
    /** 
     The pixel format is 4 bits per pixel, indexed.
     
    */
    public final static int format4bppIndexed = 197634;
    /** 
     The pixel format is 8 bits per pixel, indexed.
     
    */
    public final static int format8bppIndexed = 198659;
    /** 
     The pixel format is 16 bits per pixel, grayscale.
     
    */
    public final static int format16bppGrayScale = 1052676;
    /** 
     The pixel format is 16 bits per pixel, where 5 bits are allocated for each
     color component.
     
    */
    public final static int format16bppRgb555 = 135173;
    /** 
     The pixel format is 16 bits per pixel, where 5, 6, and 5 bits are allocated for
     the red, green, and blue components, respectively.
     
    */
    public final static int format16bppRgb565 = 135174;
    /** 
     The pixel format is 24 bits per pixel, RGB.
     
    */
    public final static int format24bppRgb = 137224;
    /** 
     The pixel format is 32 bits per pixel, RGB.
     
    */
    public final static int format32bppRgb = 139273;
    /** 
     The pixel format is 32 bits per pixel, where 8 bits are allocated for each
     color component. The format is ARGB32 Alpha.
     
    */
    public final static int format32bppArgb = 2498570;
    /** 
     The pixel format is 32 bits per pixel, ARGB32 Premultiplied Alpha for each
     component.
     
    */
    public final static int format32bppPArgb = 925707;
    /** 
     The pixel format is 16 bits per pixel, where 5, 5, 5, and 1 bits are allocated for
     the red, green, blue, and alpha components, respectively.
     
    */
    public final static int format16bppArgb1555 = 397319;
    /** 
     The pixel format is 48 bits per pixel, where 16 bits are allocated for each
     color component.
     
    */
    public final static int format48bppRgb = 1060876;
    /** 
     The pixel format is 64 bits per pixel, where 16 bits are allocated for each
     color component.
     
    */
    public final static int format64bppArgb = 3424269;
    /** 
     The pixel format is 64 bits per pixel, example: 16 bits allocated for each component and Premultiplied Alpha
     
    */
    public final static int format64bppPArgb = 1851406;
    /**
     * Each flag constant holds a single bit, from indexed (65536) up to canonical (2097152), for
     * testing with hasFlag.
     */
    public final static int alpha = 262144;
    public final static int pAlpha = 524288;
    public final static int extended = 1048576;
    public final static int canonical = 2097152;
    public final static int gdi = 131072;
    public final static int indexed = 65536;
    static
    {
        register(new ValueEnumInfo(PixelFormat2.class, Integer.class)
        {
                {
                    addValue("Alpha", alpha);
                    addValue("Canonical", canonical);
                    // DontCare and Undefined both register the value 0.
                    addValue("DontCare", dontCare);
                    addValue("Extended", extended);
                    addValue("Format16bppArgb1555", format16bppArgb1555);
                    addValue("Format16bppGrayScale", format16bppGrayScale);
                    addValue("Format16bppRgb555", format16bppRgb555);
                    addValue("Format16bppRgb565", format16bppRgb565);
                    addValue("Format1bppIndexed", format1bppIndexed);
                    addValue("Format24bppRgb", format24bppRgb);
                    addValue("Format32bppArgb", format32bppArgb);
                    addValue("Format32bppPArgb", format32bppPArgb);
                    addValue("Format32bppRgb", format32bppRgb);
                    addValue("Format48bppRgb", format48bppRgb);
                    addValue("Format4bppIndexed", format4bppIndexed);
                    addValue("Format64bppArgb", format64bppArgb);
                    addValue("Format64bppPArgb", format64bppPArgb);
                    addValue("Format8bppIndexed", format8bppIndexed);
                    addValue("Gdi", gdi);
                    addValue("Indexed", indexed);
                    addValue("Max", max);
                    addValue("PAlpha", pAlpha);
                    addValue("Undefined", undefined);
                }
        });
    }

    /** 
     Checks whether any bit of the flag is set in the value.
     
    */
    public static boolean hasFlag(int value, int flag)
    {
        // True when value and flag share at least one bit. A flag of 0, such as dontCare, always
        // gives false, and a multi-bit flag like alpha | pAlpha matches if either bit is set.
        return (value & flag) != 0;
    }

    /** 
     Gets the number of bits per pixel of the pixel format, or 0 for an unknown format.
     
    */
    public static int getBitsPerPixel(int format)
    {
        // Only the exact format codes listed below match. A code with an extra flag bit OR-ed in
        // falls to default and returns 0.
        switch (format)
        {
            case format16bppRgb555:
            case format16bppRgb565:
            case format16bppArgb1555:
            case format16bppGrayScale:
                return 16;
            case format24bppRgb:
                return 24;
            case format32bppRgb:
            case format32bppPArgb:
            case format32bppArgb:
                return 32;
            case format1bppIndexed:
                return 1;
            case format4bppIndexed:
                return 4;
            case format8bppIndexed:
                return 8;
            case format48bppRgb:
                return 48;
            case format64bppPArgb:
            case format64bppArgb:
                return 64;
            // undefined, dontCare, max and the flag constants all end up here. Because undefined
            // and dontCare share 0, they could not both be case labels.
            default:
                return 0;
        }
    }

    /** 
     Gets the channel count used for the pixel format, or 0 for an unknown format.
     
    */
    public static int getChannelCount(int format)
    {
        // Counts are listed per format rather than derived from getBitsPerPixel, so a new format
        // must be added to both switches.
        switch (format)
        {
            case format16bppRgb555:
            case format16bppRgb565:
            case format48bppRgb:
                return 3;
            case format24bppRgb:
            case format32bppRgb:
            case format16bppArgb1555:
            case format32bppPArgb:
            case format64bppPArgb:
            case format32bppArgb:
            case format64bppArgb:
                return 4;
            case format1bppIndexed:
            case format4bppIndexed:
            case format8bppIndexed:
            case format16bppGrayScale:
                return 1;
            default:
                return 0;
        }
    }
}
