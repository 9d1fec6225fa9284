package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

/**
 *  Specifies how different clipping regions can be combined
 */
public final class EmfPlusCombineMode extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    ///The existing region is replaced by the new region.
    public static final byte CombineModeReplace = 0x00;
    ///The existing region is replaced by the intersection of itself and the new region.
    public static final byte CombineModeIntersect = 0x01;
    ///The existing region is replaced by the union of itself and the new region.
    public static final byte CombineModeUnion = 0x02;
    ///The existing region is replaced by the result of performing an XOR on the two regions.
    public static final byte CombineModeXor = 0x03;
    ///The existing region is replaced by the part of itself that is not in the new region.
    public static final byte CombineModeExclude = 0x04;
    ///The existing region is replaced by the part of the new region that is not in the existing region
    public static final byte CombineModeComplement = 0x05;

    /**
     * Never instantiated; the combine mode is a plain byte from 0x00 to 0x05, one value per
     * operation on the existing and new regions.
     */
    private EmfPlusCombineMode() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new SimpleValueRegistrar());
    }

    private static final class SimpleValueRegistrar extends SimpleEnum {
        SimpleValueRegistrar() {
            // Byte.class matches the byte fields; a new value must stay within 0 to 127 to fit a
            // positive Java byte.
            super(EmfPlusCombineMode.class, Byte.class);
            // Long.valueOf widens each byte, so 0x05 registers as 5L; a negative byte would
            // sign-extend.
            addConstant("CombineModeReplace", Long.valueOf(CombineModeReplace));
            addConstant("CombineModeIntersect", Long.valueOf(CombineModeIntersect));
            addConstant("CombineModeUnion", Long.valueOf(CombineModeUnion));
            addConstant("CombineModeXor", Long.valueOf(CombineModeXor));
            addConstant("CombineModeExclude", Long.valueOf(CombineModeExclude));
            addConstant("CombineModeComplement", Long.valueOf(CombineModeComplement));
        }
    }
}
