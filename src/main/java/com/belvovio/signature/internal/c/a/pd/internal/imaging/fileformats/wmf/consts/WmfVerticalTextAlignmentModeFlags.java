/*
 * Defines vertical text alignment values as int constants and registers their names with the
 * shared Enum registry. It registers them through a SimpleEnum, where the text alignment flags use
 * a FlaggedEnum. Its numbers reuse the horizontal flag values 0x0006, 0x0008 and 0x0018.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.consts;

/**
 * Vertical text alignment mode flags of WMF.
 */
public final class WmfVerticalTextAlignmentModeFlags extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
    private WmfVerticalTextAlignmentModeFlags() {}


    public final static int VTA_TOP = 0x0000;
    /**
     * VTA_RIGHT aliases VTA_TOP, so both names register the same value, 0.
     */
    public final static int VTA_RIGHT = VTA_TOP;
    public final static int VTA_BOTTOM = 0x0002;
    public final static int VTA_CENTER = 0x0006;
    /**
     * VTA_LEFT has the same value as the Bottom flag, 0x0008.
     */
    public final static int VTA_LEFT = 0x0008;
    public final static int VTA_BASELINE = 0x0018;

    static
    {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new VerticalTextAlignmentValues());
    }

    private static final class VerticalTextAlignmentValues extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum
    {
        VerticalTextAlignmentValues()
        {
            super(WmfVerticalTextAlignmentModeFlags.class, Integer.class);
            addValue("VTA_TOP", VTA_TOP);
            addValue("VTA_RIGHT", VTA_RIGHT);
            addValue("VTA_BOTTOM", VTA_BOTTOM);
            addValue("VTA_CENTER", VTA_CENTER);
            addValue("VTA_LEFT", VTA_LEFT);
            addValue("VTA_BASELINE", VTA_BASELINE);
        }
    }
}
