/*
 * Declares integer codes 0 through 4 for transform types, plus NB as 5, one past the last, and
 * registers the same name and value pairs through a registrar in the static initializer. Its
 * COLOR_TRANSFORM is 3, while TransformKind.COLOR_TRANSFORM is 1, so a value from one class cannot
 * stand in for the other.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.transforms;

import com.belvovio.signature.internal.external.graphics.imaging.system.Enum;

public final class TransformType extends Enum {
    
    public static final int ARGB = 0;
    public static final int ENTROPY = 1;
    public static final int PREDICTOR = 2;
    public static final int COLOR_TRANSFORM = 3;
    public static final int COLOR_INDEXING = 4;
    public static final int NB = 5;
    
    static {
        register(new ConstantRegistrar());
    }
    
    private TransformType() { }
    
    private static final class ConstantRegistrar extends SimpleEnum {
        ConstantRegistrar() {
            super(TransformType.class, Integer.class);
            addConstant("Argb", 0L);
            addConstant("Entropy", 1L);
            addConstant("Predictor", 2L);
            addConstant("ColorTransform", 3L);
            addConstant("ColorIndexing", 4L);
            addConstant("Nb", 5L);
        }
    }
}
