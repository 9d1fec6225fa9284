/*
 * Defines text alignment flag values as int constants and registers them with the shared Enum
 * registry through a FlaggedEnum, so values are meant to be combined bitwise. Several names share
 * 0, and Horizontal and Vertical are masks built from the other constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.FlagEnumMarker;

/**
 * Text alignment mode flags of WMF.
 */
@FlagEnumMarker
public final class WmfTextAlignmentModeFlags extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
    private WmfTextAlignmentModeFlags() {}

    
    /**
     * Noupdatecp, Left and Top are all 0, so a value of 0 carries all three meanings and cannot be
     * told apart from an absent flag.
     */
    public final static int Noupdatecp = 0x0000;
    
    public final static int Left = 0x0000;
    
    public final static int Top = 0x0000;
    
    public final static int Updatecp = 0x0001;
    
    public final static int Right = 0x0002;
    
    /**
     * Center is 0x0006 and includes the Right bit 0x0002, so (value & Right) != 0 is also true for
     * centered text.
     */
    public final static int Center = 0x0006;
    
    public final static int Bottom = 0x0008;
    
    /**
     * Baseline is 0x0018 and includes the Bottom bit 0x0008, so a bitwise Bottom test also matches
     * Baseline.
     */
    public final static int Baseline = 0x0018;
    
    public final static int Rtlreading = 0x0100;
    
    /**
     * This works out to 0 | 0x0002 | 0x0006 = 0x0006.
     */
    public final static int Horizontal = (Left | Right | Center);
    
    /**
     * This works out to 0 | 0x0008 | 0x0018 = 0x0018.
     */
    public final static int Vertical = (Top | Bottom | Baseline);

    static
    {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new TextAlignmentFlagValues());
    }

    private static final class TextAlignmentFlagValues extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.FlaggedEnum
    {
        TextAlignmentFlagValues()
        {
            super(WmfTextAlignmentModeFlags.class, Integer.class);
            addValue("Noupdatecp", Noupdatecp);
            addValue("Left", Left);
            addValue("Top", Top);
            addValue("Updatecp", Updatecp);
            addValue("Right", Right);
            addValue("Center", Center);
            addValue("Bottom", Bottom);
            addValue("Baseline", Baseline);
            addValue("Rtlreading", Rtlreading);
            addValue("Horizontal", Horizontal);
            addValue("Vertical", Vertical);
        }
    }
}
