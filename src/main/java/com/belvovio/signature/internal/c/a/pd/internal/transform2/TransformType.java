/*
 * Defines integer constants naming the kinds of transform an Item can hold, registered with
 * EnumBase together with their names. The private constructor keeps the class from being
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.transform2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TransformType extends EnumBase {
    public static final int ROTATE = 0;
    public static final int SCALE_X = 1;
    public static final int SCALE_Y = 2;
    public static final int SCALE_Z = 3;
    public static final int SKEW_X = 4;
    public static final int SKEW_Y = 5;
    public static final int TRANSLATE_X = 6;
    public static final int TRANSLATE_Y = 7;
    public static final int TRANSLATE_Z = 8;
    public static final int MATRIX = 9;

    private TransformType() {
    }

    static {
        // The static block registers each constant once, when the class is first initialized. The
        // names added here must stay in step with the field values, and PropertyList's mapping
        // produces these same numbers.
        EnumBase.register(new EnumBase.EnumDefinition(TransformType.class, Integer.class) {{
            this.addConstant("Rotate", ROTATE);
            this.addConstant("ScaleX", SCALE_X);
            this.addConstant("ScaleY", SCALE_Y);
            this.addConstant("ScaleZ", SCALE_Z);
            this.addConstant("SkewX", SKEW_X);
            this.addConstant("SkewY", SKEW_Y);
            this.addConstant("TranslateX", TRANSLATE_X);
            this.addConstant("TranslateY", TRANSLATE_Y);
            this.addConstant("TranslateZ", TRANSLATE_Z);
            this.addConstant("Matrix", MATRIX);
        }});
    }
}
