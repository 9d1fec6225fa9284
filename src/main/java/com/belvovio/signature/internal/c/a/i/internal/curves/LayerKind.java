/*
 * Enumeration of layer kinds as int constants 0 to 3, registered with the shared Enum machinery at
 * class load so that each value maps to a name such as "OpenFolder".
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

/**
 * Specifies the type of a layer.
 */
public final class LayerKind extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int LAYER = 0;
    public static final int OPEN_FOLDER = 1;
    public static final int CLOSED_FOLDER = 2;
    public static final int SECTION_DIVIDER = 3;

    /**
     * Private constructor: the class only holds constants.
     */
    private LayerKind() {
    }

    static {
        register(new LayerKindDefinition());
    }

    private static final class LayerKindDefinition extends SimpleEnum {
        LayerKindDefinition() {
            super(LayerKind.class, Integer.class);
            addConstant("Layer", 0L);
            addConstant("OpenFolder", 1L);
            addConstant("ClosedFolder", 2L);
            addConstant("SectionDivider", 3L);
        }
    }
}
