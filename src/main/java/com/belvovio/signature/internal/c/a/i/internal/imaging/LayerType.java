/*
 * Declares layer kinds as byte constants 1 through 5 and registers their names with the base Enum
 * support. These are plain values rather than combinable bits, so they are registered through
 * SimpleEnum and there is no zero constant.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

public final class LayerType extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final byte REGULAR = 1;
    public static final byte TEXT = 2;
    public static final byte ADJUSTMENT = 3;
    public static final byte FILL = 4;
    public static final byte SMART_OBJECT = 5;

    private LayerType() {
    }

    static {
        register(new LayerTypeValues());
    }

    private static final class LayerTypeValues extends SimpleEnum {
        LayerTypeValues() {
            super(LayerType.class, Byte.class);
            addConstant("Regular", 1L);
            addConstant("Text", 2L);
            addConstant("Adjustment", 3L);
            addConstant("Fill", 4L);
            addConstant("SmartObject", 5L);
        }
    }
}
