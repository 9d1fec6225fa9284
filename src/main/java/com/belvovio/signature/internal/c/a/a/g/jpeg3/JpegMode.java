/*
 * Registers four named mode constants, Baseline through JpegLs, with values 0 to 3 in EnumBase;
 * the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.c.a.a.i.EnumBase;

/**
 * Represents JPEG image mode.
 */
public final class JpegMode extends EnumBase {
    static {
        EnumBase.register(new EnumBase.SimpleEnum(JpegMode.class, Integer.class) {
            {
                addConstant("Baseline", 0L);
                addConstant("Progressive", 1L);
                addConstant("Lossless", 2L);
                addConstant("JpegLs", 3L);
            }
        });
    }

    private JpegMode() {
    }
}
