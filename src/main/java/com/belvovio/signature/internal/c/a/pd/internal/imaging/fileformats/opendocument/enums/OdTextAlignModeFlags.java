package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.FlagEnumMarker;

/**
 * Defines record text align mode flags.
 */
@FlagEnumMarker
public final class OdTextAlignModeFlags extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {

    /**
     * The current position is not updated after each text output call.
     */
    public static final int Noupdatecp = 0;
    /**
     * The reference point will be on the left edge of the bounding rectangle.
     */
    public static final int Left = 0;
    /**
     * The reference point is on the top edge of the bounding rectangle.
     */
    public static final int Top = 0;
    /**
     * The current position is updated after each text output call.
     */
    public static final int Updatecp = 1;
    /**
     * The reference point is on the right edge of the bounding rectangle.
     */
    public static final int Right = 2;
    /**
     * The reference point is aligned horizontally with the center of the bounding rectangle.
     */
    public static final int Center = 6;
    /**
     * The reference point is on the bottom edge of the bounding rectangle.
     */
    public static final int Bottom = 8;
    /**
     * The reference point is on the baseline of the text.
     */
    public static final int Baseline = 24;
    /// Reserved.
    public static final int Rtlreading = 0x0100;
    /// Reserved.
    public static final int Horizontal = 0x006;
    /// Reserved.
    public static final int Vertical = 0x0018;

    private OdTextAlignModeFlags() {
    }

    static {
        // These flags combine with bitwise OR. Noupdatecp, Left and Top are all 0, so they are the
        // defaults and cannot be tested with &. Center (6) contains Right (2), and Baseline (24)
        // contains Bottom (8). Test with (v & Horizontal) == Center, not (v & Right) != 0.
        // Example: Center | Baseline = 30. Then 30 & Horizontal = 6, which is Center, and 30 &
        // Vertical = 24, which is Baseline.
        register(new TextAlignModeFlagsRegistrar());
    }

    private static final class TextAlignModeFlagsRegistrar
            extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.FlaggedEnum {
        TextAlignModeFlagsRegistrar() {
            super(OdTextAlignModeFlags.class, Integer.class);
            addEntry("Noupdatecp", Noupdatecp);
            addEntry("Left", Left);
            addEntry("Top", Top);
            addEntry("Updatecp", Updatecp);
            addEntry("Right", Right);
            addEntry("Center", Center);
            addEntry("Bottom", Bottom);
            addEntry("Baseline", Baseline);
            // Horizontal has the same value as Center, and Vertical the same as Baseline, so each
            // can mask out its group. Rtlreading (256) lies outside both masks.
            addEntry("Rtlreading", Rtlreading);
            addEntry("Horizontal", Horizontal);
            addEntry("Vertical", Vertical);
        }
    }
}
