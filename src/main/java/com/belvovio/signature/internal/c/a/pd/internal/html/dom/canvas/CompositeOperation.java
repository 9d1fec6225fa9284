/*
 * Integer constants for canvas composite operations, registered with EnumBase under display names
 * so values map to and from names. CanvasState stores one of these and createCompositor switches
 * on them; VENDOR_SPECIFIC has no compositor case there. The private constructor keeps the class
 * from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class CompositeOperation extends EnumBase {
    public static final int SOURCE_ATOP = 0;
    public static final int SOURCE_IN = 1;
    public static final int SOURCE_OUT = 2;
    public static final int SOURCE_OVER = 3;
    public static final int DESTINATION_ATOP = 4;
    public static final int DESTINATION_IN = 5;
    public static final int DESTINATION_OUT = 6;
    public static final int DESTINATION_OVER = 7;
    public static final int LIGHTER = 8;
    public static final int COPY = 9;
    public static final int XOR = 10;
    public static final int VENDOR_SPECIFIC = 11;

    private CompositeOperation() {
    }

    static {
        // The registered numbers match the constants above, which are the plain ints the state
        // stores.
        register(new EnumDefinition(CompositeOperation.class, Integer.class) {
            {
                addValue("SourceAtop", 0L);
                addValue("SourceIn", 1L);
                addValue("SourceOut", 2L);
                addValue("SourceOver", 3L);
                addValue("DestinationAtop", 4L);
                addValue("DestinationIn", 5L);
                addValue("DestinationOut", 6L);
                addValue("DestinationOver", 7L);
                addValue("Lighter", 8L);
                addValue("Copy", 9L);
                addValue("Xor", 10L);
                addValue("vendorName_OperationName", 11L);
            }
        });
    }
}
