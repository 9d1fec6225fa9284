package com.belvovio.signature.internal.c.a.pd.internal.wmf;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Modes for rendering WMF images.
 */
public final class WmfConversionMode extends EnumBase
{
    /**
     * WMF records only will be used
     */
    public static final int WMF_RECORDS_ONLY = 0;
    /**
     * Embedded EMF only will be used.
     */
    public static final int EMBEDDED_EMF_ONLY = 1;

    /**
     * Both: if embedded EMF is present it will be rendered and WMF records otherwise
     */
    public static final int BOTH = 2;


    /**
     * Auto: the rendering mode will be determined autmatically
     */
    public static final int AUTO = 3;

    /**
     * Registers the name-to-value table for this enum when the class loads.
     */
    static
    {
        register(new ModeInfo());
    }

    private WmfConversionMode()
    {
    }
    /**
     * Every constant above needs a matching addConstant entry here. A mode added above but not
     * here gets no name binding.
     */
    private static final class ModeInfo extends ConstantBinding
    {
        ModeInfo()
        {
            super(WmfConversionMode.class, Integer.class);
            addConstant("WmfRecordsOnly", WMF_RECORDS_ONLY);
            addConstant("EmbeddedEmfOnly", EMBEDDED_EMF_ONLY);
            addConstant("Both", BOTH);
            addConstant("Auto", AUTO);
        }
    }
}
