package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.FlagEnumMarker;

/**
 * Specifies how a custom line cap is filled and stroked.
 */
@FlagEnumMarker
public final class EmfPlusCustomLineCapDataFlags
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    ///Values are defined for bitmasks only.
    /// Bitmasks 

    /// If set, the custom line cap is filled
    public static final int CustomLineCapDataFillPath = 0x00000001;
    /// If set, the custom line cap is stroked
    public static final int CustomLineCapDataLinePath = 0x00000002;

    /**
     * Never instantiated; the flags are an int where both bits may be set, 0x3 meaning the cap is
     * filled and stroked.
     */
    private EmfPlusCustomLineCapDataFlags() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new FlagValueRegistrar());
    }

    /**
     * FlaggedEnum so the two single-bit values can be combined; Integer.class matches the int
     * fields.
     */
    private static final class FlagValueRegistrar extends FlaggedEnum {
        FlagValueRegistrar() {
            super(EmfPlusCustomLineCapDataFlags.class, Integer.class);
            addConstant("CustomLineCapDataFillPath", Long.valueOf(CustomLineCapDataFillPath));
            addConstant("CustomLineCapDataLinePath", Long.valueOf(CustomLineCapDataLinePath));
        }
    }
}
