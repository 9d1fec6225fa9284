/*
 * Declares layer flag bits as byte constants and registers their names with the base Enum support
 * as a flags set. Each named bit is a distinct power of two, so values combine with bitwise OR.
 * For example, RELATIVE_TO_LAYER | DISABLED gives 3.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
public final class LayerFlags extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final byte NONE = 0;
    public static final byte RELATIVE_TO_LAYER = 1;
    public static final byte DISABLED = 2;
    public static final byte INVERTED_WHEN_BLENDING = 4;
    public static final byte USER_MASK_FROM_RENDERING_OTHER_DATA = 8;

    private LayerFlags() {
    }

    static {
        // Registration runs once when the class loads. The names added below must keep the same
        // numbers as the byte constants so that lookups by name and by value agree.
        register(new FlagConstants());
    }

    private static final class FlagConstants extends FlaggedEnum {
        FlagConstants() {
            super(LayerFlags.class, Byte.class);
            addConstant("None", 0L);
            addConstant("RelativeToLayer", 1L);
            addConstant("Disabled", 2L);
            addConstant("InvertedWhenBlending", 4L);
            addConstant("UserMaskFromRenderingOtherData", 8L);
        }
    }
}
