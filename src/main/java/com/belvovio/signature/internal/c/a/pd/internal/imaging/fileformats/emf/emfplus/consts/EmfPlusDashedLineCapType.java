package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

/**
 * Specifies the gradient line cap for a dashed line.
 */
public final class EmfPlusDashedLineCapType extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    ///The dashed line is flat.
    public static final int DashedLineCapTypeFlat = 0x00000000;
    ///The dashed line is rounded.
    public static final int DashedLineCapTypeRound = 0x00000002;
    ///The dashed line is a triangle.
    public static final int DashedLineCapTypeTriangle = 0x00000003;

    /**
     * Never instantiated; the cap type is a plain int taking 0, 2 or 3.
     */
    private EmfPlusDashedLineCapType() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new SimpleValueRegistrar());
    }

    private static final class SimpleValueRegistrar extends SimpleEnum {
        SimpleValueRegistrar() {
            super(EmfPlusDashedLineCapType.class, Integer.class);
            // Value 1 is not assigned, so these codes are not consecutive and cannot serve as
            // array indexes without a gap.
            addConstant("DashedLineCapTypeFlat", Long.valueOf(DashedLineCapTypeFlat));
            addConstant("DashedLineCapTypeRound", Long.valueOf(DashedLineCapTypeRound));
            addConstant("DashedLineCapTypeTriangle", Long.valueOf(DashedLineCapTypeTriangle));
        }
    }
}
