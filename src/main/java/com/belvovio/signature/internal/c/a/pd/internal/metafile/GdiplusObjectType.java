/*
 * Defines the GDI+ object kinds as int constants 0 through 11, and a static block registers a name
 * for each value with EnumBase. The class is never instantiated; callers use the constants
 * directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Lists GDI+ metafile object kinds.
 */
public final class GdiplusObjectType extends EnumBase {
    public static final int INVALID = 0;
    public static final int BRUSH = 1;
    public static final int PEN = 2;
    public static final int PATH = 3;
    public static final int REGION = 4;
    public static final int IMAGE = 5;
    public static final int FONT = 6;
    public static final int STRING_FORMAT = 7;
    public static final int IMAGE_ATTRIBUTES = 8;
    public static final int PATTERN_BRUSH = 9;
    public static final int PALETTE = 10;
    public static final int CURRENT = 11;

    /**
     * Private, so that only the constants and the registration exist.
     */
    private GdiplusObjectType() {
    }

    static {
        // Each name is registered with the same number as its constant, so the strings and the
        // constants must change together.
        register(new EnumDefinition(GdiplusObjectType.class, Integer.class) {
            {
                addValue("Invalid", 0L);
                addValue("Brush", 1L);
                addValue("Pen", 2L);
                addValue("Path", 3L);
                addValue("Region", 4L);
                addValue("Image", 5L);
                addValue("Font", 6L);
                addValue("StringFormat", 7L);
                addValue("ImageAttributes", 8L);
                addValue("PatternBrush", 9L);
                addValue("Palette", 10L);
                addValue("Current", 11L);
            }
        });
    }
}
