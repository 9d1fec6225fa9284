/*
 * Defines four integer codes naming upsampler kinds and registers each with EnumBase under a
 * display name, so the values act as a named enumeration. Callers work with the int constants; the
 * private constructor blocks instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class UpsamplerType extends EnumBase {
    public static final int INT_UPSAMPLER = 0;
    public static final int H2V2_UPSAMPLER = 1;
    public static final int H2V1_UPSAMPLER = 2;
    public static final int FULLSIZE_UPSAMPLER = 3;

    static {
        register(new EnumDefinition(UpsamplerType.class, Integer.class) {
            {
                addConstant("IntUpsampler", INT_UPSAMPLER);
                addConstant("H2V2Upsampler", H2V2_UPSAMPLER);
                addConstant("H2V1Upsampler", H2V1_UPSAMPLER);
                addConstant("FullsizeUpsampler", FULLSIZE_UPSAMPLER);
            }
        });
    }

    private UpsamplerType() {
    }
}
