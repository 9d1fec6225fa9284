package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

/**
 * specifies the type of a custom line cap.
 */
public final class EmfPlusCustomLineCapDataType
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    ///The custom line cap is defined by an EmfPlusLineCapData object.
    public static final int CustomLineCapDataTypeDefault = 0x00000000;
    ///The custom line cap is defined by an EmfPlusAdjustableArrowCapObject object.
    public static final int CustomLineCapDataTypeAdjustableArrow = 0x00000001;

    /**
     * Never instantiated; the type is a plain int, 0 or 1, choosing which object defines the cap.
     */
    private EmfPlusCustomLineCapDataType() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new SimpleValueRegistrar());
    }

    /**
     * SimpleEnum, since the two values are alternatives rather than bits to combine.
     */
    private static final class SimpleValueRegistrar extends SimpleEnum {
        SimpleValueRegistrar() {
            super(EmfPlusCustomLineCapDataType.class, Integer.class);
            addConstant("CustomLineCapDataTypeDefault", Long.valueOf(CustomLineCapDataTypeDefault));
            addConstant("CustomLineCapDataTypeAdjustableArrow", Long.valueOf(CustomLineCapDataTypeAdjustableArrow));
        }
    }
}
