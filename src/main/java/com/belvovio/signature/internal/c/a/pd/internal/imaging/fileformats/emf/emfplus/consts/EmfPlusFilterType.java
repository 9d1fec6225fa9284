package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

/**
 * Specifies the algorithm that is used when images are scaled or rotated
 */
public final class EmfPlusFilterType extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    /**
     * No filtering is done during image rendering
     */
    public static final byte FilterTypeNone = 0x00;
    /**
     * Point filtering
     */
    public static final byte FilterTypePoint = 0x01;
    /**
     * Bilinear interpolation. No prefiltering is done
     */
    public static final byte FilterTypeLinear = 0x02;
    /**
     * Bilinear interpolation. Prefiltering is done to ensure a high-quality image
     */
    public static final byte FilterTypeTriangle = 0x03;
    /**
     * Box filtering
     */
    public static final byte FilterTypeBox = 0x04;
    /**
     * Finite-impulse-response (FIR) with a pyramidal (tent-shaped) convolution kernel
     */
    public static final byte FilterTypePyramidalQuad = 0x06;
    /**
     * FIR with a Gaussian convolution kernel
     */
    public static final byte FilterTypeGaussianQuad = 0x07;

    /**
     * Never instantiated; the filter is a plain byte naming one algorithm, from 0x00 to 0x07.
     */
    private EmfPlusFilterType() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new SimpleValueRegistrar());
    }

    private static final class SimpleValueRegistrar extends SimpleEnum {
        SimpleValueRegistrar() {
            // SimpleEnum with Byte.class to match the byte fields; each byte is widened to Long
            // when registered, so 0x07 becomes 7L.
            super(EmfPlusFilterType.class, Byte.class);
            addConstant("FilterTypeNone", Long.valueOf(FilterTypeNone));
            addConstant("FilterTypePoint", Long.valueOf(FilterTypePoint));
            addConstant("FilterTypeLinear", Long.valueOf(FilterTypeLinear));
            addConstant("FilterTypeTriangle", Long.valueOf(FilterTypeTriangle));
            // Value 0x05 is not assigned; the codes skip from FilterTypeBox at 0x04 to
            // FilterTypePyramidalQuad at 0x06.
            addConstant("FilterTypeBox", Long.valueOf(FilterTypeBox));
            addConstant("FilterTypePyramidalQuad", Long.valueOf(FilterTypePyramidalQuad));
            addConstant("FilterTypeGaussianQuad", Long.valueOf(FilterTypeGaussianQuad));
        }
    }
}
