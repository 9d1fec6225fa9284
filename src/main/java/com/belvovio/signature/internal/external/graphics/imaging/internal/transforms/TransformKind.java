/*
 * Declares four integer codes, 0 through 3, for image transform kinds, and registers matching name
 * and value pairs through a registrar in the static initializer. TransformType in the same package
 * reuses the name COLOR_TRANSFORM with a different number, so values from the two classes must not
 * be mixed.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.transforms;

import com.belvovio.signature.internal.external.graphics.imaging.system.Enum;

public final class TransformKind extends Enum {
    
    public static final int PREDICTOR_TRANSFORM = 0;
    public static final int COLOR_TRANSFORM = 1;
    public static final int SUBTRACT_GREEN = 2;
    public static final int COLOR_INDEXING_TRANSFORM = 3;
    
    static {
        register(new ConstantRegistrar());
    }
    
    private TransformKind() { }
    
    private static final class ConstantRegistrar extends SimpleEnum {
        ConstantRegistrar() {
            super(TransformKind.class, Integer.class);
            addConstant("PredictorTransform", 0L);
            addConstant("ColorTransform", 1L);
            addConstant("SubtractGreen", 2L);
            addConstant("ColorIndexingTransform", 3L);
        }
    }
}
