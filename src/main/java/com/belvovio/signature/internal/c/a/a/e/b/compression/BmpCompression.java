/*
 * Registers BMP compression names with Long values in EnumBase through a static initializer; the
 * private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.a.e.b.compression;

import com.belvovio.signature.internal.cad.engine.core.runtime.EnumBase;

public final class BmpCompression extends EnumBase {
    private BmpCompression() {
    }

    static {
        // Values run from 0 to 6 in order, while Dxt1 is registered with a separate large value.
        EnumBase.register(new EnumBase.Definition(BmpCompression.class, Long.class) {
            {
                this.addConstant("Rgb", 0L);
                this.addConstant("Rle8", 1L);
                this.addConstant("Rle4", 2L);
                this.addConstant("Bitfields", 3L);
                this.addConstant("Jpeg", 4L);
                this.addConstant("Png", 5L);
                this.addConstant("AlphaBitfields", 6L);
                this.addConstant("Dxt1", 827611204L);
            }
        });
    }
}
