/*
 * Defines int codes 0 through 23 for image color types, compression schemes, scan methods, format
 * versions, render modes, transforms, multi-frame markers and frame dimensions. It also registers
 * the same values under string names with EnumBase when the class is initialized. The int fields
 * and the registered name table are written out separately, so a value added or changed in one
 * must be repeated in the other for the two to agree. Codes are unique across all groups rather
 * than restarting at 0 for each group.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ImageFormatConstants
{
    /**
     * Values run consecutively from 0 with no gaps, so the next free code is 24.
     */
    public static final int COLOR_TYPE_CMYK                = 0;
    public static final int COLOR_TYPE_YCCK                = 1;
    public static final int COMPRESSION_LZW                = 2;
    public static final int COMPRESSION_CCITT3             = 3;
    public static final int COMPRESSION_CCITT4             = 4;
    public static final int COMPRESSION_RLE                = 5;
    public static final int COMPRESSION_NONE               = 6;
    public static final int SCAN_METHOD_INTERLACED         = 7;
    public static final int SCAN_METHOD_NON_INTERLACED     = 8;
    public static final int VERSION_GIF87                  = 9;
    public static final int VERSION_GIF89                  = 10;
    public static final int RENDER_PROGRESSIVE             = 11;
    public static final int RENDER_NON_PROGRESSIVE         = 12;
    public static final int TRANSFORM_ROTATE_90            = 13;
    public static final int TRANSFORM_ROTATE_180           = 14;
    public static final int TRANSFORM_ROTATE_270           = 15;
    public static final int TRANSFORM_FLIP_HORIZONTAL      = 16;
    public static final int TRANSFORM_FLIP_VERTICAL        = 17;
    public static final int MULTI_FRAME                    = 18;
    public static final int LAST_FRAME                     = 19;
    public static final int FLUSH                          = 20;
    public static final int FRAME_DIMENSION_TIME           = 21;
    public static final int FRAME_DIMENSION_RESOLUTION     = 22;
    public static final int FRAME_DIMENSION_PAGE           = 23;

    /**
     * Runs once, when the class is first initialized. Under the Java language rules for constant
     * variables, reading one of these static final int fields does not by itself trigger that
     * initialization.
     */
    static
    {
        // Each addConstant pairs a name with the long form of the matching int field, and the
        // definition ties this class to Integer as its value type. The double-brace anonymous
        // subclass makes these calls in its instance initializer, before the definition is passed
        // to register.
        EnumBase.register(new EnumBase.EnumDefinition(ImageFormatConstants.class, Integer.class)
        {
            {
                addConstant("ColorTypeCMYK", 0L);
                addConstant("ColorTypeYCCK", 1L);
                addConstant("CompressionLZW", 2L);
                addConstant("CompressionCCITT3", 3L);
                addConstant("CompressionCCITT4", 4L);
                addConstant("CompressionRle", 5L);
                addConstant("CompressionNone", 6L);
                addConstant("ScanMethodInterlaced", 7L);
                addConstant("ScanMethodNonInterlaced", 8L);
                addConstant("VersionGif87", 9L);
                addConstant("VersionGif89", 10L);
                addConstant("RenderProgressive", 11L);
                addConstant("RenderNonProgressive", 12L);
                addConstant("TransformRotate90", 13L);
                addConstant("TransformRotate180", 14L);
                addConstant("TransformRotate270", 15L);
                addConstant("TransformFlipHorizontal", 16L);
                addConstant("TransformFlipVertical", 17L);
                addConstant("MultiFrame", 18L);
                addConstant("LastFrame", 19L);
                addConstant("Flush", 20L);
                addConstant("FrameDimensionTime", 21L);
                addConstant("FrameDimensionResolution", 22L);
                addConstant("FrameDimensionPage", 23L);
            }
        });
    }
}
